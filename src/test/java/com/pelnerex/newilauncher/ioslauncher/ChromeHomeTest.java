/*
 * Robolectric tests that start HomeActivity and drive it through broadcasts, synthetic touches and
 * shadow system services. They then check its views, dialogs, started intents and static state.
 * Tests that need a preference write it before calling start. The helpers send a broadcast and
 * idle the main looper, read the resource id a drawable came from, synthesise flings, and find
 * shown dialogs or started intents.
 */
package com.pelnerex.newilauncher.ioslauncher;

import static com.pelnerex.newilauncher.ioslauncher.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.musicplayer.ContanValue;
import com.pelnerex.newilauncher.ioslauncher.fragment.SearchFullScreenDialog;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.helper.NotificationContain;
import com.pelnerex.newilauncher.ioslauncher.notifications.NotificationListener;
import com.pelnerex.newilauncher.ioslauncher.util.ToolBlur;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Calendar;

/**
 * Home screen chrome through HomeActivity: status bar, gestures, Back and Home, permission dialogs,
 * notification access and the blurred panels.
 */
@RunWith(RobolectricTestRunner.class)
public class ChromeHomeTest {
    /**
     * The application shared by the helpers for preferences, broadcasts and the started-activity
     * queue.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The overlay grant is on by default; the overlay-dialog test turns it off before start.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** HomeActivity after the first-launch layout showed home page 1. */
    private static HomeActivity start() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Polls through waitFor rather than assuming the desktop is filled as soon as setup
        // returns.
        waitFor(() -> home.getDesktop()._pages != null && home.getDesktop()._pages.size() > 2);
        waitFor(() -> home.getDesktop().getCurrentItem() == 1);
        return home;
    }

    private void prefs(String key, boolean value) {
        // commit writes synchronously, so the value is stored before the activity or the next
        // broadcast reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, value).commit();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Idling delivers the broadcast to receivers on the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int resId(ImageView view) {
        // Icons are compared by the resource id the shadow recorded for the drawable, not by
        // pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A vertical fling from y0 to y1 through the activity's touch dispatch. */
    private static void fling(HomeActivity home, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        // x stays at 150. The gesture is one DOWN at y0, four MOVEs in fifths and an UP at y1
        // after 50 ms; from 100 to 400 the moves land at 160, 220, 280 and 340, 10 ms apart.
        home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y0, 0));
        for (int i = 1; i <= 4; i++) {
            home.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 150, y0 + (y1 - y0) * i / 5, 0));
        }
        home.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialogWith(int id) {
        // Returns the first showing dialog that contains the view id, or null if none does.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        return null;
    }

    private Intent startedWithAction(String action) {
        // Drains the started-activity queue until an intent with the action appears; intents
        // passed over are consumed and not seen again.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) if (action.equals(i.getAction())) return i;
        return null;
    }

    @Test
    public void statusBarTimeIs24HourOr12HourWithTimeFormat() throws Exception {
        HomeActivity home = start();
        TextView time = home.findViewById(R.id.tv_time_statusbar);
        Calendar now = Calendar.getInstance();
        // The default expects 24-hour time with no leading zero on the hour, for example 9:05.
        assertEquals(String.format("%d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)), time.getText().toString());
        // Turning time_format on and sending a time tick switches the bar to 12-hour form.
        prefs("time_format", true);
        broadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Calendar.HOUR is 0 at noon and midnight, which is shown as 12: 00:30 becomes 12:30, and
        // 13:05 becomes 1:05.
        int h12 = now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR);
        assertEquals(String.format("%d:%02d", h12, now.get(Calendar.MINUTE)), time.getText().toString());
    }

    @Test
    public void statusBarShowsBatteryWifiAndSignalIcons() throws Exception {
        HomeActivity home = start();
        ImageView battery = home.findViewById(R.id.imgBattery), wifi = home.findViewById(R.id.imgWifi);
        // Level 45 with no plug extra expects the 50 icon; level 95 on AC power expects the
        // charging 100 icon.
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45));
        assertEquals(R.drawable.ic_battery_50, resId(battery));
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 95)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals(R.drawable.ic_battery_charging_100, resId(battery));

        WifiInfo info = ShadowWifiInfo.newInstance();
        // An RSSI of -50 on enabled wifi expects the wifi_3 icon.
        shadowOf(info).setRssi(-50);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        assertEquals(View.VISIBLE, wifi.getVisibility());
        assertEquals(R.drawable.ic_wifi_3, resId(wifi));
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        // Disabled wifi hides the icon rather than showing an empty one.
        assertEquals(View.GONE, wifi.getVisibility());

        // ASU 25 expects four bars.
        assertEquals(R.drawable.ic_signal_4, signal(home, 25));
        // the bucket edges: 30 is not "no bars", 3 is above the weakest
        assertEquals(R.drawable.ic_signal_4, signal(home, 30));
        assertEquals(R.drawable.ic_signal_3, signal(home, 3));
    }

    /** Reports a GSM signal strength (ASU) to the listener HomeActivity registered; returns the icon. */
    private int signal(HomeActivity home, int asu) {
        // Only getGsmSignalStrength is overridden; idling the looper delivers the strength to the
        // listener HomeActivity registered.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(new SignalStrength() {
            @Override
            public int getGsmSignalStrength() {
                return asu;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return resId(home.imgSignal);
    }

    @Test
    public void swipeDownOpensSearchAndSwipeUpControlCenterButNotOnPage0() throws Exception {
        // With gesture feedback on, the swipe must also vibrate, which the vibrator shadow
        // records.
        prefs("pref_key__gesture_feedback", true);
        HomeActivity home = start();
        // A downward fling from 100 to 400 opens the search dialog fragment.
        fling(home, 100, 400);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(SearchFullScreenDialog.TAG));
        ((SearchFullScreenDialog) home.getSupportFragmentManager().findFragmentByTag(SearchFullScreenDialog.TAG)).dismiss();
        // Idling lets the dismissal finish before the next gesture.
        shadowOf(Looper.getMainLooper()).idle();

        fling(home, 400, 100);
        assertEquals(View.VISIBLE, home.rllControlCenter.getVisibility());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() > 0);

        // After the panel is reset, the desktop goes to page 0, where neither gesture may open the
        // panel or the search.
        home.rllControlCenter.setVisibility(View.GONE);
        home.getDesktop().setCurrentItem(0, false);
        fling(home, 400, 100);
        fling(home, 100, 400);
        assertEquals(View.GONE, home.rllControlCenter.getVisibility());
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag(SearchFullScreenDialog.TAG));
    }

    @Test
    public void backClosesControlCenterThenEditModeThenReturnsHomeAndStays() throws Exception {
        HomeActivity home = start();
        home.onSwipe(1);
        home.onBackPressed();
        // 400 ms lets the close animation end so the panel reaches GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, home.rllControlCenter.getVisibility());

        // Back works in order: first it closes the panel, then it leaves edit mode, then it moves
        // from another page to page 1.
        home.getDesktop().setInEditMode(true);
        home.onBackPressed();
        assertFalse(home.getDesktop().getInEditMode());

        home.getDesktop().setCurrentItem(2, false);
        home.onBackPressed();
        assertEquals(1, home.getDesktop().getCurrentItem());
        // Back on the home page must not finish the launcher.
        assertFalse(home.isFinishing());
    }

    @Test
    public void homeKeyClosesControlCenterOnlyWhileWatching() throws Exception {
        // The controller is kept so the test can pause and resume the activity.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The extra "reason" = "homekey" marks the close-system-dialogs broadcast as a Home key
        // press.
        Intent homeKey = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        home.rllControlCenter.setVisibility(View.VISIBLE);
        // While the activity is paused, the broadcast leaves the panel open.
        controller.pause();
        broadcast(homeKey);
        assertEquals(View.VISIBLE, home.rllControlCenter.getVisibility());
        controller.resume();
        broadcast(homeKey);
        assertEquals(View.GONE, home.rllControlCenter.getVisibility());
    }

    @Test
    public void writeSettingBroadcastShowsDialogThatOpensWriteSettings() throws Exception {
        // The write-settings app-op is denied, so the broadcast leads to the ask dialog.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        start();
        broadcast(new Intent(ContanValue.ACTION_WRITE_SEETING));
        Dialog dialog = dialogWith(R.id.tv_dong_y_dialog);
        // The accept button both dismisses the dialog and opens the system screen.
        dialog.findViewById(R.id.tv_dong_y_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(startedWithAction(Settings.ACTION_MANAGE_WRITE_SETTINGS));
    }

    @Test
    public void withoutOverlayPermissionDialogOpensOverlaySettings() throws Exception {
        // The overlay grant is revoked before start; the dialog that appears must not be
        // cancelable.
        ShadowSettings.setCanDrawOverlays(false);
        start();
        Dialog dialog = dialogWith(R.id.tv_enable_now);
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.tv_enable_now).performClick();
        assertNotNull(startedWithAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
    }

    @Test
    public void withoutNotificationAccessDialogLeadsToListenerSettings() throws Exception {
        // Notification status is on and no listener is enabled, so the latest dialog is the
        // MaterialDialog asking for access.
        prefs("pref_key__notification_status", true);
        start();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertNotNull(startedWithAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    @Test
    public void withNotificationAccessUpdateReachesListenerWhichStoresActiveNotifications() throws Exception {
        prefs("pref_key__notification_status", true);
        // Marks the listener as enabled by writing its flattened component name into the secure
        // setting.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListener.class).flattenToString());
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        shadowOf(listener).addActiveNotification("com.example.chat", 7, new Notification.Builder(app, "c").setContentTitle("Hi").build());
        // Clears the static store so the count reflects only what this start collects.
        NotificationContain.setStatusBarNotifications(null);
        start();
        // The store is filled with the listener's one active notification during start.
        assertEquals(1, NotificationContain.getStatusBarNotifications().size());
        assertEquals("com.example.chat", NotificationContain.getStatusBarNotifications().get(0).getPackageName());
    }

    private static Bitmap plain(int color) {
        // A solid 200 x 400 bitmap; a uniform colour stays the same colour after blurring.
        Bitmap bitmap = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The colour in the middle of the dock panel, blurred and with a clear tint. */
    private static int dockColor(HomeActivity home) {
        // Blurred, with background alpha 0 so no tint covers the wallpaper; the panel is laid out
        // at 100 x 50 because it has no parent pass here, and its centre pixel is sampled.
        home.dockBlur.setBlurred(true);
        home.dockBlur.setAlphaBackground(0f);
        home.dockBlur.layout(0, 0, 100, 50);
        Bitmap out = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        home.dockBlur.draw(new Canvas(out));
        return out.getPixel(50, 25);
    }

    /**
     * Native graphics make the bitmaps hold real pixels, so getPixel reads what was drawn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blurredPanelDrawsTheWallpaperAndFollowsAChange() throws Exception {
        Bitmap red = plain(Color.RED), blue = plain(Color.BLUE);
        WallpaperManager.getInstance(app).setBitmap(red);
        prefs("pref_key__first_launch", false); // the first launch sets its own wallpaper
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits by identity until ToolBlur holds the red bitmap itself.
        waitFor(() -> ToolBlur.getInstance().getWallpaper() == red);
        assertEquals(Color.RED, dockColor(controller.get()));
        WallpaperManager.getInstance(app).setBitmap(blue);
        // Pausing and resuming is what makes the activity pick up the new blue wallpaper.
        controller.pause().resume();
        waitFor(() -> ToolBlur.getInstance().getWallpaper() == blue);
        assertEquals(Color.BLUE, dockColor(controller.get()));
    }
}
