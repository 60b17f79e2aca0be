/*
 * Generic listener that receives an object together with an int index.
 */
package com.pelnerex.newilauncher.ioslauncher.lockscreenos.interfaces;

public interface Callback {
    void callback(Object object, int index);
}
