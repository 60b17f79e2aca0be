/*
 * Checks SettingLauncherActivity under Robolectric: where each row leads, the rate fallback to a
 * web page, a single delayed open while an interstitial never loads, the overlay permission
 * request, the stored app language, and backup to a zip and restore from it. Each test starts
 * after the splash has filled its static settings and with overlay drawing allowed. Started
 * activities are read from the activity's shadow. Backup and restore go through a file-picker
 * request that the test answers with a FileProvider uri. Because restore ends the process, the
 * test intercepts System.exit with a SecurityManager and then reads the restored database and
 * preferences files directly.
 */
package com.pelnerex.newilauncher.ioslauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.nononsenseapps.filepicker.FilePickerActivity;
import com.pelnerex.newilauncher.ioslauncher.activity.SettingLauncherActivity;
import com.pelnerex.newilauncher.ioslauncher.activity.WallpaperActivity;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites.SettingControlCenter;
import com.pelnerex.newilauncher.ioslauncher.manager.Setup;
import com.pelnerex.newilauncher.ioslauncher.model.Item;
import com.pelnerex.newilauncher.ioslauncher.util.DatabaseHelper;
import com.pelnerex.newilauncher.ioslauncher.util.Definitions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

/** Issue 7: the launcher settings rows, the app language, and configuration backup and restore. */
@RunWith(RobolectricTestRunner.class)
public class EntrySettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Building the splash fills its static settings; the Main_Activity start it queued is
        // dropped.
        shadowOf(Robolectric.buildActivity(Splashscreen_Acticity.class).setup().get()).clearNextStartedActivities();
        // With overlays allowed, settings() queues no permission request that click() would
        // otherwise read first.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private SettingLauncherActivity settings() {
        return Robolectric.buildActivity(SettingLauncherActivity.class).setup().get();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsReachTheirTargetsAndBackFinishes() {
        SettingLauncherActivity activity = settings();
        assertEquals(WallpaperActivity.class.getName(), click(activity, R.id.rll_wallpaper).getComponent().getClassName());
        assertEquals(SettingControlCenter.class.getName(), click(activity, R.id.rll_control_center_setting).getComponent().getClassName());
        // The rate row opens the store's market uri for this package.
        assertEquals("market://details?id=" + context.getPackageName(), click(activity, R.id.rll_rate).getDataString());
        Intent share = click(activity, R.id.rll_more_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the store page link for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        activity.findViewById(R.id.img_back_fm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStore() {
        // With checkActivities on, starting an intent that nothing resolves throws, so the market
        // uri fails and only the http page, which gets a browser resolver here, can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, browser);
        assertEquals(web.getData(), click(settings(), R.id.rll_rate).getData());
    }

    @Test
    public void rowOpensOnceWhenTheInterstitialNeverLoads() {
        // These fields turn on a "fb" interstitial; the finally block writes the shipped values
        // back so later tests in the same run do not inherit them.
        Splashscreen_Acticity.adstatus = "1";
        Splashscreen_Acticity.intrads = true;
        Splashscreen_Acticity.adtypeint = "fb";
        try {
            SettingLauncherActivity activity = settings();
            // Neither click starts anything at once; after ten seconds exactly one
            // WallpaperActivity start is queued, so the second click added no second open.
            assertNull(click(activity, R.id.rll_wallpaper));
            assertNull(click(activity, R.id.rll_wallpaper));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(WallpaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            Splashscreen_Acticity.adstatus = "2";
            Splashscreen_Acticity.intrads = false;
            Splashscreen_Acticity.adtypeint = "";
        }
    }

    @Test
    public void overlayPermissionIsAskedWhenMissing() {
        // With overlay drawing denied, the activity asks for it when created, naming this package
        // in a package: uri.
        ShadowSettings.setCanDrawOverlays(false);
        Intent ask = shadowOf(settings()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:" + context.getPackageName(), ask.getDataString());
    }

    @Test
    public void appLanguageIsApplied() {
        // The stored value "de-rAT" becomes language de and country AT, with "-r" separating the
        // region.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_key__language", "de-rAT").commit();
        Locale locale = settings().getResources().getConfiguration().getLocales().get(0);
        assertEquals("de", locale.getLanguage());
        assertEquals("AT", locale.getCountry());
    }

    @Test
    public void backupThenRestoreBringsBackTheDesktop() throws Exception {
        DatabaseHelper db = Setup.dataManager();
        // Action item 8 on page 1 and the language "fr" are the state the backup must keep.
        Item kept = Item.newActionItem(8);
        db.saveItem(kept, 1, Definitions.ItemPosition.Desktop);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_key__language", "fr").commit();
        File folder = context.getExternalFilesDir(null);

        SettingLauncherActivity activity = settings();
        // The backup row asks for a directory and writes openlauncher.zip into the picked folder.
        pick(activity, R.id.rll_backup, FilePickerActivity.MODE_DIR, folder);
        File zip = new File(folder, "openlauncher.zip");
        assertTrue(zip.length() > 0);

        // The state is then changed in all three ways: item 8 removed, action item 9 added on page
        // 0, language set to "it"; the restore must undo each.
        db.deleteItem(kept, false);
        db.saveItem(Item.newActionItem(9), 0, Definitions.ItemPosition.Desktop);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_key__language", "it").commit();

        SecurityManager old = System.getSecurityManager();
        // Restore calls System.exit, which checkExit turns into a SecurityException; the empty
        // checkPermission lets every other check pass, including the later reset of the manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            pick(activity, R.id.rll_restore, FilePickerActivity.MODE_FILE, zip);
            fail("restore must end the process");
        } catch (RuntimeException e) {
            // The exception may reach the test wrapped, so the cause chain is walked to the
            // SecurityException; "exit 0" means exit was called with status 0.
            Throwable cause = e;
            while (!(cause instanceof SecurityException) && cause.getCause() != null) cause = cause.getCause();
            assertEquals("exit 0", cause.getMessage());
        } finally {
            System.setSecurityManager(old);
        }

        // The next start reads the restored database and preferences files.
        List<List<Item>> desktop = new DatabaseHelper(context).getDesktop();
        assertEquals(2, desktop.size());
        assertEquals(0, desktop.get(0).size());
        assertEquals(8, desktop.get(1).get(0).getActionValue());
        // The default preferences file sits in shared_prefs beside the files directory, and ">fr<"
        // shows the restored language value.
        String prefs = new String(java.nio.file.Files.readAllBytes(new File(context.getFilesDir().getParentFile(),
                "shared_prefs/" + context.getPackageName() + "_preferences.xml").toPath()));
        assertTrue(prefs.contains(">fr<"));
    }

    /** Clicks the row, checks the picker mode it asks for, and answers with the picked file. */
    private void pick(SettingLauncherActivity activity, int row, int mode, File picked) {
        // The row starts FilePickerActivity for a result, and its mode extra must match the
        // expected one.
        activity.findViewById(row).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(mode, request.intent.getIntExtra(FilePickerActivity.EXTRA_MODE, -1));
        // The uri authority is the package name plus ".provider"; receiveResult then routes the
        // picked file to the activity's onActivityResult.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", picked);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }
}
