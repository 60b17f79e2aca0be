package com.pelnerex.newilauncher.ioslauncher.lockscreenos.views.slideLayout;

import android.graphics.PointF;
import android.view.View;

/**
 * Slides on the vertical axis only. The travel is the room between the child and the layout's
 * edge: above it for INVERSE, below it for NORMAL. A drag the other way gives progress 0.
 */
public class VerticalSlider implements ISlider {
    private Direction direction;

    public VerticalSlider(Direction direction) {
        this.direction = direction;
    }

    private int getTravel(SlideLayout layout, View child) {
        return direction == Direction.INVERSE ? child.getTop() : layout.getHeight() - child.getBottom();
    }

    @Override
    public float getProgress(SlideLayout layout, View child, float dx, float dy) {
        int travel = getTravel(layout, child);
        if (travel <= 0) return 0;
        float progress = (direction == Direction.INVERSE ? -dy : dy) / travel;
        return Math.max(0, Math.min(1, progress));
    }

    @Override
    public PointF getOffset(SlideLayout layout, View child, float progress) {
        float distance = progress * getTravel(layout, child);
        return new PointF(0, direction == Direction.INVERSE ? -distance : distance);
    }
}
