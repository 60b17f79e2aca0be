/*
 * Callbacks through which UpdateSizeObserver sends panel size and color values.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.observerupdate;

public interface UpdateSizeObserverInterf {
    void reSizePanel(int newHeight);

    void updateColor(int color);
}
