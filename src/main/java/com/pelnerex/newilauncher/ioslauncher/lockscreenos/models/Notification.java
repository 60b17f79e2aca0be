/*
 * Model that groups status bar notifications under one app. It holds the StatusBarNotification
 * list along with the app's name, package name, icon and a post time. The constructor is empty, so
 * every field is set afterwards through the setters.
 */
package com.pelnerex.newilauncher.ioslauncher.lockscreenos.models;

import android.graphics.drawable.Drawable;
import android.service.notification.StatusBarNotification;

import java.util.List;

public class Notification {

    private List<StatusBarNotification> notifications;
    private String appName;
    private String pkName;
    private Drawable icon;
    private long postTime;

    public Notification() {
    }

    public List<StatusBarNotification> getNotifications() {
        return notifications;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public void setNotifications(List<StatusBarNotification> notifications) {
        this.notifications = notifications;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPkName(String pkName) {
        this.pkName = pkName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Requires setNotifications to have been called first, because notifications stays null after
     * construction and size() would then throw NullPointerException.
     */
    public int getSize(){
        return notifications.size();
    }
}
