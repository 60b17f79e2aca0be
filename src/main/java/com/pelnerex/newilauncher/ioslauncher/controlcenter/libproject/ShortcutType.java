/*
 * Three kinds of shortcut: camera, clock and calculator.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject;

public enum ShortcutType {
    CAMERA_TYPE,
    CLOCK_TYPE,
    CALCULATOR_TYPE
}
