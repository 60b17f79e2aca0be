/*
 * Orders StrObject items by their label, for sorting favorite lists.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject;

import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites.ChooseFavoriteAppActivity;

import java.util.Comparator;

public class FavoriteAppTitleComparator implements Comparator<Object> {
    public FavoriteAppTitleComparator(ChooseFavoriteAppActivity activity) {
    }

    @Override
    public final int compare(Object obj, Object another) {
        // compareTo is case-sensitive, so "Zoom" sorts before "alarm". A non-StrObject argument
        // throws ClassCastException.
        return ((StrObject) obj).label.compareTo(((StrObject) another).label);
    }
}
