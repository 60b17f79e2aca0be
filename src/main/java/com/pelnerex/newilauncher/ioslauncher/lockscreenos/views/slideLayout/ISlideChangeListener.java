package com.pelnerex.newilauncher.ioslauncher.lockscreenos.views.slideLayout;

public interface ISlideChangeListener {
    /** The child was touched and the drag begins. */
    void onSlideStart(SlideLayout layout);

    /** The child moved; progress runs from 0 (start) to 1 (end of its travel). */
    void onSlideChanged(SlideLayout layout, float progress);

    /** The child was let go; directionMatched is true when it reached the end the slider's way. */
    void onSlideFinished(SlideLayout layout, boolean directionMatched);
}
