package com.pelnerex.newilauncher.ioslauncher.lockscreenos.views.slideLayout;

import android.graphics.PointF;
import android.view.View;

/**
 * Draws the slid child at an offset from its start, and brings it back.
 */
public interface IRenderer {
    void render(View child, PointF offset);

    void reset(View child);
}
