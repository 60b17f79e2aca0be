/*
 * Reads ConnectivityManager's active network: true only when one exists and reports connected, so
 * no network or one still connecting gives false.
 */
package com.pelnerex.newilauncher.ioslauncher.internet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class CheckConnection {
    private final Context mContext;

    public CheckConnection(Context context) {
        mContext = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
