package com.pelnerex.newilauncher.ioslauncher.activity.homeparts;

import android.view.View;

import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.widget.AppDrawerController;
import com.pelnerex.newilauncher.ioslauncher.widget.PagerIndicator;

/**
 * Sets up the app drawer. The drawer is one scrolling grid (it keeps itself in step with the app
 * loader), so its page indicator is not shown.
 */
public class HpAppDrawer {
    private PagerIndicator _appDrawerIndicator;

    public HpAppDrawer(HomeActivity homeActivity, PagerIndicator appDrawerIndicator) {
        _appDrawerIndicator = appDrawerIndicator;
    }

    public void initAppDrawer(AppDrawerController appDrawerController) {
        _appDrawerIndicator.setVisibility(View.GONE);
    }
}
