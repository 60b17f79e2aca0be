package com.pelnerex.newilauncher.ioslauncher.controlcenter.observerupdate;

import java.util.ArrayList;

/**
 * Process-wide static registry. Listeners stay referenced until removed or cleared, and adding the
 * same listener twice keeps one entry.
 */
public class UpdateSizeObserver {
    private static ArrayList<UpdateSizeObserverInterf> mAdsListeners = new ArrayList<>();

    public static void add(UpdateSizeObserverInterf adsListener) {
        if (mAdsListeners.contains(adsListener)) {
            return;
        }
        mAdsListeners.add(adsListener);
    }

    public static void remove(UpdateSizeObserverInterf adsListener) {
        if (!mAdsListeners.contains(adsListener)) {
            return;
        }
        mAdsListeners.remove(adsListener);
    }

    /**
     * A listener that adds or removes itself during this loop, or the one below, makes the
     * iterator throw ConcurrentModificationException.
     */
    public static void reSizePanel(int size) {
        for (UpdateSizeObserverInterf adsListener : mAdsListeners) {
            adsListener.reSizePanel(size);
        }
    }
    public static void updateColorPanel(int color){
        for (UpdateSizeObserverInterf update:mAdsListeners) {
            update.updateColor(color);
        }
    }
    public static void clearAll() {
        mAdsListeners.clear();
    }
}
