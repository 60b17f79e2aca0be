/*
 * Builds the entry screen that leads to the launcher home: it goes fullscreen, may start ads, and
 * wires six text views as buttons. Every decision reads static strings imported from
 * Splashscreen_Acticity, so adstatus and the four button strings must be non-null when onCreate
 * runs, or the equals calls throw. The four link buttons share two URL/status pairs. Each button
 * prefers one pair and falls back to the other, and the same usability test gates both their
 * visibility and their clicks. Enter opens HomeActivity, share sends a store link, and back closes
 * the task.
 */
package com.pelnerex.newilauncher.ioslauncher;

import static com.pelnerex.newilauncher.ioslauncher.Splashscreen_Acticity.admobnative;
import static com.pelnerex.newilauncher.ioslauncher.Splashscreen_Acticity.adstatus;
import static com.pelnerex.newilauncher.ioslauncher.Splashscreen_Acticity.btn1stat;
import static com.pelnerex.newilauncher.ioslauncher.Splashscreen_Acticity.btn1url;
import static com.pelnerex.newilauncher.ioslauncher.Splashscreen_Acticity.btn2stat;
import static com.pelnerex.newilauncher.ioslauncher.Splashscreen_Acticity.btn2url;
import static com.pelnerex.newilauncher.ioslauncher.Splashscreen_Acticity.fbnative;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;

