/*
 * A single app-wide store for control center settings, backed by two SharedPreferences files. Most
 * getters and setters go through the private load and save helpers on the control_center_config
 * file, while the preference status flag lives in the default preferences file. The instance
 * registers itself on control_center_config, so each change there is looked up by key in listeners
 * and the matching OnPrefChangedListener, if any, is run.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnerex.newilauncher.ioslauncher.lockscreen.Ulti.MyApplication;

import java.util.Map;
import java.util.WeakHashMap;

public class SharePrefer implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String ACTION_COLOR = "key_action_color";
    private static final String ACTION_LOCK_SCREEN_ON = "key_action_lock_screen_on";
    private static final String ACTION_SHOW_NOTIFICATION = "key_action_show_notification";
    private static final String ACTION_TOUCH_OPEN = "key_action_touch_open";
    private static final String ACTION_VIBRATOR = "key_action_vibrator";
    private static final String KEY_CALCULATOR_APP = "key_calculator_application";
    private static final String KEY_CAMERA_APP = "key_camera_application";
    private static final String KEY_CLOCK_APP = "key_clock_application";
    private static final String KEY_MUSIC_PLAYER = "key_music_player";
    private static final String KEY_PREFERENCES_STATUS = "preference_status";
    /**
     * The instance is built when the class is first loaded, so MyApplication.myApplication() must
     * already return the application by then.
     */
    private static final SharePrefer instance = new SharePrefer();
    /**
     * Field initializers run before the constructor body, so this file exists when the listener is
     * registered.
     */
    private final SharedPreferences controlPrefs = MyApplication.myApplication().getSharedPreferences("control_center_config", Context.MODE_PRIVATE);
    /**
     * Package name plus "_preferences" is the file name Android uses for default shared
     * preferences, so this reads the same file as PreferenceManager's default.
     */
    private final SharedPreferences defaultPrefs;
    /**
     * Holds one listener per key, so adding a listener for a key already present replaces the old
     * one. Keys are weakly held, so an entry can drop out once no other reference to that key
     * String remains.
     */
    private Map<String, OnPrefChangedListener> listeners = new WeakHashMap<>();

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only control_center_config is registered, so changes to preference_status in
        // defaultPrefs never reach this method.
        OnPrefChangedListener onPrefChangedListener = this.listeners.get(key);
        if (onPrefChangedListener != null) {
            onPrefChangedListener.onChanged();
        }
    }

    public static SharePrefer getInstance() {
        return instance;
    }

    private SharePrefer() {
        MyApplication myApplication = MyApplication.myApplication();
        // SharedPreferences holds its listeners weakly, and the static instance field keeps this
        // one reachable.
        this.controlPrefs.registerOnSharedPreferenceChangeListener(this);
        this.defaultPrefs = myApplication.getSharedPreferences(myApplication.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    private void saveInt(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // load right after a save sees the new value.
        this.controlPrefs.edit().putInt(key, value).apply();
    }

    private void saveString(String key, String value) {
        this.controlPrefs.edit().putString(key, value).apply();
    }

    private void saveBoolean(String key, boolean value) {
        this.controlPrefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Each load returns defValue when the key was never saved.
     */
    private int loadInt(String key, int defValue) {
        return this.controlPrefs.getInt(key, defValue);
    }

    private String loadString(String key, String defValue) {
        return this.controlPrefs.getString(key, defValue);
    }

    private boolean loadBoolean(String key, boolean defValue) {
        return this.controlPrefs.getBoolean(key, defValue);
    }

    public final boolean isPreferenceStatus() {
        // This stays true until setPreferenceStatus(false) is stored.
        return this.defaultPrefs.getBoolean(KEY_PREFERENCES_STATUS, true);
    }

    public final void setPreferenceStatus(boolean value) {
        this.defaultPrefs.edit().putBoolean(KEY_PREFERENCES_STATUS, value).apply();
    }

    /**
     * The listener fires only when the key matches the stored key string exactly, for example
     * "key_action_vibrator".
     */
    public final void addListener(String key, OnPrefChangedListener onPrefChangedListener) {
        this.listeners.put(key, onPrefChangedListener);
    }

    public final void removeListener(String key) {
        this.listeners.remove(key);
    }

    /**
     * When nothing is saved, notification and vibrator are on, and touch open and lock screen on
     * are off.
     */
    public final boolean isActionShowNotification() {
        return loadBoolean(ACTION_SHOW_NOTIFICATION, true);
    }

    public final void setActionShowNotification(boolean value) {
        saveBoolean(ACTION_SHOW_NOTIFICATION, value);
    }

    public final boolean isActionTouchOpen() {
        return loadBoolean(ACTION_TOUCH_OPEN, false);
    }

    public final void setActionTouchOpen(boolean value) {
        saveBoolean(ACTION_TOUCH_OPEN, value);
    }

    public final boolean isActionLockScreenOn() {
        return loadBoolean(ACTION_LOCK_SCREEN_ON, false);
    }

    public final void setActionLockScreenOn(boolean value) {
        saveBoolean(ACTION_LOCK_SCREEN_ON, value);
    }

    public final boolean isActionVibrator() {
        return loadBoolean(ACTION_VIBRATOR, true);
    }

    public final void setActionVibrator(boolean value) {
        saveBoolean(ACTION_VIBRATOR, value);
    }

    public final int getActionColor() {
        return loadInt(ACTION_COLOR, -1840074397);
    }

    public final void setActionColor(int value) {
        saveInt(ACTION_COLOR, value);
    }

    /**
     * Returns an empty string until a value is saved. The clock, calculator and music getters
     * follow the same rule.
     */
    public final String getCameraApplication() {
        return loadString(KEY_CAMERA_APP, "");
    }

    public final void setCameraApplication(String value) {
        saveString(KEY_CAMERA_APP, value);
    }

    public final String getClockApplication() {
        return loadString(KEY_CLOCK_APP, "");
    }

    public final void setClockApplication(String value) {
        saveString(KEY_CLOCK_APP, value);
    }

    public final String getCalculatorApplication() {
        return loadString(KEY_CALCULATOR_APP, "");
    }

    public final void setCalculatorApplication(String value) {
        saveString(KEY_CALCULATOR_APP, value);
    }

    public final String getMusicPlayer() {
        return loadString(KEY_MUSIC_PLAYER, "");
    }

    public final void setMusicPlayer(String value) {
        saveString(KEY_MUSIC_PLAYER, value);
    }

    /**
     * This key is written inline rather than as a constant, so the getter and setter must keep the
     * same spelling.
     */
    public final int getActionType() {
        return loadInt("key_action_type", 0);
    }

    public final void setActionType(int value) {
        saveInt("key_action_type", value);
    }

    /**
     * Defaults to 45 when unset, and the setter stores any int without a range check.
     */
    public final int getActionSizePercent() {
        return loadInt("key_action_size_percent", 45);
    }

    public final void setActionSizePercent(int value) {
        saveInt("key_action_size_percent", value);
    }
}
