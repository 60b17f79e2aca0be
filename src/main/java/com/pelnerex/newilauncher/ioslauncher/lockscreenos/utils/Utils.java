/*
 * Static helpers that give a short vibration and look up an installed app's label and icon by
 * package name through PackageManager.
 */
package com.pelnerex.newilauncher.ioslauncher.lockscreenos.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;

public class Utils {

    public static void vibrator(Context context){
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null){
            if (vibrator.hasVibrator()){
                // A 50 ms pulse, skipped when the system service is absent or the device has no
                // vibrator hardware.
                vibrator.vibrate(50);
            }
        }
    }

    public static String getAppNameFromPkgName(Context context, String pkName){
        String name;
        try {
            PackageManager packageManager = context.getPackageManager();
            name = (String) packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(pkName,
                            PackageManager.GET_META_DATA));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown or uninstalled package yields an empty name instead of propagating
            // NameNotFoundException.
            name = "";
        }
        return name;
    }

    public static Drawable getIconFromPkgName(Context context, String pkName){
        Drawable icon=null;
        try {
            icon=context.getPackageManager().getApplicationIcon(
                    context.getPackageManager().getApplicationInfo(pkName,0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays null when the package is not found, so callers must handle a missing icon.
        return icon;
    }
}
