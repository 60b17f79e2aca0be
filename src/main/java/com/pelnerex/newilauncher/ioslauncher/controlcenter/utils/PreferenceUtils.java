/*
 * Stores and reads single boolean, int and String values in the app's default SharedPreferences,
 * with one save overload and one getter per type. Each save uses apply, which updates the
 * in-memory copy at once and writes to disk in the background, so a get right after a save already
 * sees the new value.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {


    public static void save(String key, boolean value,Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(key, value).apply();

    }

    public static boolean getBooleanFromPreference(String key,Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key and a stored false both read as false.
        return prefs.getBoolean(key, false);//our default value if we can't find our key.

    }

    public static void save(String key, int value,Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(key, value).apply();

    }

    /**
     * Reading a key that was saved under another type, such as through the boolean save, throws
     * ClassCastException from SharedPreferences.
     */
    public static int getIntFromPreference(String key,Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(key, 0);//our default value if we can't find our key.

    }

    public static void save(String key, String value,Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(key, value).apply();

    }

    public static String getStringFromPreference(String key,Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, "");//our default value if we can't find our key.

    }
}
