package com.pelnerex.newilauncher.ioslauncher.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Weather preferences; records that a weather report has been shown once.
 */
public class Prefs {
    private final SharedPreferences prefs;

    public Prefs(Context context) {
        prefs = context.getSharedPreferences("weather_prefs", Context.MODE_PRIVATE);
    }

    public void setLaunched() {
        prefs.edit().putBoolean("launched", true).apply();
    }
}
