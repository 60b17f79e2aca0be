/*
 * Runs one permission flow, chosen by the Intent_For_View extra, without any layout of its own. It
 * records the outcome with PreferenceUtils, broadcasts to listeners and finishes. Camera and
 * Camera2 request CAMERA under two request codes, READ_STORAGE requests READ_EXTERNAL_STORAGE, and
 * Audio opens the notification-policy access settings. Runtime results arrive in
 * onRequestPermissionsResult. If a permission is denied with no rationale left, the user is sent
 * to the app details settings, and the return from there is handled under REQUEST_APP_SETTINGS.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.pelnerex.newilauncher.ioslauncher.controlcenter.utils.PreferenceUtils;

public class CheckPermissionViewActivity extends AppCompatActivity {
    private static final String TAG = "CheckPermissionViewActivity";
    public static final int CONSTANTS_REQUEST_PERMISSION_READ = 4000;
    public static final int CONSTANTS_REQUEST_PERMISSION_CAMERA2 = 30002;
    public static final int CONSTANTS_AUDIO_PERMISSION = 22000;
    private String nameIntent = "";
    private static final String[] requiredPermissionsCamera = new String[]{Manifest.permission.CAMERA};
    private static final String[] requiredPermissionsReadStorage = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    private static final int REQUEST_APP_SETTINGS = 11222;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentForViewService();
    }

    private void getIntentForViewService() {
        // A missing extra leaves nameIntent null, so equals throws; any value other than the four
        // listed starts no request and leaves the activity open.
        nameIntent = getIntent().getStringExtra("Intent_For_View");
        if (nameIntent.equals("Audio")) {
            openAduioPermission();
        } else if (nameIntent.equals("Camera")) {
            requestPermission();
        } else if (nameIntent.equals("READ_STORAGE")) {
            requestPermissionReadStorage();
        } else if (nameIntent.equals("Camera2")) {
            requestPermission2();
        }
    }

    private void requestPermission() {
        // Request code 3000 is matched literally in onRequestPermissionsResult. Unlike
        // CONSTANTS_REQUEST_PERMISSION_CAMERA2, a grant under this code also broadcasts
        // CONSTANTS_CAMERA_BROADCAST.
        ActivityCompat.requestPermissions(CheckPermissionViewActivity.this, new String[]{Manifest.permission.CAMERA}, 3000);
    }

    private void requestPermission2() {
        ActivityCompat.requestPermissions(CheckPermissionViewActivity.this, new String[]{Manifest.permission.CAMERA}, CONSTANTS_REQUEST_PERMISSION_CAMERA2);
    }

    private void openAduioPermission() {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        startActivityForResult(intent, CONSTANTS_AUDIO_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Only permissions with no rationale to show are counted: granted ones in granted_again
        // and denied ones in never_again. For a single CAMERA request, a grant gives 0 and 1 and
        // saves the result. A denial that still has a rationale gives 0 and 0 and just finishes. A
        // denial with no rationale gives 1 and 0 and opens settings.
        int never_again = 0;
        int granted_again = 0;
        for (int i = 0; i < permissions.length; i++) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                if (ActivityCompat.checkSelfPermission(this, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                    granted_again++;
                } else {
                    never_again++;
                }
            }
        }
        // A permanent denial takes precedence even if other permissions in the request were
        // granted, and this branch does not call finish. An empty permissions array, as on an
        // interrupted request, skips both branches and finishes.
        if (never_again != 0) {
            Log.e(TAG, "never_again: ");
            openSettingsPermission();
        } else if (permissions.length > 0 && granted_again == permissions.length) {
            //request permission Grand.
            Log.e(TAG, "xin quyền: ");
            if (requestCode == 3000) {

                // Camera and Camera2 grants store the same key and value, so later checks cannot
                // tell which request granted the permission.
                PreferenceUtils.save("CONSTANTS_CAMERA", 1111, CheckPermissionViewActivity.this);
                sendBroadcast(new Intent("CONSTANTS_CAMERA_BROADCAST"));
                finish();


            } else if (requestCode == CONSTANTS_REQUEST_PERMISSION_READ) {
                PreferenceUtils.save("CONSTANTS_READ_STORAGE", 2222, CheckPermissionViewActivity.this);
                sendBroadcast(new Intent("LOAD_MUSIC"));
                finish();
            } else if (requestCode == CONSTANTS_REQUEST_PERMISSION_CAMERA2) {
                PreferenceUtils.save("CONSTANTS_CAMERA", 1111, CheckPermissionViewActivity.this);
                finish();
            }
        } else {
            finish();
            Log.e(TAG, "không xin quyền: ");

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_APP_SETTINGS:
                // Camera is checked first after returning from settings, so read storage is
                // recorded only while camera is missing. If neither is held, nothing is saved.
                if (hasPermissions(requiredPermissionsCamera)) {
                    PreferenceUtils.save("CONSTANTS_CAMERA", 1111, CheckPermissionViewActivity.this);

                    finish();

                } else if (hasPermissions(requiredPermissionsReadStorage)) {
                    PreferenceUtils.save("CONSTANTS_READ_STORAGE", 2222, CheckPermissionViewActivity.this);
                    finish();
                } else {
                    finish();
                }
                break;
            case CONSTANTS_AUDIO_PERMISSION:
                NotificationManager notificationManager =
                        (NotificationManager) getApplicationContext()
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                // Below API 23 there is no notification policy access to check, so the result is
                // saved without a check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    PreferenceUtils.save("CONSTANTS_AUDIO", 98765, CheckPermissionViewActivity.this);
                    sendBroadcast(new Intent("CONSTANTS_CAMERA_AUDIO"));
                    finish();
                } else {
                    if (notificationManager.isNotificationPolicyAccessGranted()) {
                        PreferenceUtils.save("CONSTANTS_AUDIO", 98765, CheckPermissionViewActivity.this);
                        sendBroadcast(new Intent("CONSTANTS_CAMERA_AUDIO"));
                        finish();
                    } else {
                        // The broadcast goes out whether or not access was granted, so receivers
                        // can learn the outcome only from the saved CONSTANTS_AUDIO value.
                        sendBroadcast(new Intent("CONSTANTS_CAMERA_AUDIO"));
                        finish();
                    }
                }
                Log.e(TAG, "onActivityResult: " + resultCode);
                break;
            default:
                // Other request codes go to the superclass, so results meant for fragments still
                // reach their handlers.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    private void requestPermissionReadStorage() {
        ActivityCompat.requestPermissions(CheckPermissionViewActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CONSTANTS_REQUEST_PERMISSION_READ);
    }

    /**
     * Settings open only on API 23+ and only while camera or read storage is missing. Otherwise
     * nothing is started here.
     */
    private void openSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(requiredPermissionsCamera) || !hasPermissions(requiredPermissionsReadStorage)) {
                // The package URI opens this app's own details page, where the user can grant
                // permissions that can no longer be requested from a dialog.
                final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivityForResult(intent, REQUEST_APP_SETTINGS);
            }
        }
    }

    /**
     * Below API 23 no check runs and true is returned, since permissions are granted at install;
     * an empty argument list also returns true.
     */
    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
