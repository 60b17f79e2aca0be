/*
 * Single-method callback taking one T; getAddress delivers its place name through it.
 */
package com.pelnerex.newilauncher.ioslauncher.widget.weather;

public interface Task<T> {
    void callback(T t);
}
