package com.pelnerex.newilauncher.ioslauncher;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher entry. Fills the static ad and link-button config that the other screens read from
 * the app's own config resource (values/entry.xml, ads off: adstatus "2"), then opens Main_Activity.
 * The fields start with the same ads-off values, so screens reached without the splash (HOME)
 * never see null.
 */
public class Splashscreen_Acticity extends AppCompatActivity {
    public static String adstatus = "2", fbnative = "", admobnative = "", fbbanner = "", admobbanner = "",
            bannerimg = "", bannerurl = "", btn1url = "", btn1stat = "", btn2url = "", btn2stat = "", adtypeint = "";
    public static boolean intrads;
    public static com.facebook.ads.InterstitialAd fb_interstitialAd;
    public static com.google.android.gms.ads.InterstitialAd ad_interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adstatus = getString(R.string.adstatus);
        fbnative = getString(R.string.fbnative);
        admobnative = getString(R.string.admobnative);
        fbbanner = getString(R.string.fbbanner);
        admobbanner = getString(R.string.admobbanner);
        bannerimg = getString(R.string.bannerimg);
        bannerurl = getString(R.string.bannerurl);
        btn1url = getString(R.string.btn1url);
        btn1stat = getString(R.string.btn1stat);
        btn2url = getString(R.string.btn2url);
        btn2stat = getString(R.string.btn2stat);
        adtypeint = getString(R.string.adtypeint);
        intrads = getResources().getBoolean(R.bool.intrads);
        fb_interstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext());
        ad_interstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());

        startActivity(new Intent(this, Main_Activity.class));
        finish();
    }
}
