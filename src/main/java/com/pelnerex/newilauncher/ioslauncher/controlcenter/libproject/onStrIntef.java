/*
 * A callback that takes one StrObject through onAppSelected.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject;

public interface onStrIntef {
    void onAppSelected(StrObject appObject);
}
