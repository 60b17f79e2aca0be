/*
 * Shows a grid of wallpapers supplied by GridViewAdapter; tapping a cell opens FullImageActivity
 * with the tapped position. onCreate first fills the banner area. When adstatus is not "2", it
 * shows a network banner in rel_banr, preferring the fb id over the admob id. When adstatus is
 * "2", it shows the img_ads image, loaded from bannerimg, which opens bannerurl when clicked.
 */
package com.pelnerex.newilauncher.ioslauncher.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.ShowAds;
import com.pelnerex.newilauncher.ioslauncher.Splashscreen_Acticity;
import com.pelnerex.newilauncher.ioslauncher.adapter.GridViewAdapter;
import com.pelnerex.newilauncher.ioslauncher.lockscreen.Activity.FullImageActivity;

/**
 * Activity showing the wallpaper grid.
 */

public class WallpaperActivity extends AppCompatActivity {

    private GridView mGridView;
    private ImageView imgBack;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);


        // This is the same validity chain as in the settings screen. A network banner is added
        // only when adstatus and the chosen banner id are neither empty nor the text "null".
        if (!Splashscreen_Acticity.adstatus.equals("2")) {
            if (!Splashscreen_Acticity.adstatus.equals("null")) {
                if (!Splashscreen_Acticity.adstatus.equals("")) {
                    if (!Splashscreen_Acticity.adstatus.equals(null)) {
                        if (Splashscreen_Acticity.fbbanner != null && !Splashscreen_Acticity.fbbanner.equals("")) {
                            if (!Splashscreen_Acticity.fbbanner.equals("null")) {
                                RelativeLayout relativeLayout = findViewById(R.id.rel_banr);
                                ShowAds.facebookbanner(WallpaperActivity.this, relativeLayout);

                            }
                        } else if (Splashscreen_Acticity.admobbanner != null && !Splashscreen_Acticity.admobbanner.equals("")) {
                            if (!Splashscreen_Acticity.admobbanner.equals("null")) {
                                RelativeLayout relativeLayout = findViewById(R.id.rel_banr);
                                ShowAds.googlebanner(WallpaperActivity.this, relativeLayout);
                            }
                        }
                    }
                }
            }
        } else if (Splashscreen_Acticity.adstatus.equals("2")) {
            // The view is made visible even when bannerimg is empty or "null"; in that case no
            // image is loaded into it.
            ImageView imgads = findViewById(R.id.img_ads);
            imgads.setVisibility(View.VISIBLE);
            if (Splashscreen_Acticity.bannerimg != null && !Splashscreen_Acticity.bannerimg.equals("")) {
                if (!Splashscreen_Acticity.bannerimg.equals("null")) {
                    // Glide loads the bannerimg address and crops it to fill the view.
                    Glide.with(this).load(Splashscreen_Acticity.bannerimg).centerCrop().into(imgads);
                }
            }
            imgads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // bannerurl is parsed at click time. If no app can view it, a toast is
                        // shown.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Splashscreen_Acticity.bannerurl)));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(WallpaperActivity.this, getResources().getString(R.string.app_not_found), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }


        // initView runs after the banner setup and wires the back button and the grid.
        initView();
    }

    private void initView() {

        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        mGridView = findViewById(R.id.gallery_gridView);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                Intent i = new Intent(WallpaperActivity.this, FullImageActivity.class);
                // The adapter position is passed as an int extra under the key "id".
                i.putExtra("id", position);
                startActivity(i);
            }
        });

        mGridView.setAdapter(new GridViewAdapter(this));


    }
}
