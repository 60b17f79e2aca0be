/*
 * Drives the control-center settings screen, its favourite picker and its permission onboarding
 * through Robolectric. Tests click a row, drain the main looper, then check the effect in shared
 * preferences, the last broadcast, the latest toast or the next started activity. Favourite tests
 * seed PreferencesUtil first, then reuse a helper that loads the picker synchronously and clicks
 * its first row. The final test denies overlay permission to follow the chain from the settings
 * screen to the system overlay page.
 */
package com.pelnerex.newilauncher.ioslauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.StrObject;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites.ChooseAppActivity;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites.ChooseFavoriteAppActivity;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites.PermissionActivity;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites.SettingControlCenter;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.utils.PreferenceUtils;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.utils.PreferencesUtil;
import com.suke.widget.SwitchButton;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The control-center settings screen (SettingControlCenter) and its overlay onboarding. */
@RunWith(RobolectricTestRunner.class)
public class ControlSettingsTest {
    /**
     * Robolectric builds a fresh application for each test, so preferences written through it do
     * not carry over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SettingControlCenter open() {
        // Allowing overlays keeps setup from launching the onboarding that
        // permissionScreenLeadsToOverlayPermission expects when overlays are denied.
        ShadowSettings.setCanDrawOverlays(true);
        return Robolectric.buildActivity(SettingControlCenter.class).setup().get();
    }

    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Draining the main looper runs whatever the click posted, so the reads that follow see
        // the written value.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchesSaveAndShowAgainOnNextVisit() {
        SettingControlCenter screen = open();
        // Three taps toggle vibrate true, false, true, so it ends on. The tap-open-panel setting
        // is stored as an int, with 1 for on.
        tap(screen, R.id.rl_vibrate);
        assertTrue(PreferenceUtils.getBooleanFromPreference("SW_VIBRATE", app));
        tap(screen, R.id.rl_vibrate);
        assertFalse(PreferenceUtils.getBooleanFromPreference("SW_VIBRATE", app));
        tap(screen, R.id.rl_vibrate);
        tap(screen, R.id.rl_tap_open_panel);
        assertEquals(1, PreferenceUtils.getIntFromPreference("TAP_OPEN_PANEL", app));
        // A second activity instance must read both stored values back into its switches.
        SettingControlCenter again = open();
        assertTrue(((SwitchButton) again.findViewById(R.id.sw_vibrate)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.sw_tap_open_panel)).isChecked());
    }

    @Test
    public void onNextVisitOneRowTapTurnsTheShownSwitchOff() {
        // With true stored before the visit, the switch starts checked, so a single tap must write
        // false.
        PreferenceUtils.save("SW_VIBRATE", true, app);
        SettingControlCenter screen = open();
        tap(screen, R.id.rl_vibrate);
        assertFalse(PreferenceUtils.getBooleanFromPreference("SW_VIBRATE", app));
    }

    @Test
    public void tapOpenPanelTurnedOffStaysOffOnNextVisit() {
        // On is stored as int 1 before the visit, so one tap must write 0 and a fresh visit must
        // show the switch unchecked.
        PreferenceUtils.save("TAP_OPEN_PANEL", 1, app);
        tap(open(), R.id.rl_tap_open_panel);
        assertEquals(0, PreferenceUtils.getIntFromPreference("TAP_OPEN_PANEL", app));
        assertFalse(((SwitchButton) open().findViewById(R.id.sw_tap_open_panel)).isChecked());
    }

    @Test
    public void favouriteBroadcastCarriesTheSavedFavourites() {
        StrObject saved = new StrObject();
        saved.packageName = "com.example.saved";
        // One favourite is saved before the picker opens and tapping the first row adds another,
        // so the newest broadcast's list must hold two entries.
        new PreferencesUtil().addFavorite(app, saved);
        tapFirstFavouriteRow();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        List<?> favourites = (List<?>) sent.get(sent.size() - 1).getBundleExtra("bundle").getSerializable("list_favorite");
        assertEquals(2, favourites.size());
    }

    /** Opens the favourite picker and taps its first row. */
    private static void tapFirstFavouriteRow() {
        // Runs AsyncTask work inline on the calling thread, so the picker's app list loads during
        // setup instead of on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ChooseFavoriteAppActivity picker = Robolectric.buildActivity(ChooseFavoriteAppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = picker.findViewById(R.id.rv_music_app);
        // A RecyclerView creates no child views until it is measured and laid out. The fixed 1080
        // by 1600 size leaves room for the first row, so getChildAt(0) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        list.getChildAt(0).performClick();
    }

    @Test
    public void bannerTapWithNoBrowserKeepsPickerOpen() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ChooseFavoriteAppActivity picker = Robolectric.buildActivity(ChooseFavoriteAppActivity.class).setup().get();
        // With activity checking on, startActivity throws when nothing resolves the intent, which
        // is the no-browser case. The banner click must survive this and leave the picker open.
        shadowOf(app).checkActivities(true);
        picker.findViewById(R.id.img_ads).performClick();
        assertFalse(picker.isFinishing());
    }

    @Test
    public void favouritePickerRefusesATwelfthPlusOneApp() {
        PreferencesUtil favourites = new PreferencesUtil();
        // Twelve saved favourites reach the limit named in the toast, so one more tap must show
        // that toast and leave the stored count at twelve.
        for (int i = 0; i < 12; i++) {
            StrObject item = new StrObject();
            item.packageName = "com.example.app" + i;
            favourites.addFavorite(app, item);
        }
        tapFirstFavouriteRow();
        assertEquals("Selected max is 12 app!", ShadowToast.getTextOfLatestToast());
        assertEquals(12, favourites.getFavorites(app).size());
    }

    @Test
    public void musicAppRowAsksForStorageThenOpensChooser() {
        // Even with storage already granted, the row must request it with code 1. The grant is
        // then fed back directly, after which ChooseAppActivity must be started.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingControlCenter screen = open();
        tap(screen, R.id.rl_music_app);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        screen.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ChooseAppActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interruptedStorageRequestOpensNothing() {
        SettingControlCenter screen = open();
        // Empty permission and result arrays are what an interrupted request delivers. The screen
        // must start nothing and leave CONSTANTS_READ_STORAGE at 0.
        screen.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, PreferenceUtils.getIntFromPreference("CONSTANTS_READ_STORAGE", app));
    }

    @Test
    public void permissionScreenLeadsToOverlayPermission() {
        // With overlays denied, setup must start the onboarding for result with code 9999. That
        // intent builds PermissionActivity, whose button must open the system overlay settings
        // with code 1000.
        ShadowSettings.setCanDrawOverlays(false);
        SettingControlCenter screen = Robolectric.buildActivity(SettingControlCenter.class).setup().get();
        ShadowActivity.IntentForResult onboarding = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(9999, onboarding.requestCode);
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, onboarding.intent).setup().get();
        tap(permission, R.id.btn_set_active);
        ShadowActivity.IntentForResult overlay = shadowOf(permission).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals(1000, overlay.requestCode);
    }
}
