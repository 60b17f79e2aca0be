/*
 * Shows a square card with a random photo from the device's external image store. It shows a
 * padded placeholder icon instead when storage read permission is missing or loading fails. Every
 * constructor calls init, which sizes the card to half the screen width minus three 20dp margins.
 * loadNewImage checks the permission and hands a path from getRandomPath to Glide with caching
 * off, so each call can show a different image. checkImagePermission opens the first app that
 * answers an image pick intent, or asks the launcher activity for storage permissions.
 */
package com.pelnerex.newilauncher.ioslauncher.widget.photo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.lockscreen.Ulti.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PhotoSlideView extends FrameLayout {

    public PhotoSlideView(Context context) {
        super(context);
        init();
    }

    public PhotoSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Context context = MyApplication.getInstance();
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int margin = 20;
        // The card width leaves room for margins at the left, middle and right. For example, on a
        // 1080px, 440dpi screen, 60dp is 165px, so size = (1080 - 165) / 2 = 457px.
        int size = (int) ((metrics.widthPixels - dpToPixel(margin * 3, context)) / 2.0F);

        // Because it is inflated with a null parent, the layout root's own params are dropped, and
        // addView gives it FrameLayout defaults.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_photo_slide, null);
        addView(view);

        CardView cardView = view.findViewById(R.id.cv_image);
        // The card's params are edited in place before the first layout pass, so the square size
        // applies when the card is first measured.
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;
    }

    /**
     * Scales dp by densityDpi / 160. For example, at 480dpi, 40dp becomes 120px.
     */
    public static float dpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Replaces the image on each call. Without read permission it shows ic_image with 40dp padding
     * on every side and stops there.
     */
    public void loadNewImage() {
        ImageView imageView = findViewById(R.id.image_view);

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            imageView.setImageResource(R.drawable.ic_image);
            int px = (int) dpToPixel(40, getContext());
            imageView.setPadding(px, px, px, px);
            return;
        }
        // The catch covers the media query and Glide request setup on this thread. It falls back
        // to the same padded placeholder.
        try {
            // Clears any padding left over from an earlier placeholder, so the photo fills the
            // card.
            imageView.setPadding(0, 0, 0, 0);
            // With disk and memory caching both off, the chosen file is decoded anew on every
            // load.
            Glide.with(getContext())
                    .load(getRandomPath())
                    .apply(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
            imageView.setImageResource(R.drawable.ic_image);
            int px = (int) dpToPixel(40, getContext());
            imageView.setPadding(px, px, px, px);
        }
    }

    /**
     * Queries the external images table ordered by date added and keeps the file path of each row
     * whose file exists on disk. It then returns one of those paths at random.
     */
    private String getRandomPath() {
        ArrayList<String> urls = new ArrayList<>();
        String[] fileData = new String[] {
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID};
        // get all images
        try (Cursor cursor = getContext().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                fileData, null, null, MediaStore.Images.Media.DATE_ADDED)) {

            // A null cursor or an empty result leaves the list empty.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String url = cursor.getString(cursor.getColumnIndex(fileData[1]));
                    File image = new File(url);
                    if (image.exists()) {
                        urls.add(url);
                    }
                } while (cursor.moveToNext());
            }
        }

        // nextInt needs a positive bound, so an empty list throws IllegalArgumentException here,
        // which the catch in loadNewImage handles.
        int index = new Random().nextInt(urls.size());
        return urls.get(index);
    }

    /**
     * With read permission, this launches the package found by getDefaultGallery, but only if that
     * package has a launch intent. Without permission, it requests read and write storage
     * permissions with request code 21.
     */
    public void checkImagePermission() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            String packageName = getDefaultGallery();
            if (packageName != null) {
                Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    getContext().startActivity(launchIntent);
                }
            }
        } else {
            // Activity.requestPermissions exists only from API 23, so on older versions nothing
            // happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                HomeActivity._launcher.requestPermissions(new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 21);
            }
        }
    }

    /**
     * Finds the activities that accept an image pick on the external images URI and returns the
     * package of the first one. It returns null when none match.
     */
    private String getDefaultGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");

        PackageManager pm = getContext().getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (list.size() <= 0) {
            return null;
        }
        try {
            return list.get(0).activityInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
