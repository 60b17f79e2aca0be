/*
 * Tracks one last item together with its view, which is later either consumed or reverted.
 */
package com.pelnerex.newilauncher.ioslauncher.interfaces;

import android.view.View;

import com.pelnerex.newilauncher.ioslauncher.model.Item;

public interface ItemHistory {
    void setLastItem(Item item, View view);

    void consumeLastItem();

    void revertLastItem();
}
