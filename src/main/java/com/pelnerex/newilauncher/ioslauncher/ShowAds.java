package com.pelnerex.newilauncher.ioslauncher;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad plumbing (native ads, banners and their loading dialog), which is not rebuilt.
 * Each call only logs that an ad was asked for; no ad is loaded or shown.
 */
public class ShowAds {
    private static final String TAG = "ShowAds";

    public static void showAdsDialog(Activity activity) {
        Log.i(TAG, "showAdsDialog: no ad");
    }

    public static void loadNativeAda(Activity activity) {
        Log.i(TAG, "loadNativeAda: no ad");
    }

    public static void refreshAda(Activity activity) {
        Log.i(TAG, "refreshAda: no ad");
    }

    public static void facebookbanner(Activity activity, RelativeLayout container) {
        Log.i(TAG, "facebookbanner: no ad");
    }

    public static void googlebanner(Activity activity, RelativeLayout container) {
        Log.i(TAG, "googlebanner: no ad");
    }
}
