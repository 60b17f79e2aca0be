// Stand-in for the legacy AdMob com.google.android.gms.ads.InterstitialAd (not rebuilt: ads are off).
// It never loads an ad: isLoaded() is false and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
