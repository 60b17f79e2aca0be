package com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnerex.newilauncher.ioslauncher.lockscreen.Ulti.MyApplication;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Process-wide holder over two preference files: control_center_config for the control-center
 * settings, and the app's default file for the status flag. Per-key listeners fire only for
 * control_center_config.
 */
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
     * Created when the class loads, so MyApplication.myApplication() must already return the
     * application by then.
     */
    private static final SharePrefer instance = new SharePrefer();
    /**
     * Field initializers run before the constructor body, so this file exists when the listener is
     * registered.
     */
    private final SharedPreferences controlPrefs = MyApplication.myApplication().getSharedPreferences("control_center_config", Context.MODE_PRIVATE);
    private final SharedPreferences defaultPrefs;
    /**
     * One listener per key; adding a second one for the same key replaces the first.
     */
    private Map<String, OnPrefChangedListener> listeners = new WeakHashMap<>();

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        // Only controlPrefs is registered, so writes through setPreferenceStatus never reach any
        // listener.
        OnPrefChangedListener onPrefChangedListener = (OnPrefChangedListener) this.listeners.get(str);
        if (onPrefChangedListener != null) {
            onPrefChangedListener.onChanged();
        }
    }

    public static SharePrefer getInstance() {
        return instance;
    }

    private SharePrefer() {
        MyApplication myApplication = MyApplication.myApplication();
        this.controlPrefs.registerOnSharedPreferenceChangeListener(this);
        // This is the same file name that PreferenceManager.getDefaultSharedPreferences uses.
        this.defaultPrefs = myApplication.getSharedPreferences(myApplication.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    private void saveInt(String str, int i) {
        // apply writes to disk asynchronously, but later loads see the new value at once.
        this.controlPrefs.edit().putInt(str, i).apply();
    }

    private void saveString(String str, String str2) {
        this.controlPrefs.edit().putString(str, str2).apply();
    }

    private void saveBoolean(String str, boolean z) {
        this.controlPrefs.edit().putBoolean(str, z).apply();
    }

    private int loadInt(String str, int i) {
        return this.controlPrefs.getInt(str, i);
    }

    private String loadString(String str, String str2) {
        return this.controlPrefs.getString(str, str2);
    }

    private boolean loadBoolean(String str, boolean z) {
        return this.controlPrefs.getBoolean(str, z);
    }

    public final boolean isPreferenceStatus() {
        // Reads true until it has been set.
        return this.defaultPrefs.getBoolean(KEY_PREFERENCES_STATUS, true);
    }

    public final void setPreferenceStatus(boolean z) {
        this.defaultPrefs.edit().putBoolean(KEY_PREFERENCES_STATUS, z).apply();
    }

    public final void addListener(String str, OnPrefChangedListener onPrefChangedListener) {
        this.listeners.put(str, onPrefChangedListener);
    }

    public final void removeListener(String str) {
        this.listeners.remove(str);
    }

    public final boolean isActionShowNotification() {
        return loadBoolean(ACTION_SHOW_NOTIFICATION, true);
    }

    public final void setActionShowNotification(boolean z) {
        saveBoolean(ACTION_SHOW_NOTIFICATION, z);
    }

    public final boolean isActionTouchOpen() {
        return loadBoolean(ACTION_TOUCH_OPEN, false);
    }

    public final void setActionTouchOpen(boolean z) {
        saveBoolean(ACTION_TOUCH_OPEN, z);
    }

    public final boolean isActionLockScreenOn() {
        return loadBoolean(ACTION_LOCK_SCREEN_ON, false);
    }

    public final void setActionLockScreenOn(boolean z) {
        saveBoolean(ACTION_LOCK_SCREEN_ON, z);
    }

    public final boolean isActionVibrator() {
        return loadBoolean(ACTION_VIBRATOR, true);
    }

    public final void setActionVibrator(boolean z) {
        saveBoolean(ACTION_VIBRATOR, z);
    }

    public final int getActionColor() {
        // The default applies only until a color is saved.
        return loadInt(ACTION_COLOR, -1840074397);
    }

    public final void setActionColor(int i) {
        saveInt(ACTION_COLOR, i);
    }

    public final String getCameraApplication() {
        return loadString(KEY_CAMERA_APP, "");
    }

    public final void setCameraApplication(String str) {
        saveString(KEY_CAMERA_APP, str);
    }

    public final String getClockApplication() {
        return loadString(KEY_CLOCK_APP, "");
    }

    public final void setClockApplication(String str) {
        saveString(KEY_CLOCK_APP, str);
    }

    public final String getCalculatorApplication() {
        return loadString(KEY_CALCULATOR_APP, "");
    }

    public final void setCalculatorApplication(String str) {
        saveString(KEY_CALCULATOR_APP, str);
    }

    public final String getMusicPlayer() {
        return loadString(KEY_MUSIC_PLAYER, "");
    }

    public final void setMusicPlayer(String str) {
        saveString(KEY_MUSIC_PLAYER, str);
    }

    public final int getActionType() {
        // Keys are persisted, so renaming any key makes the stored value unreachable and the
        // getter falls back to its default.
        return loadInt("key_action_type", 0);
    }

    public final void setActionType(int i) {
        saveInt("key_action_type", i);
    }

    public final int getActionSizePercent() {
        // Defaults to 45. Saved values are not range-checked here.
        return loadInt("key_action_size_percent", 45);
    }

    public final void setActionSizePercent(int i) {
        saveInt("key_action_size_percent", i);
    }
}
