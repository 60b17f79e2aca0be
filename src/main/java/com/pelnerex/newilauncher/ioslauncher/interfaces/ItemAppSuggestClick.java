/*
 * Click callback for a suggested app, given the whole list and the tapped index.
 */
package com.pelnerex.newilauncher.ioslauncher.interfaces;

import com.pelnerex.newilauncher.ioslauncher.model.App;

import java.util.List;

public interface ItemAppSuggestClick {
    void onItemAppSuggestClick(List<App> list, int pos);
}
