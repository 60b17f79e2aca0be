/*
 * Covers the lock screen. The tests check that HomeActivity starts LockScreenService, and that
 * this service starts WidgetService on screen-off only when overlays are allowed. They also check
 * the WidgetService overlay's wallpaper, status bar, swipe-to-unlock, passcode pad and signal
 * icon. startOverlay creates and starts WidgetService, then idles the main looper so posted setup
 * runs. slideUp and type drive the overlay with raw touch events and clicks, and an unlock shows
 * up as the service stopping itself.
 */
package com.pelnerex.newilauncher.ioslauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.Services.LockScreenService;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.Services.WidgetService;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.helper.Settings;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.views.StatusBar;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.views.slideLayout.SlideLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeStartsLockScreenService() {
        Robolectric.buildActivity(HomeActivity.class).create();
        boolean started = false;
        // Drains every started-service intent, since HomeActivity may start more than one; the
        // test passes if any of them is LockScreenService.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            started |= i.getComponent().getClassName().equals(LockScreenService.class.getName());
        assertTrue(started);
    }

    @Test
    public void screenOffStartsLockScreenOnlyWithOverlayPermission() {
        // Start flags 0 and start id 1. The service must go to the foreground with a notification
        // that has a small icon.
        ServiceController<LockScreenService> controller = Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification().getSmallIcon());
        ShadowSettings.setCanDrawOverlays(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling lets the registered screen-off receiver run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Without overlay permission, the screen-off broadcast must start no service.
        assertNull(shadowOf(app).getNextStartedService());
        ShadowSettings.setCanDrawOverlays(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void overlayShowsWallpaperStatusBarAndHint() {
        // The lock wallpaper is stored as a drawable resource id string, the same form the
        // wallpaper picker writes.
        Settings.get().putWallpaper(app, String.valueOf(R.drawable.img1));
        WidgetService service = startOverlay();
        View root = service.imgBg.getRootView();
        assertTrue(root.isAttachedToWindow());
        assertNotNull(shadowOf(service).getLastForegroundNotification().getSmallIcon());
        // The background loads asynchronously, so this polls up to 100 rounds of 20 ms.
        for (int i = 0; i < 100 && service.imgBg.getDrawable() == null; i++) {
            LockSupport.parkNanos(20_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(service.imgBg.getDrawable());
        StatusBar bar = root.findViewById(R.id.layout_bar_status);
        // The status bar must have drawn a battery icon.
        assertNotNull(bar.imgBattery.getDrawable());
        assertEquals("Swipe up to open", ((TextView) root.findViewById(R.id.tvTextUnlock)).getText().toString());
    }

    @Test
    public void fullSlideUpUnlocksWithoutPasscode() {
        WidgetService service = startOverlay();
        // Half the travel must not unlock; only a full slide stops the service.
        slideUp(service, 0.5f);
        assertFalse(shadowOf(service).isStoppedBySelf());
        slideUp(service, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void passcodePadVibratesOnWrongCodeThenUnlocksWithRightCode() {
        // Turns on the passcode with code 1234 before the overlay starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("enable_passcode", true).putString("passcode", "1234").commit();
        WidgetService service = startOverlay();
        slideUp(service, 1);
        assertFalse(shadowOf(service).isStoppedBySelf());
        // With a passcode on, a full slide shows the pad instead of unlocking.
        assertEquals(View.VISIBLE, service.viewPass.getVisibility());
        // Resets the recorded vibration so the 50 ms reading can only come from the wrong code.
        ShadowVibrator.reset();
        type(service, "9999");
        assertEquals(50, shadowOf((Vibrator) app.getSystemService(Vibrator.class)).getMilliseconds());
        assertFalse(shadowOf(service).isStoppedBySelf());
        type(service, "1234");
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void unknownGsmSignalShowsLowestBars() {
        StatusBar bar = startOverlay().imgBg.getRootView().findViewById(R.id.layout_bar_status);
        // a default SignalStrength has no GSM reading: getGsmSignalStrength() is 99
        shadowOf(app.getSystemService(TelephonyManager.class)).setSignalStrength(ReflectionHelpers.callConstructor(SignalStrength.class));
        // An unknown GSM reading maps to the one-bar icon.
        assertEquals(R.drawable.ic_signal_1, shadowOf(bar.imgCellular.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void closedLockScreenStopsSignalUpdates() {
        // Only create is run, then destroy. The icon is cleared by hand, and it must stay null
        // after a signal change, which shows the listener is gone.
        ServiceController<WidgetService> controller = Robolectric.buildService(WidgetService.class).create();
        StatusBar bar = controller.get().imgBg.getRootView().findViewById(R.id.layout_bar_status);
        controller.destroy();
        bar.imgCellular.setImageDrawable(null);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSignalStrength(ReflectionHelpers.callConstructor(SignalStrength.class));
        assertNull(bar.imgCellular.getDrawable());
    }

    private WidgetService startOverlay() {
        WidgetService service = Robolectric.buildService(WidgetService.class).create().startCommand(0, 1).get();
        // Idling lets setup posted to the main looper finish before callers inspect views.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** Drags the home handle up by the given share of its travel and lets go. */
    private static void slideUp(WidgetService service, float share) {
        SlideLayout layout = service.imgBg.getRootView().findViewById(R.id.slideLayout);
        View handle = layout.findViewById(R.id.viewHomeClick);
        // The drag starts at the handle's centre. It moves up by share times the handle's top
        // offset in its parent, so share 1 ends level with the parent's top edge. For example, top
        // 1000 and height 100 give y 1050; share 0.5 then gives toY 550.
        float x = handle.getWidth() / 2f, y = handle.getTop() + handle.getHeight() / 2f;
        float toY = y - handle.getTop() * share;
        // All three events share down time t, with event times 0, 50 and 100 ms after it.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
        // Runs whatever the release posted, such as settling or unlocking.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the pad's keys: 1-9 are positions 0-8, 0 is position 10. */
    private static void type(WidgetService service, String code) {
        RecyclerView pad = service.viewPass.findViewById(R.id.rcvKeyInput);
        for (char c : code.toCharArray()) {
            // For example, '4' gives 3 and '0' gives 10.
            int position = c == '0' ? 10 : c - '1';
            // findViewHolderForAdapterPosition only returns holders that are laid out, so the pad
            // must already be laid out.
            pad.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
    }
}
