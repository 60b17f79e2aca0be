/*
 * Shows a full-screen preview of one bundled wallpaper image and lets the user apply it to the
 * home screen, the lock screen or both. The image is picked by the "id" extra, used as an index
 * into the images table. onCreate first picks an ad banner from the static flags on
 * Splashscreen_Acticity, then loads the chosen drawable into the preview. The Set button opens a
 * bottom dialog whose buttons call setWallPaper, setLockScreen or both and then dismiss it.
 * setWallPaper decodes the drawable with Glide and hands it to WallpaperManager on a background
 * thread, while setLockScreen records the resource id in preferences and in Settings.
 */
package com.pelnerex.newilauncher.ioslauncher.lockscreen.Activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.ShowAds;
import com.pelnerex.newilauncher.ioslauncher.Splashscreen_Acticity;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.helper.Settings;

import es.dmoral.toasty.Toasty;

import java.io.IOException;

public class FullImageActivity extends Activity implements View.OnClickListener {
    /**
     * Index into images taken from the launching intent; it is set once in onCreate and read by
     * both setters.
     */
    private int position;
    private LinearLayout menuSet;
    private LinearLayout menuCancel;
    /**
     * Default shared preferences and their single editor, reused by setLockScreen on each save.
     */
    private SharedPreferences sharedpreference;
    private SharedPreferences.Editor mEditor;

