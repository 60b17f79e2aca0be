/*
 * Resizes this plain view to the top system-window inset and makes it visible once that inset is
 * nonzero.
 */
package com.pelnerex.newilauncher.ioslauncher.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

public class StatusView extends View {

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Reading the top inset needs API 20; on older devices the view keeps the height and
        // visibility its layout gave it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            int statusBarSize = insets.getSystemWindowInsetTop();
            if (statusBarSize != 0) {
                // Needs non-null layout params, so the view must already sit in a parent when
                // insets arrive.
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = statusBarSize;
                setLayoutParams(lp);
                setVisibility(View.VISIBLE);
            }
        }
        return insets;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
