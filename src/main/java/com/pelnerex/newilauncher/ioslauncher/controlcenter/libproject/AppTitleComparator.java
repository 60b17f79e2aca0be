/*
 * Orders StrObject items by their label, for sorting lists.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject;

import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites.ChooseAppActivity;

import java.util.Comparator;

public class AppTitleComparator implements Comparator<Object> {
    public AppTitleComparator(ChooseAppActivity activity) {
    }

    @Override
    public final int compare(Object obj, Object another) {
        // compareTo is case-sensitive, so "Zoom" sorts before "alarm". A non-StrObject argument
        // throws ClassCastException.
        return ((StrObject) obj).label.compareTo(((StrObject) another).label);
    }
}
