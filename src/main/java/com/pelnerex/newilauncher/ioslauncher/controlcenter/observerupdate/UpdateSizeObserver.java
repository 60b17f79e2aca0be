/*
 * A static, process-wide list of listeners. add ignores a listener that is already present, judged
 * by equals. reSizePanel and updateColorPanel call every listener in the order added. Listeners
 * stay referenced until remove or clearAll.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.observerupdate;

import java.util.ArrayList;

public class UpdateSizeObserver {
    private static ArrayList<UpdateSizeObserverInterf> mListeners = new ArrayList<>();

    public static void add(UpdateSizeObserverInterf listener) {
        if (mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
    }

    public static void remove(UpdateSizeObserverInterf listener) {
        if (!mListeners.contains(listener)) {
            return;
        }
        mListeners.remove(listener);
    }

    public static void reSizePanel(int size) {
        // A listener that calls add or remove from inside this loop would change the list during
        // iteration and throw ConcurrentModificationException.
        for (UpdateSizeObserverInterf listener : mListeners) {
            listener.reSizePanel(size);
        }
    }
    public static void updateColorPanel(int color){
        for (UpdateSizeObserverInterf update:mListeners) {
            update.updateColor(color);
        }
    }
    public static void clearAll() {
        mListeners.clear();
    }
}
