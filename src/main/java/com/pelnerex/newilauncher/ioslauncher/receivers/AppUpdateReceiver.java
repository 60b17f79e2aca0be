package com.pelnerex.newilauncher.ioslauncher.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnerex.newilauncher.ioslauncher.util.AppManager;

/**
 * Passes package added, removed and changed broadcasts on to AppManager.
 */
public class AppUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppManager.getInstance(context).onReceive(context, intent);
    }
}
