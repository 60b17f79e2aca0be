/*
 * Logging facade with Log-style level methods whose bodies are all empty, so every call discards
 * its tag, message and exception.
 */
package com.pelnerex.newilauncher.ioslauncher.lockscreenos.utils;

public class DebugLog {
    public static void d(String tag, String s) {
    }

    public static void w(String tag, String s) {
    }

    public static void e(String tag, String s) {
    }

    public static void e(String tag, String s, Exception e) {
    }

    public static void i(String tag, String s) {
    }

    public static void v(String tag, String s) {
    }
}
