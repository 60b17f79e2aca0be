package com.pelnerex.newilauncher.ioslauncher.lockscreenos.views.slideLayout;

import android.graphics.PointF;
import android.view.View;

/**
 * Moves the child with the drag through its translation, and animates it back on reset.
 */
public class TranslateRenderer implements IRenderer {
    private static final long RESET_DURATION = 200;

    @Override
    public void render(View child, PointF offset) {
        child.animate().cancel();
        child.setTranslationX(offset.x);
        child.setTranslationY(offset.y);
    }

    @Override
    public void reset(View child) {
        child.animate().translationX(0).translationY(0).setDuration(RESET_DURATION).start();
    }
}
