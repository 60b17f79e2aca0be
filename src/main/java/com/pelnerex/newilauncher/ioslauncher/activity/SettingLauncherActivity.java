/*
 * Settings screen for the launcher. onCreate applies the stored language, may show a native-ad
 * dialog and wires each row to onClick. The wallpaper and control-center rows go through
 * opnactivity, which can hold the new screen back for an interstitial ad by polling on
 * adWaitHandler until a deadline; onDestroy cancels any poll still pending. The backup and restore
 * rows open a file picker whose result comes back to onActivityResult, which closes the data
 * manager before BackupHelper writes or reads the config. initView may also send the user to the
 * system overlay-permission screen, whose result is handled in the same onActivityResult.
 */
package com.pelnerex.newilauncher.ioslauncher.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.ShowAds;
import com.pelnerex.newilauncher.ioslauncher.Splashscreen_Acticity;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites.SettingControlCenter;
import com.pelnerex.newilauncher.ioslauncher.manager.Setup;
import com.pelnerex.newilauncher.ioslauncher.util.AppSettings;
import com.pelnerex.newilauncher.ioslauncher.util.BackupHelper;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.nononsenseapps.filepicker.Utils;

import java.io.File;
import java.util.List;

import net.gsantner.opoc.util.ContextUtils;