public class Main_Activity extends AppCompatActivity {
    /**
     * Text views used as buttons. The four btn views are only ever made visible here, while enter
     * and share are wired unconditionally.
     */
    TextView rel_btn1,rel_btn2,rel_btn3,rel_btn4,rel_enter,rel_shareapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main_first);

        // Ads run unless adstatus is "2", "null" or empty. As with every config string here, the
        // literal text "null" counts as a missing value.
        if(!adstatus.equals("2") && !adstatus.equals("null") && !adstatus.equals("") && !adstatus.equals(null)){
            // The fbnative id wins when both ids are set, and admobnative is consulted only when
            // fbnative is null, empty or "null". Example: adstatus "1", fbnative "" and
            // admobnative "x" lead to showAdsDialog and then refreshAda.
            if (fbnative != null && !fbnative.equals("") && !fbnative.equals("null")) {
                // showAdsDialog is called before the network-specific call in both branches, so
                // the two branches differ only in their second call.
                ShowAds.showAdsDialog(this);
                ShowAds.loadNativeAda(this);
            } else if (admobnative != null && !admobnative.equals("") && !admobnative.equals("null")) {
                ShowAds.showAdsDialog(this);
                ShowAds.refreshAda(this);
            }
        }

        rel_btn1=findViewById(R.id.btn1) ;
        rel_btn2=findViewById(R.id.btn2) ;
        rel_btn3=findViewById(R.id.btn3) ;
        rel_btn4=findViewById(R.id.btn4) ;
        rel_enter=findViewById(R.id.start) ;
        rel_shareapp=findViewById(R.id.share) ;

        // A pair is usable when its url is non-empty and not "null", and its stat is non-empty,
        // not "null" and not "2". If either pair is usable, all four buttons are shown, because
        // each click handler can fall back to the other pair. If neither is usable, visibility
        // stays as the layout defines it.
        if (btn1url!="" && !btn1url.equals(null) && !btn1url.equals("null") && !btn1url.equals("") && !btn1stat.equals("2") && !btn1stat.equals(null) && !btn1stat.equals("null") && !btn1stat.equals("") ) {

            rel_btn1.setVisibility(View.VISIBLE);
            rel_btn2.setVisibility(View.VISIBLE);
            rel_btn3.setVisibility(View.VISIBLE);
            rel_btn4.setVisibility(View.VISIBLE);

        } else if (btn2url!="" && !btn2url.equals(null) && !btn2url.equals("null") && !btn2url.equals("") && !btn2stat.equals("2") && !btn2stat.equals(null) && !btn2stat.equals("null") && !btn2stat.equals("")){

            rel_btn1.setVisibility(View.VISIBLE);
            rel_btn2.setVisibility(View.VISIBLE);
            rel_btn3.setVisibility(View.VISIBLE);
            rel_btn4.setVisibility(View.VISIBLE);

        }

        rel_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts HomeActivity on top of this one. This activity is not finished here.
                startActivity(new Intent(Main_Activity.this,HomeActivity.class));
            }
        });

        rel_shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text share offered through a chooser. The body is the store listing
                // address built from this app's package name, so it follows whatever package the
                // build produces.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "This is a Awsome Application");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                startActivity(Intent.createChooser(sharingIntent, "Share Using"));
            }
        });

        // Button 1 prefers btn1url and falls back to btn2url. If neither pair is usable, the click
        // does nothing.
        rel_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if (btn1url!="" && !btn1url.equals(null) && !btn1url.equals("null") && !btn1url.equals("") && !btn1stat.equals("2") && !btn1stat.equals(null) && !btn1stat.equals("null") && !btn1stat.equals("") ){

                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                // The custom tab is tinted with colorPrimaryDark, and setPackage pins the intent
                // to one browser package, so it resolves only to that package rather than to the
                // user's default browser.
                builder.setToolbarColor(ContextCompat.getColor(Main_Activity.this, R.color.colorPrimaryDark));
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.launchUrl(Main_Activity.this, Uri.parse(btn1url));

            }else if (btn2url!="" && !btn2url.equals(null) && !btn2url.equals("null") && !btn2url.equals("") && !btn2stat.equals("2") && !btn2stat.equals(null) && !btn2stat.equals("null") && !btn2stat.equals("") ){

                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(Main_Activity.this, R.color.colorPrimaryDark));
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.launchUrl(Main_Activity.this, Uri.parse(btn2url));
            }
            }
        });

        // Button 2 mirrors button 1 with the order reversed: btn2url first, then btn1url. Example:
        // if btn2stat is "2" and the btn1 pair is usable, the click opens btn1url.
        rel_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btn2url!="" && !btn2url.equals(null) && !btn2url.equals("null") && !btn2url.equals("") && !btn2stat.equals("2") && !btn2stat.equals(null) && !btn2stat.equals("null") && !btn2stat.equals("") ){

                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(Main_Activity.this, R.color.colorPrimaryDark));
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.launchUrl(Main_Activity.this, Uri.parse(btn2url));

                }else if (btn1url!="" && !btn1url.equals(null) && !btn1url.equals("null") && !btn1url.equals("") && !btn1stat.equals("2") && !btn1stat.equals(null) && !btn1stat.equals("null") && !btn1stat.equals("") ){

                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(Main_Activity.this, R.color.colorPrimaryDark));
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.launchUrl(Main_Activity.this, Uri.parse(btn1url));

                }
            }
        });

        // Button 3 repeats button 1's order, trying btn1url and then btn2url, with the same
        // per-pair test as the visibility check above.
        rel_btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btn1url!="" && !btn1url.equals(null) && !btn1url.equals("null") && !btn1url.equals("") && !btn1stat.equals("2") && !btn1stat.equals(null) && !btn1stat.equals("null") && !btn1stat.equals("") ){

                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(Main_Activity.this, R.color.colorPrimaryDark));
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.launchUrl(Main_Activity.this, Uri.parse(btn1url));

                }else if (btn2url!="" && !btn2url.equals(null) && !btn2url.equals("null") && !btn2url.equals("") && !btn2stat.equals("2") && !btn2stat.equals(null) && !btn2stat.equals("null") && !btn2stat.equals("") ){

                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(Main_Activity.this, R.color.colorPrimaryDark));
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.launchUrl(Main_Activity.this, Uri.parse(btn2url));

                }
            }
        });

        // Button 4 repeats button 2's order, trying btn2url and then btn1url. A click does nothing
        // if neither pair passes.
        rel_btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btn2url!="" && !btn2url.equals(null) && !btn2url.equals("null") && !btn2url.equals("") && !btn2stat.equals("2") && !btn2stat.equals(null) && !btn2stat.equals("null") && !btn2stat.equals("") ){

                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(Main_Activity.this, R.color.colorPrimaryDark));
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.launchUrl(Main_Activity.this, Uri.parse(btn2url));

                }else if (btn1url!="" && !btn1url.equals(null) && !btn1url.equals("null") && !btn1url.equals("") && !btn1stat.equals("2") && !btn1stat.equals(null) && !btn1stat.equals("null") && !btn1stat.equals("") ){

                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(Main_Activity.this, R.color.colorPrimaryDark));
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.launchUrl(Main_Activity.this, Uri.parse(btn1url));

                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // finishAffinity finishes this activity and those below it in the task with the same
        // affinity, so back leaves the app instead of returning to an earlier screen.
        finishAffinity();
    }
    @Override
    public void onDestroy() {
        // Only delegates to the superclass. No ad or listener cleanup happens here.
        super.onDestroy();
    }
}
