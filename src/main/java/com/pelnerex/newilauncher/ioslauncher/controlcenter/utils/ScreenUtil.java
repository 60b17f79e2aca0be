package com.pelnerex.newilauncher.ioslauncher.controlcenter.utils;

import android.content.Context;

public class ScreenUtil {

    /**
     * The status bar height in px from the system dimen, or 0 when the system does not declare it.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
