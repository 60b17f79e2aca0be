/*
 * A callback with no arguments, run when a watched preference key changes.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject;

public interface OnPrefChangedListener {
    void onChanged();
}
