// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd (not rebuilt: ads are off).
// It never loads an ad: isAdLoaded() is false and show() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
