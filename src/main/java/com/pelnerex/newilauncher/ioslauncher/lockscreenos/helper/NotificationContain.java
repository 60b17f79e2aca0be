/*
 * Keeps one process-wide list of status-bar notifications in a static field. The setter stores the
 * caller's reference and the getter returns that same list, or null until it is set.
 */
package com.pelnerex.newilauncher.ioslauncher.lockscreenos.helper;

import android.service.notification.StatusBarNotification;

import java.util.ArrayList;

public class NotificationContain {
    private static ArrayList<StatusBarNotification> statusBarNotifications;

    public static void setStatusBarNotifications(
            ArrayList<StatusBarNotification> statusBarNotifications) {
        NotificationContain.statusBarNotifications = statusBarNotifications;
    }

    public static ArrayList<StatusBarNotification> getStatusBarNotifications() {
        return statusBarNotifications;
    }
}