    /**
     * Drawables that can be previewed; the table has 15 entries, so a position outside 0 to 14
     * throws ArrayIndexOutOfBoundsException when read.
     */
    int[] images = new int[]{
            R.drawable.img1,
            R.drawable.img2,
            R.drawable.img3,
            R.drawable.img4,
            R.drawable.img5,
            R.drawable.img6,
            R.drawable.img7,
            R.drawable.img8,
            R.drawable.img9,
            R.drawable.img10,
            R.drawable.img11,
            R.drawable.img12,
            R.drawable.img16,
            R.drawable.img14,
            R.drawable.img15,

    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so the title and
        // fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_image);
        // Any ad status except "2", "null" or empty shows a network banner in rel_banr, preferring
        // the Facebook id when set and falling back to AdMob; with neither id, no banner is shown.
        if (!Splashscreen_Acticity.adstatus.equals("2") && !Splashscreen_Acticity.adstatus.equals("null") && !Splashscreen_Acticity.adstatus.equals("") && !Splashscreen_Acticity.adstatus.equals(null)){
            if (Splashscreen_Acticity.fbbanner!=null && !Splashscreen_Acticity.fbbanner.equals("") && !Splashscreen_Acticity.fbbanner.equals("null")){
                ShowAds.facebookbanner(this, findViewById(R.id.rel_banr));
            }else if (Splashscreen_Acticity.admobbanner!=null && !Splashscreen_Acticity.admobbanner.equals("") && !Splashscreen_Acticity.admobbanner.equals("null")){
                ShowAds.googlebanner(this, findViewById(R.id.rel_banr));
            }
        }else if (Splashscreen_Acticity.adstatus.equals("2")){

            ImageView bannerimage=findViewById(R.id.img_ads);
            bannerimage.setVisibility(View.VISIBLE);
            // The image loads only when a URL is set, but the view is shown and clickable either
            // way. A tap on an empty address, or one no app opens, only shows a toast.
            if (Splashscreen_Acticity.bannerimg!=null && !Splashscreen_Acticity.bannerimg.equals("") && !Splashscreen_Acticity.bannerimg.equals("null")){
                Glide.with(FullImageActivity.this)
                        .load(Splashscreen_Acticity.bannerimg)
                        .centerCrop().into(bannerimage);
            }
            bannerimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Splashscreen_Acticity.bannerurl)));
                    }catch (ActivityNotFoundException anfe){
                        Toast.makeText(FullImageActivity.this, getResources().getString(R.string.app_not_found), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        sharedpreference = PreferenceManager.getDefaultSharedPreferences(this);
        mEditor = sharedpreference.edit();
        menuSet = findViewById(R.id.preview_set);
        menuCancel = findViewById(R.id.preview_cancel);
        menuSet.setOnClickListener(this);
        menuCancel.setOnClickListener(this);
        // getExtras returns null when the intent carries no extras, so this activity must be
        // started with extras; a missing "id" key yields 0, the first image.
        Bundle bundle = getIntent().getExtras();
        position = bundle.getInt("id");
        // Loading with the application context means the load is not tied to this activity's
        // lifecycle.
        Glide.with(getApplicationContext()).load(images[position]).into((ImageView) findViewById(R.id.preview_back));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {

        // Only the two preview buttons are registered with this listener; any other id falls
        // through the switch.
        switch (v.getId()) {

            case R.id.preview_cancel:

                // Cancel just leaves the preview without saving anything.
                onBackPressed();
                break;
            case R.id.preview_set:

                // A fresh dialog is built on each tap of Set, and each button listener captures
                // this dialog instance so it can dismiss it.
                Builder builder = new Builder(FullImageActivity.this, R.style.CustomDialog);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.popup_menu_item_preview, null);
                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();


                Button btnSetBothScreeen = dialogView.findViewById(R.id.btnSetBothScreeen);
                btnSetBothScreeen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // setWallPaper only starts an asynchronous load, so the lock-screen save
                        // and this toast happen before the bitmap is applied.
                        setWallPaper();
                        setLockScreen();
                        dialog.dismiss();
                        Toasty.success(FullImageActivity.this, "Set Image Success", Toast.LENGTH_SHORT).show();
                    }
                });

                Button btnSetHomeScreeen = dialogView.findViewById(R.id.btnSetHomeScreeen);
                btnSetHomeScreeen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setWallPaper();
                        dialog.dismiss();
                        Toasty.success(FullImageActivity.this, "Set Wallpaper Success", Toast.LENGTH_SHORT).show();
                    }
                });

                Button btnCancelSetScreen = dialogView.findViewById(R.id.btnCancelSetScreen);
                btnCancelSetScreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Button btnSetLockScreeen = dialogView.findViewById(R.id.btnSetLockScreeen);
                btnSetLockScreeen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLockScreen();
                        dialog.dismiss();
                        Toasty.success(FullImageActivity.this, "Set LockScreen Image Success", Toast.LENGTH_SHORT).show();
                    }
                });


                // Gravity is set on the window attributes before show, placing the dialog at the
                // bottom centre with a 100-pixel offset from that edge.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                wmlp.y = 100;   //y position
                dialog.show();
                break;
        }
    }


    /**
     * Saves the choice as a resource id in text form in three places: under
     * "background_resource_id" with a true flag in the default preferences, as "imageid" in the
     * separate pref file, and through Settings.putWallpaper. For position 0, each stored id is the
     * decimal value of R.drawable.img1.
     */
    public void setLockScreen() {
        mEditor.putString("background_resource_id", String.valueOf(images[position]));
        // commit writes both puts from the shared editor together and blocks until they are
        // stored.
        mEditor.putBoolean("background_resource_boolean", true).commit();
        // This goes to a different preferences file than mEditor, and it stores a fixed value
        // rather than the id.
        SavePreferences("imageid", "abc");
        Settings.get().putWallpaper(this, "" + images[position]);

    }

    /**
     * Writes one string to the private "pref" file; apply saves it in the background and reports
     * no result.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }


    /**
     * Glide decodes images[position] to a bitmap and delivers it in a callback after the click
     * handler has returned, so callers cannot wait on it.
     */
    public void setWallPaper() {
        Glide.with(this)
                .asBitmap()
                .load(images[position])
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Setting the wallpaper does I/O, so it runs off the main thread
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                DisplayMetrics metrics = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                                try {
                                    // An IOException is only printed, so the user gets no message
                                    // if setting the bitmap fails.
                                    WallpaperManager.getInstance(getApplication()).setBitmap(resource);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });

    }

}
