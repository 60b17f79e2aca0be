package com.pelnerex.newilauncher.ioslauncher.lockscreen.Ulti;

import android.content.Context;

import com.pelnerex.newilauncher.ioslauncher.lockscreenos.views.StatusBar;

/**
 * Helpers used by the home screen status bar and the search screen.
 */
public class Utils {

    /**
     * True when the active network is a connected Wi-Fi network (the lock screen status bar's check).
     */
    public static boolean wifiConnected(Context context) {
        return StatusBar.isConnectedWifi(context);
    }
}
