package com.pelnerex.newilauncher.ioslauncher.lockscreenos.views.slideLayout;

import android.graphics.PointF;
import android.view.View;

/**
 * Turns a drag into progress along one axis and way, and progress back into the child's offset.
 */
public interface ISlider {
    /** Progress 0..1 of a drag by dx, dy px from where the child was touched. */
    float getProgress(SlideLayout layout, View child, float dx, float dy);

    /** Offset from its start that puts the child at the given progress. */
    PointF getOffset(SlideLayout layout, View child, float progress);
}
