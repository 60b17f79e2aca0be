package com.pelnerex.newilauncher.ioslauncher.lockscreenos.views.slideLayout;

/**
 * The way a slider counts as done: NORMAL along the axis (down for a vertical slider),
 * INVERSE against it (up).
 */
public enum Direction {
    NORMAL, INVERSE
}
