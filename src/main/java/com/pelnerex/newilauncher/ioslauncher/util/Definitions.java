package com.pelnerex.newilauncher.ioslauncher.util;

/**
 * Shared constants of the home screen.
 */
public class Definitions {
    /**
     * Where an item lives: on a desktop page or in the dock.
     */
    public enum ItemPosition {Desktop, Dock}
}
