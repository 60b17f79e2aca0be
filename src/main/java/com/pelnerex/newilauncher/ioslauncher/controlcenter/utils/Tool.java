/*
 * Converts dp to whole pixels by the system display density, rounding fractions up.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.utils;

import android.content.res.Resources;

public class Tool {

    public static int dp2px(float dp) {
        return (int) Math.ceil(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
