/*
 * Hosts the control center settings: a favourite-apps row, a music-app row, and switches for
 * vibrate and tap-to-open-panel whose states persist through PreferenceUtils. On creation it may
 * show ads based on static values in Splashscreen_Acticity. On API 23+ without the overlay
 * permission, it starts PermissionActivity with request 9999 and runs component setup only after
 * RESULT_OK. Each switch has a boolean mirror field, kept in step by row clicks, switch changes
 * and the initial read in checkStatsEnable. The music row requests storage read access, opens
 * ChooseAppActivity once it is granted, and falls back to the app settings screen when the refusal
 * allows no rationale.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.ShowAds;
import com.pelnerex.newilauncher.ioslauncher.Splashscreen_Acticity;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.dialog.CustomLoadingDialog;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.utils.PreferenceUtils;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.utils.SimpleGestureFilter;
import com.suke.widget.SwitchButton;

public class SettingControlCenter extends AppCompatActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener, SimpleGestureFilter.SimpleGestureListener {
    private static final String TAG = SettingControlCenter.class.getSimpleName();
    /**
     * Injected by SettingControlCenter_ViewBinding when ButterKnife.bind runs; null before that
     * and after unbind.
     */
    @BindView(R.id.rl_controller_favorite)
    RelativeLayout rllFavorite;
    @BindView(R.id.sw_tap_open_panel)
    SwitchButton swTapOpenPanel;
    @BindView(R.id.sw_vibrate)
    SwitchButton swVibrate;
    /**
     * Mirrors the tap-to-open-panel switch; eventTapOpenPanel reads it to decide which way to
     * toggle.
     */
    private boolean isClickTapOpenPanel = false;
    private boolean isClickVibrate = false;
    /**
     * hasPermissions checks this array and the music row requests it as one group, so a new entry
     * changes both.
     */
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    private CustomLoadingDialog customLoadingDialog;

    /**
     * dispatchTouchEvent calls this detector on every touch, so it has to exist on both creation
     * paths.
     */
    private SimpleGestureFilter detector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_controlcenter);
        // Must follow setContentView, because the binding looks up views in the window's decor
        // view.
        ButterKnife.bind(this);

        // Ads run unless adstatus is "2", "null" or empty. When fbnative is missing (null, empty
        // or "null"), the refreshAda path runs only if admobnative is present; otherwise the
        // loadNativeAda path runs.
        if (!(Splashscreen_Acticity.adstatus.equals("2") || Splashscreen_Acticity.adstatus.equals("null") || Splashscreen_Acticity.adstatus.equals("") || Splashscreen_Acticity.adstatus.equals(""))) {

            if (Splashscreen_Acticity.fbnative==null || Splashscreen_Acticity.fbnative.equals("") || Splashscreen_Acticity.fbnative.equals("null"))
            {
                if (!(Splashscreen_Acticity.admobnative == null || Splashscreen_Acticity.admobnative.equals("") || Splashscreen_Acticity.admobnative.equals("null")))
                {
                    ShowAds.showAdsDialog(this);
                    ShowAds.refreshAda(this);
                }
            }
            else
            {
                ShowAds.showAdsDialog(this);
                ShowAds.loadNativeAda(this);
            }
        }

        // The result arrives in onActivityResult under 9999, where RESULT_OK runs the setup and
        // any other result finishes this activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Intent requestPermissionsintent = new Intent(SettingControlCenter.this, PermissionActivity.class);
            startActivityForResult(requestPermissionsintent, 9999);
        } else {
            iniComponent();
            initView();
        }
        detector = new SimpleGestureFilter(this, this);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only observes; the event still goes through normal dispatch, whose return
        // value decides whether it is consumed.
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void iniComponent() {
        // init dialog
        initDialogLoading();
        // check state switch button
        checkStatsEnable();
    }


    /**
     * A failure is only printed, so customLoadingDialog may afterwards be null or partly
     * configured.
     */
    private void initDialogLoading() {
        try {
            customLoadingDialog = new CustomLoadingDialog(this);
            customLoadingDialog.setContentText("Loading...");
            customLoadingDialog.setCancelable(true);
            customLoadingDialog.setBackPressed(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkStatsEnable() {
        /*get states of tap_open_panel*/
        int state_tap_open_panel = PreferenceUtils.getIntFromPreference("TAP_OPEN_PANEL", this);
        // Only the stored int 1 means on; any other value, such as the 0 from eventTapOpenPanel,
        // leaves the switch off.
        isClickTapOpenPanel = state_tap_open_panel == 1;
        if (state_tap_open_panel == 1) {
            swTapOpenPanel.setChecked(true);
        } else
            swTapOpenPanel.setChecked(false);

        /*get states of vibrate*/
        boolean state_vibrate = PreferenceUtils.getBooleanFromPreference("SW_VIBRATE", this);
        isClickVibrate = state_vibrate;
        if (state_vibrate) {
            swVibrate.setChecked(true);
        } else
            swVibrate.setChecked(false);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up arrow enabled in initView arrives with this id and behaves like the back
            // button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private Toolbar toolbar;

    private void initView() {
        /*set position panel*/
        PreferenceUtils.save("POSITION_PANEL", 0, this);
         /*init event*/
        initEvent();
        // music-app row: storage request 1, whose grant opens ChooseAppActivity
        findViewById(R.id.rl_music_app).setOnClickListener(v -> ActivityCompat.requestPermissions(this, requiredPermissions, 1));
        // getSupportActionBar below reflects this toolbar only because setSupportActionBar ran
        // first; the title is set on both the toolbar and the action bar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting_control_center));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.setting_control_center));
        }
    }

    private void initEvent() {
        swVibrate.setOnCheckedChangeListener(this);
        swTapOpenPanel.setOnCheckedChangeListener(this);
    }

    /**
     * SettingControlCenter_ViewBinding wires these three rows and forwards debounced clicks here;
     * rl_music_app is wired separately in initView.
     */
    @OnClick({R.id.rl_controller_favorite, R.id.rl_vibrate, R.id.rl_tap_open_panel})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_controller_favorite:
                Intent i = new Intent(SettingControlCenter.this, ChooseFavoriteAppActivity.class);
                startActivity(i);
                break;
            case R.id.rl_vibrate:
                eventVibrate();
                break;
            case R.id.rl_tap_open_panel:
                eventTapOpenPanel();
                break;
        }
    }

    /**
     * Toggles on isClickVibrate, which checkStatsEnable reads from SW_VIBRATE;
     * onCheckedChanged also updates it.
     */
    private void eventVibrate() {
        // Example: if SW_VIBRATE was stored true, isClickVibrate is true, so a row tap turns the
        // switch off and saves false.
        if (!isClickVibrate) {
            swVibrate.setChecked(true);
            PreferenceUtils.save("SW_VIBRATE", true, this);
            isClickVibrate = true;
        } else {
            swVibrate.setChecked(false);
            PreferenceUtils.save("SW_VIBRATE", false, this);
            isClickVibrate = false;
        }
    }

    private void eventTapOpenPanel() {
        // TAP_OPEN_PANEL is written as 1 for on and 0 for off.
        if (!isClickTapOpenPanel) {
            swTapOpenPanel.setChecked(true);
            PreferenceUtils.save("TAP_OPEN_PANEL", 1, this);
            isClickTapOpenPanel = true;
        } else {
            swTapOpenPanel.setChecked(false);
            PreferenceUtils.save("TAP_OPEN_PANEL", 0, this);
            isClickTapOpenPanel = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 2000 is accepted with no action.
            case 2000:
                break;
            case 9999:
                // Views are bound again before setup; any other result closes this screen.
                if (resultCode == RESULT_OK) {
                    ButterKnife.bind(this);
                    iniComponent();
                    initView();
                } else finish();
                break;
            // Request 3 returns from the app details screen opened by openSettingsPermission. The
            // permission is queried directly and only the storage flag is saved; ChooseAppActivity
            // is not opened from here.
            case 3:
                if (hasPermissions(requiredPermissions)) {
                    PreferenceUtils.save("CONSTANTS_READ_STORAGE", 2222, this);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Below API 23 every check is skipped and the result is true; an empty argument list also
     * gives true.
     */
    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;

            }

        }


        return true;

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Counts only permissions that need no rationale: granted ones go to count_cho_phep and
        // refused ones to count_never_again. A refusal that still allows a rationale lands in
        // neither.
        int count_never_again = 0;
        int count_cho_phep = 0;
        for (int i = 0; i < permissions.length; i++) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                if (ActivityCompat.checkSelfPermission(this, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                    count_cho_phep++;
                } else {
                    count_never_again++;
                }
            }
        }
        // Example with the single storage permission: a grant gives count_cho_phep 1, equal to
        // length 1, so request 1 opens ChooseAppActivity. A refusal with rationale leaves both
        // counters at 0 and reaches only the last log, as does the empty array of a cancelled
        // request.
        if (count_never_again != 0) {
            Log.e(TAG, "Never_again: ");
            openSettingsPermission();
        } else if (permissions.length > 0 && count_cho_phep == permissions.length) {
            Log.e(TAG, "Xin quyền: ");
            // Only the music row uses request 1; the storage flag is saved for any request code
            // once all permissions are granted.
            if (requestCode == 1) {
                Intent intent = new Intent(SettingControlCenter.this, ChooseAppActivity.class);
                startActivity(intent);
            }
            PreferenceUtils.save("CONSTANTS_READ_STORAGE", 2222, this);
        } else {
            Log.e(TAG, "Không xin quyền: ");
        }
    }

    private void openSettingsPermission() {
        // Does nothing below API 23 or when the permissions are already granted; the return
        // arrives in onActivityResult as request 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermissions(requiredPermissions)) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivityForResult(intent, 3);
            Log.e(TAG, "openSettingsPermission: ");
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton swButton, boolean isChecked) {
        // Keeps isClickVibrate, isClickTapOpenPanel and their preferences in step with the switch.
        switch (swButton.getId()) {
            case R.id.sw_tap_open_panel:
                if (isChecked) {
                    swTapOpenPanel.setChecked(true);
                    PreferenceUtils.save("TAP_OPEN_PANEL", 1, this);
                    isClickTapOpenPanel = true;
                } else {
                    swTapOpenPanel.setChecked(false);
                    PreferenceUtils.save("TAP_OPEN_PANEL", 0, this);
                    isClickTapOpenPanel = false;
                }
                break;
            case R.id.sw_vibrate:
                if (isChecked) {
                    swVibrate.setChecked(true);
                    PreferenceUtils.save("SW_VIBRATE", true, this);
                    isClickVibrate = true;
                } else {
                    swVibrate.setChecked(false);
                    PreferenceUtils.save("SW_VIBRATE", false, this);
                    isClickVibrate = false;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Swipes and double taps found by the detector are accepted with no action.
     */
    @Override
    public void onSwipe(int direction) {

    }

    @Override
    public void onDoubleTap() {

    }
}
