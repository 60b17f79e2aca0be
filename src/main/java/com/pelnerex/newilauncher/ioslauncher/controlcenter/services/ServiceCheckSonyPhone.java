/*
 * Polls the foreground app once a second while the service is started. When the foreground app is
 * one particular camera package and Receiver reports its service running, it sets
 * KEY_PAUSE_SERVICE and broadcasts STOP. For any other package it clears that flag once the
 * service has stopped. onStartCommand prepares the preferences and schedules mUpdateTimeTask on
 * mHandler, and checkSony reposts itself until onDestroy clears isRun and broadcasts
 * com.controlcenter.ACTION_START_SERVICE.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.services;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.pelnerex.newilauncher.ioslauncher.controlcenter.musicplayer.ContanValue;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.receiver.Receiver;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.utils.ForegroundAppUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ServiceCheckSonyPhone extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Handler mHandler = new Handler();

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private ActivityManager mActivityManager;
    private boolean isRun;

    public ServiceCheckSonyPhone() {
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The preferences, editor and activity manager are set here, before the first post,
        // because checkSony uses all three and would fail if it ran before a start command.
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        isRun = true;
        mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // poll the foreground app every second
        mHandler.postDelayed(mUpdateTimeTask, 1000);
        // Each start command posts another run, and each run reposts itself, so every extra start
        // command adds one more one-second polling chain.
        return super.onStartCommand(intent, flags, startId);
    }

    public Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            checkSony();
        }
    };

    public void checkSony() {
        String[] activePackages;
        // On API 21 and up the foreground package comes from ForegroundAppUtil; older versions
        // read the top running task instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0
            activePackages = getActivePackages();
        } else {
            activePackages = getActivePackagesCompat();
        }
        if (activePackages != null) {
            for (String activePackage : activePackages) {
                Log.e("checkSony", "checkSony: " + activePackage);
                if (activePackage != null) {
                    try {
                        //com.sonyericsson.android.camera
                        if (activePackage.equals("com.sonyericsson.android.camera")) {
                            // The flag is set only when Receiver reports the service running, so
                            // it records that this poll paused the service before STOP was
                            // broadcast.
                            if (Receiver.isMyServiceRunning(this)) {
                                editor.putBoolean(ContanValue.KEY_PAUSE_SERVICE, true);
                                editor.commit();
                                Intent intent = new Intent("STOP");
                                sendBroadcast(intent);
                            }
                        } else {
                            // For any other foreground package, the flag is cleared only while the
                            // service is stopped and the flag is still true, which avoids a commit
                            // on every poll.
                            if (!Receiver.isMyServiceRunning(this)) {
                                if (pref.getBoolean(ContanValue.KEY_PAUSE_SERVICE, false)) {
                                    editor.putBoolean(ContanValue.KEY_PAUSE_SERVICE, false);
                                    editor.commit();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        // When the array is empty, the top task's package info is looked up, and a missing package
        // is only logged.
        if (activePackages.length == 0) {
            // Forground App Package name
            ActivityManager.RunningTaskInfo info = mActivityManager.getRunningTasks(1).get(0);
            PackageManager pm = getPackageManager();
            try {
                pm.getPackageInfo(info.topActivity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // onDestroy sets isRun to false, which ends the repost chain; a run already queued still
        // executes once but does not repost.
        if (isRun) {
            mHandler.postDelayed(mUpdateTimeTask, 1000);
        }
    }


    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public String[] getActivePackages() {
        // The set holds one value, so the array has length one; a null from ForegroundAppUtil
        // becomes a null entry, which checkSony skips.
        final Set<String> activePackages = new HashSet<String>();
        activePackages.add(ForegroundAppUtil.getForegroundApp());
        return activePackages.toArray(new String[activePackages.size()]);
    }

    @SuppressWarnings("deprecation")
    public String[] getActivePackagesCompat() {
        final List taskInfo = mActivityManager.getRunningTasks(1);
        final String[] name = new String[1];
        name[0] = ((ActivityManager.RunningTaskInfo) taskInfo.get(0)).topActivity.getPackageName();
        return name;
    }

    @Override
    public void onDestroy() {
        isRun = false;
        super.onDestroy();
        Log.e("checkSony", "onDestroy: ");
        Intent intent = new Intent("com.controlcenter.ACTION_START_SERVICE");
        sendBroadcast(intent);
    }
}
