/*
 * Mirrors the system's active notifications into NotificationContain. Each post, each removal and
 * each update broadcast replaces the stored list with a fresh snapshot from
 * getActiveNotifications, rather than applying the single change that arrived. The update receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.pelnerex.newilauncher.ioslauncher.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.content.ContextCompat;

import com.pelnerex.newilauncher.ioslauncher.lockscreenos.helper.NotificationContain;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps NotificationContain holding the active notifications: on every post and removal, and
 * when HomeActivity broadcasts the update command.
 */
public class NotificationListener extends NotificationListenerService {
    public static final String UPDATE_NOTIFICATIONS_ACTION = "com.pelnerex.newilauncher.ioslauncher.UPDATE_NOTIFICATIONS";
    public static final String UPDATE_NOTIFICATIONS_COMMAND = "command";
    public static final String UPDATE_NOTIFICATIONS_UPDATE = "update";

    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts on this action whose command extra is missing or not "update" are
            // ignored.
            if (UPDATE_NOTIFICATIONS_UPDATE.equals(intent.getStringExtra(UPDATE_NOTIFICATIONS_COMMAND))) {
                publishActiveNotifications();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from reaching the receiver, so the
        // update command comes from this app or the system.
        ContextCompat.registerReceiver(this, mUpdateReceiver, new IntentFilter(UPDATE_NOTIFICATIONS_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate before the service goes away.
        unregisterReceiver(mUpdateReceiver);
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        publishActiveNotifications();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        publishActiveNotifications();
    }

    /**
     * getActiveNotifications is null while the system has not bound this listener.
     */
    private void publishActiveNotifications() {
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) {
            // Arrays.asList alone gives a fixed-size view over the array; copying it into an
            // ArrayList hands NotificationContain a resizable list.
            NotificationContain.setStatusBarNotifications(new ArrayList<>(Arrays.asList(active)));
        }
    }
}
