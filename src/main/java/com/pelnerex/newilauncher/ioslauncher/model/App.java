/*
 * Builds itself from a PackageManager and ResolveInfo, loading label and icon once. AppManager
 * creates these on its loader thread, sorts them by _label, and matches them to intents and to
 * each other by package and class name.
 */
package com.pelnerex.newilauncher.ioslauncher.model;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One launchable activity: its label, icon and component (package and class name).
 */
public class App {
    public String _label, _packageName, _className;
    public Drawable _icon;

    public App(PackageManager pm, ResolveInfo info) {
        _label = info.loadLabel(pm).toString();
        _packageName = info.activityInfo.packageName;
        _className = info.activityInfo.name;
        _icon = info.loadIcon(pm);
    }

    public String getLabel() {
        return _label;
    }

    public String getPackageName() {
        return _packageName;
    }

    public String getClassName() {
        return _className;
    }

    public Drawable getIcon() {
        return _icon;
    }

    /**
     * Replaces only the held drawable; the label and component stay as loaded.
     */
    public void setIcon(Drawable icon) {
        _icon = icon;
    }
}
