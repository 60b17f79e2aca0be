/*
 * Reads and writes lock-screen settings in the app's default SharedPreferences through a lazily
 * created shared instance. Each getter returns its given default when the key is absent.
 */
package com.pelnerex.newilauncher.ioslauncher.lockscreenos.helper;

import android.content.Context;
import android.preference.PreferenceManager;

import com.pelnerex.newilauncher.ioslauncher.R;

public class Settings {
    private static Settings settings;
    public static Settings get() {
        if (settings == null)
            settings = new Settings();
        return settings;
    }
    public boolean isPassCodeEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_passcode", false);
    }

    public String getTextUnlock(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("text_unlock", "Swipe up to open");
    }

    public void putWallpaper(Context context, String wp) {
        // apply() saves asynchronously, but the in-memory preferences update at once, so an
        // immediate getWallpaper already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("wallpaper_unlock", wp).apply();
    }

    public String getWallpaper(Context context) {
        // The default is the bg_blur2 drawable's resource id written as a decimal string, so
        // readers of this value must handle that form.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("wallpaper_unlock", String.valueOf(R.drawable.bg_blur2));
    }

    public String getColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("color_unlock", "#ffffff");
    }
}
