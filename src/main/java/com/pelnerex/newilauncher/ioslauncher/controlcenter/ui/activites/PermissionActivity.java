/*
 * Guides the user to grant the overlay permission that Settings.canDrawOverlays checks, then
 * returns RESULT_OK to SettingControlCenter, which starts this screen with request 9999. The
 * active button opens the system overlay settings under request 1000. When the user comes back,
 * onActivityResult swaps that button for its done counterpart and writes the matching preference
 * flags. The get-start button finishes with RESULT_OK only when both done buttons are visible;
 * otherwise it shows a dialog whose confirm reopens the settings. If the permission already holds
 * at creation, the screen saves DONE_START_MAIN and finishes at once.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.utils.PreferenceUtils;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.utils.ScreenUtil;

public class PermissionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * An ImageView used as a spacer; getHeightStatusBar sizes it to the status bar height.
     */
    private ImageView tvStatusBar;
    private Button btnActivePerDone;
    /**
     * Only its visibility is read here, together with btnActivePerDone, to decide whether the
     * get-start step may proceed.
     */
    private Button btnPermissonRequestDone;
    private Button btnGetStart;
    private Button btnActivePer;
    private ImageView ivDot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar lets the layout draw under it, which is why the spacer is
        // later given the status bar height.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_permission);
        initViews();
        // finish only schedules closing, so when the permission is already granted the following
        // setup calls still run on this instance.
        checkPerFinishAct();
        isCheckPerDraw();
        getHeightStatusBar();
    }

    private void checkPerFinishAct() {
        // Below API 23 this shortcut is never taken, so the screen stays open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                launchHomeScreen();
            }
        }
    }

    private void getHeightStatusBar() {
        int h = ScreenUtil.getStatusBarHeight(this);
        // A height of zero or less keeps the layout height; the colour is applied either way.
        if (h > 0) {
            // The cast requires the spacer's parent in the layout to be a LinearLayout, or it
            // throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvStatusBar.getLayoutParams();
            layoutParams.height = h;
            tvStatusBar.setLayoutParams(layoutParams);
        }
        tvStatusBar.setImageResource(R.color.mautrang);
    }

    private void launchHomeScreen() {
        PreferenceUtils.save("DONE_START_MAIN", true, this);
        // SettingControlCenter reacts to RESULT_OK by running its deferred setup; any other result
        // makes it finish.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    private void isCheckPerDraw() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                // Showing the done button now lets the check in donePermisison pass, provided
                // btnPermissonRequestDone is also visible.
                enableDrawPermission();
            }
            // Runs whether or not the permission holds, so Save_permission_draw is false after
            // every start on API 23+.
            PreferenceUtils.save("Save_permission_draw", false, this);
        }
    }

    private void initViews() {
        tvStatusBar = findViewById(R.id.tv_status_permission);

        btnPermissonRequestDone = findViewById(R.id.btn_set_permission_request_done);
        btnGetStart = findViewById(R.id.btn_get_start);
        btnActivePer = findViewById(R.id.btn_set_active);
        btnActivePerDone = findViewById(R.id.btn_set_active_done);
        ivDot = findViewById(R.id.iv_dot);
        initEvent();
    }

    private void initEvent() {
        // Only these two ids get this listener, so onClick never sees the done buttons.
        btnGetStart.setOnClickListener(this);
        btnActivePer.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                // Below API 23 the permission is treated as granted without any check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    setResult(RESULT_OK, getIntent());
                    enableDrawPermission();
                } else {
                    // The result code is ignored and the permission is queried again, because the
                    // user can leave settings either way.
                    if (!Settings.canDrawOverlays(this)) {
                        disableDrawPermission();
                    } else {
                        setResult(RESULT_OK, getIntent());
                        enableDrawPermission();
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    /**
     * Writes NOT_PERMISSION true here, while disableDrawPermission writes it false, so the flag
     * follows the last settings round trip.
     */
    private void enableDrawPermission() {
        btnActivePer.setVisibility(View.GONE);
        btnActivePerDone.setVisibility(View.VISIBLE);
        donePermisison();

        PreferenceUtils.save("Save_permission_draw", false, this);
        PreferenceUtils.save("NOT_PERMISSION", true, this);
    }

    /**
     * Leaves the active button visible so the user can try the settings screen again.
     */
    private void disableDrawPermission() {
        btnActivePer.setVisibility(View.VISIBLE);
        btnActivePerDone.setVisibility(View.GONE);

        PreferenceUtils.save("PERMISSION", false, this);
        PreferenceUtils.save("NOT_PERMISSION", false, this);
    }

    private void donePermisison() {
        // Example: after the overlay grant btnActivePerDone is visible, but get-start stays
        // unchanged until btnPermissonRequestDone is visible too.
        if (btnActivePerDone.getVisibility() == View.VISIBLE && btnPermissonRequestDone.getVisibility() == View.VISIBLE) {
            btnGetStart.setEnabled(true);
            btnGetStart.setTextColor(Color.parseColor("#ffffff"));
            ivDot.setImageResource(R.drawable.dot_true);
            btnGetStart.setBackgroundResource(R.drawable.bg_next);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_start:
                checkIsActivePer();
                break;
            case R.id.btn_set_active:
                setDrawPermission();
                break;
        }
    }

    public void setDrawPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If the permission is already granted, nothing is launched and no result 1000 comes
            // back.
            if (!Settings.canDrawOverlays(this)) {
                Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // The package URI points the overlay settings at this app instead of the list of
                // all apps.
                i.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(i, 1000);
            }
        }
    }

    private void checkIsActivePer() {
        final Dialog dialog = new Dialog(this);
        // requestWindowFeature must come before setContentView on the dialog's window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_enable_permission);
        // Set after the content so the dialog spans the screen width and wraps its height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //init component and event
        TextView dongY = dialog.findViewById(R.id.tv_dong_y_dialog);

        dongY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setDrawPermission();
                }
                dialog.dismiss();
            }
        });

        // The dialog is always built, but it is shown only while a step is still missing.
        if (btnActivePerDone.getVisibility() == View.VISIBLE && btnPermissonRequestDone.getVisibility() == View.VISIBLE) {
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