public class SettingLauncherActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int SETTINGS_REQUEST = 2000;
    /**
     * These two request codes let onActivityResult tell the two picker results apart. They must
     * differ from each other and from the overlay request code 1234.
     */
    private static final int REQ_CONFIG_IMPORT = 3;
    private static final int REQ_CONFIG_EXPORT = 5;
    /**
     * This is the longest wait for the interstitial, in milliseconds. With opnactivity polling
     * every 500 ms, it allows about ten retries before the target screen opens without the ad.
     */
    private static final long AD_WAIT_MS = 5000;
    private RelativeLayout rllWallpaper;
    private RelativeLayout rllBackFb;
    private ImageView imgBackFm;
    private RelativeLayout rllMoreShare, rllRate, rllControlCenterSetting;
    private AppSettings _appSettings;
    public SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    // The screen that opnactivity holds back for the interstitial, on adWaitHandler's polls,
    // until adWaitUntil (uptime).
    private final Handler adWaitHandler = new Handler();
    /**
     * opnactivity compares this by identity, not with equals. Its own retries pass the same Intent
     * object, while each new tap builds a new one.
     */
    private Intent adWaitIntent;
    /**
     * This is a deadline in SystemClock.uptimeMillis terms, reset only when a different intent
     * starts waiting.
     */
    private long adWaitUntil;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These preferences are read by initView for the "activate_lock" flag.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();
        _appSettings = AppSettings.get();
        ContextUtils cu = new ContextUtils(this);
        // The language is set before setContentView, so the layout is inflated only after the
        // change.
        cu.setAppLanguage(_appSettings.getLanguage());
        setContentView(R.layout.activity_setting_launcher);

        // The ad dialog appears only when adstatus is not "2", not the text "null" and not empty,
        // and a native id is set and is not the text "null". The fb native id is checked first;
        // the admob id is used only when the fb id is null or empty.
        if (!Splashscreen_Acticity.adstatus.equals("2")) {
            if (!Splashscreen_Acticity.adstatus.equals("null")) {
                if (!Splashscreen_Acticity.adstatus.equals("")) {
                    if (!Splashscreen_Acticity.adstatus.equals(null)) {
                        if (Splashscreen_Acticity.fbnative != null && !Splashscreen_Acticity.fbnative.equals("")) {
                            if (!Splashscreen_Acticity.fbnative.equals("null")) {
                                ShowAds.showAdsDialog(SettingLauncherActivity.this);
                                ShowAds.loadNativeAda(SettingLauncherActivity.this);
                            }
                        } else if (Splashscreen_Acticity.admobnative != null && !Splashscreen_Acticity.admobnative.equals("")) {
                            if (!Splashscreen_Acticity.admobnative.equals("null")) {
                                ShowAds.showAdsDialog(SettingLauncherActivity.this);
                                ShowAds.refreshAda(SettingLauncherActivity.this);
                            }
                        }
                    }
                }
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Setting PRO Launcher");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // This must come after setContentView, because initView looks up views in that layout.
        initView();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back, so onBackPressed resets the title and the panel. The call
        // still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    private void initView() {
        rllWallpaper = findViewById(R.id.rll_wallpaper);
        rllRate = findViewById(R.id.rll_rate);
        rllMoreShare = findViewById(R.id.rll_more_share);

        rllRate.setOnClickListener(this);
        rllMoreShare.setOnClickListener(this);
        imgBackFm = findViewById(R.id.img_back_fm);
        imgBackFm.setOnClickListener(this);
        // This view gets no listener; its only use is in onBackPressed, which hides it.
        rllBackFb = findViewById(R.id.rll_back_fb);
        rllWallpaper.setOnClickListener(this);

        // The flag defaults to true, so when it was never stored the overlay check runs on every
        // open.
        boolean permissionaccess = sharedPreferences.getBoolean("activate_lock", true);
        if (permissionaccess) {
            addOverlay();
        }

        rllControlCenterSetting = findViewById(R.id.rll_control_center_setting);
        rllControlCenterSetting.setOnClickListener(this);
        // The backup and restore rows are not kept in fields, because onClick tells them apart by
        // view id alone.
        findViewById(R.id.rll_backup).setOnClickListener(this);
        findViewById(R.id.rll_restore).setOnClickListener(this);
    }

    public void addOverlay() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;  // overlay permission only exists from API 23 on
        if (!Settings.canDrawOverlays(this)) { // No permission? Show Android's permission activity
            // Request code 1234 is matched in onActivityResult, which checks the permission again
            // there.
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 1234);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay request (1234) checks the permission itself whatever the result. For the
        // other requests, any result other than RESULT_OK skips every branch.
        if (requestCode == 1234) {
            // The permission is re-read rather than trusting resultCode. The toast only shows when
            // the user came back without granting it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                Toast.makeText(this, getResources().getString(R.string.enable_drawoverlay), Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_OK) {
            // Closed only for the file picker's results. The export branch reopens it, and the
            // import branch ends the process.
            List<Uri> files = null;
            if (requestCode == REQ_CONFIG_IMPORT || requestCode == REQ_CONFIG_EXPORT) {
                // The data manager is closed before any backup file is read or written, so the
                // config is not in use while BackupHelper works on it.
                Setup.dataManager().close();
                files = Utils.getSelectedFilesFromResult(data);
            }
            if (requestCode == REQ_CONFIG_IMPORT) {
                // Only the first selected file is used. The process then ends with System.exit(0),
                // without reopening the data manager, so the restored config is what gets loaded
                // the next time the app starts.
                BackupHelper.restoreConfig(this, Utils.getFileForUri(files.get(0)).toString());
                System.exit(0);
            } else if (requestCode == REQ_CONFIG_EXPORT) {
                // The picker returns a folder. For example, picking /sdcard/Backups writes
                // /sdcard/Backups/openlauncher.zip.
                File file = new File(Utils.getFileForUri(files.get(0)).getAbsolutePath() + "/" + "openlauncher.zip");
                BackupHelper.backupConfig(this, file.toString());
                // The data manager is reopened after the export so the launcher's data can be used
                // again in this process.
                Setup.dataManager().open();

            } else if (requestCode == SETTINGS_REQUEST) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id; a click from any view not listed here does nothing.
        switch (v.getId()) {
            case R.id.rll_wallpaper:
                Intent i = new Intent(this, WallpaperActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                opnactivity(i);
                break;

            case R.id.rll_rate:
                // Rate
                try {
                    // The market: link opens a store app first. If no app handles it, the
                    // ActivityNotFoundException leads to the web link, and if that also fails, a
                    // toast is shown.
                    Intent ratingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(ratingIntent);
                } catch (ActivityNotFoundException e) {
                    try {
                        Intent ratingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                        ratingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(ratingIntent);
                    } catch (Exception ex) {
                        Toast.makeText(this, getResources().getString(R.string.app_not_found), Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.rll_more_share:
                shareApp();
                break;
            case R.id.img_back_fm:
                onBackPressed();
                break;
            case R.id.rll_control_center_setting:
                Intent intent = new Intent(this, SettingControlCenter.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                opnactivity(intent);
                break;
            case R.id.rll_backup:
                // Picks the folder that receives openlauncher.zip (REQ_CONFIG_EXPORT below).
                startActivityForResult(new Intent(this, FilePickerActivity.class).putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_DIR).putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, true), REQ_CONFIG_EXPORT);
                break;
            case R.id.rll_restore:
                // Picks the zip to restore (REQ_CONFIG_IMPORT below).
                startActivityForResult(new Intent(this, FilePickerActivity.class).putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_FILE), REQ_CONFIG_IMPORT);
                break;
        }

    }

    /**
     * Starts i at once when adstatus is "2" or intrads is false. When the "fb" or "admob"
     * interstitial is loaded, the target starts first and the ad is shown over it. Otherwise this
     * polls every 500 ms until the ad loads, intrads turns false or AD_WAIT_MS have passed, and
     * then starts the target; a call for another intent drops the earlier wait. Any other
     * adtypeint starts nothing.
     */
    public void opnactivity(final Intent i) {
        // Example: the wallpaper row is tapped at t=0 while the ad is not loaded, so retries run
        // at 500, 1000 and so on. If the control-center row is tapped at t=2000, the wallpaper
        // retries are removed and the new deadline is 7000.
        if (i != adWaitIntent) {
            adWaitHandler.removeCallbacksAndMessages(null);
            adWaitIntent = i;
            adWaitUntil = SystemClock.uptimeMillis() + AD_WAIT_MS;
        }
        // When adstatus is "2", interstitials are skipped entirely and the screen opens at once.
        if (Splashscreen_Acticity.adstatus.equals("2")) {
            startActivity(i);
        } else {

            if (!Splashscreen_Acticity.intrads) {
                startActivity(i);

            } else {
                if (Splashscreen_Acticity.adtypeint.equals("fb")) {
                    // The target starts before show(), so the ad appears on top of the new screen.
                    if (Splashscreen_Acticity.fb_interstitialAd.isAdLoaded()) {
                        startActivity(i);
                        Splashscreen_Acticity.fb_interstitialAd.show();
                    } else {
                        // intrads is checked again here because it can turn false between polls.
                        // Once uptime reaches adWaitUntil, the target starts without any ad.
                        if (Splashscreen_Acticity.intrads && SystemClock.uptimeMillis() < adWaitUntil) {

                            // adWaitHandler is bound to the UI thread's looper, so the retry runs
                            // on the UI thread.
                            adWaitHandler.postDelayed(new Runnable() {
                                public void run() {
                                    opnactivity(i);
                                }
                            }, 500);

                        } else {
                            startActivity(i);

                        }
                    }
                } else if (Splashscreen_Acticity.adtypeint.equals("admob")) {
                    // This branch mirrors the fb branch, using the admob ad's isLoaded.
                    if (Splashscreen_Acticity.ad_interstitialAd.isLoaded()) {
                        startActivity(i);
                        Splashscreen_Acticity.ad_interstitialAd.show();
                    } else {
                        if (Splashscreen_Acticity.intrads && SystemClock.uptimeMillis() < adWaitUntil) {

                            adWaitHandler.postDelayed(new Runnable() {
                                public void run() {
                                    opnactivity(i);
                                }
                            }, 500);
                        } else {
                            startActivity(i);

                        }
                    }
                }
            }

        }

    }

    @Override
    protected void onDestroy() {
        // A screen still waiting for the interstitial is not opened once this one is gone.
        adWaitHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The panel is hidden and the title restored before the activity finishes through super.
        rllBackFb.setVisibility(View.GONE);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("Setting PRO Launcher");
        super.onBackPressed();
    }

    private void shareApp() {
        Intent myintent = new Intent();
        myintent.setAction(Intent.ACTION_SEND);
        // The shared text carries a Play Store link built from this app's package name.
        myintent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getPackageName());
        myintent.setType("text/plain");
        try {
            // The share intent is started directly, without a chooser. If no app handles
            // ACTION_SEND, a toast is shown instead.
            startActivity(myintent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(SettingLauncherActivity.this, getResources().getString(R.string.app_not_found), Toast.LENGTH_SHORT).show();
        }
    }
}
