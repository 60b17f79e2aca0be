/*
 * Wraps the default SharedPreferences with typed getters and setters. Each one reads a fixed key
 * and falls back to a default when that key was never written. Writes go through apply, so later
 * reads see them at once while the disk write finishes in the background. The cached instance is
 * rebuilt whenever it was made over an application object other than MyApplication's current one.
 */
package com.pelnerex.newilauncher.ioslauncher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.pelnerex.newilauncher.ioslauncher.lockscreen.Ulti.MyApplication;

/**
 * The launcher settings, kept in the app's default SharedPreferences. get() needs only the
 * application object, so it works before Setup.init.
 */
public class AppSettings {
    private static AppSettings _instance;
    private final Context _context;
    private final SharedPreferences _prefs;

    private AppSettings(Context context) {
        _context = context;
        _prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The one instance for the running application object.
     */
    public static AppSettings get() {
        Context context = MyApplication.getInstance();
        // This is an identity check, so an instance built on an earlier application object is
        // replaced and _prefs always comes from the current one.
        if (_instance == null || _instance._context != context) {
            _instance = new AppSettings(context);
        }
        return _instance;
    }

    private void setBool(String key, boolean value) {
        // apply returns before the value reaches disk, and the new value is readable from _prefs
        // right away.
        _prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * An empty string keeps the system language.
     */
    public String getLanguage() {
        return _prefs.getString("pref_key__language", "");
    }

    public boolean getAppFirstLaunch() {
        // The default is true, so a fresh install with nothing stored counts as a first launch
        // until setAppFirstLaunch(false) is saved.
        return _prefs.getBoolean("pref_key__first_launch", true);
    }

    public void setAppFirstLaunch(boolean value) {
        setBool("pref_key__first_launch", value);
    }

    public void setAppShowIntro(boolean value) {
        setBool("pref_key__show_intro", value);
    }

    public boolean getAppRestartRequired() {
        return _prefs.getBoolean("pref_key__app_restart_required", false);
    }

    public void setAppRestartRequired(boolean value) {
        setBool("pref_key__app_restart_required", value);
    }

    public int getDesktopColumnCount() {
        // If nothing is saved, the default is 4 columns here and 6 rows in getDesktopRowCount.
        return _prefs.getInt("pref_key__desktop_columns", 4);
    }

    public int getDesktopRowCount() {
        return _prefs.getInt("pref_key__desktop_rows", 6);
    }

    public boolean getGestureFeedback() {
        return _prefs.getBoolean("pref_key__gesture_feedback", false);
    }

    /**
     * 0 draws dots, 1 a sliding bar.
     */
    public int getDesktopIndicatorMode() {
        return _prefs.getInt("pref_key__desktop_indicator_mode", 0);
    }

    public boolean getDesktopLock() {
        return _prefs.getBoolean("pref_key__desktop_lock", false);
    }

    public void setDesktopLock(boolean value) {
        setBool("pref_key__desktop_lock", value);
    }

    /**
     * The home page, shown on Home and Back. Page 1, as page 0 holds the widget page.
     */
    public int getDesktopPageCurrent() {
        return _prefs.getInt("pref_key__desktop_current_position", 1);
    }

    public void setDesktopPageCurrent(int page) {
        // This uses putInt directly because setBool writes only booleans. It is the same key that
        // getDesktopPageCurrent reads, so an unset key still yields page 1.
        _prefs.edit().putInt("pref_key__desktop_current_position", page).apply();
    }

    public boolean getDesktopFullscreen() {
        return _prefs.getBoolean("pref_key__desktop_fullscreen", false);
    }

    public int getDesktopBackgroundColor() {
        // Color.TRANSPARENT is 0, so an unset key gives a fully clear background; the inset color
        // below uses the same default.
        return _prefs.getInt("pref_key__desktop_background_color", Color.TRANSPARENT);
    }

    public int getMinibarBackgroundColor() {
        // The default ARGB value is black with alpha 0x99, which is 153 of 255, about 60 percent
        // opaque.
        return _prefs.getInt("pref_key__minibar_background_color", 0x99000000);
    }

    public int getDesktopInsetColor() {
        return _prefs.getInt("pref_key__desktop_inset_color", Color.TRANSPARENT);
    }

    /**
     * The minibar defaults off, while the dock, search bar and page indicator below default on
     * when the user never changed them.
     */
    public boolean getMinibarEnable() {
        return _prefs.getBoolean("pref_key__minibar_enable", false);
    }

    public boolean getDockEnable() {
        return _prefs.getBoolean("pref_key__dock_enable", true);
    }

    public boolean getSearchBarEnable() {
        return _prefs.getBoolean("pref_key__search_bar_enable", true);
    }

    public boolean getDesktopShowIndicator() {
        return _prefs.getBoolean("pref_key__desktop_show_indicator", true);
    }

    /**
     * Whether HomeActivity checks notification access on resume.
     */
    public boolean getNotificationStatus() {
        return _prefs.getBoolean("pref_key__notification_status", false);
    }

    /**
     * 0 portrait, 1 sensor, 2 landscape.
     */
    public int getDesktopOrientationMode() {
        return _prefs.getInt("pref_key__desktop_orientation", 0);
    }

    /**
     * The icon size in dp.
     */
    public int getIconSize() {
        return _prefs.getInt("pref_key__icon_size", 56);
    }

    public boolean getDrawerShowLabel() {
        return _prefs.getBoolean("pref_key__drawer_show_label", true);
    }
}
