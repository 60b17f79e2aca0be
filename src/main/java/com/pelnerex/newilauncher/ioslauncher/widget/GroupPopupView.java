package com.pelnerex.newilauncher.ioslauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;

/**
 * The folder popup over the desktop. It is hidden until shown; collapse() closes it and gives the
 * desktop back its room and brightness.
 */
public class GroupPopupView extends FrameLayout {

    public GroupPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
    }

    public void collapse() {
        if (getVisibility() != VISIBLE) return;
        removeAllViews();
        setVisibility(INVISIBLE);
        HomeActivity._launcher.unDimBackground();
        HomeActivity._launcher.unClearRoomForPopUp();
    }
}
