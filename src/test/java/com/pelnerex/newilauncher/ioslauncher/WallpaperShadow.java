package com.pelnerex.newilauncher.ioslauncher;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the system wallpaper in every test (robolectric.properties): Robolectric 4.18.1's
 * own WallpaperManager shadow names an API 36 class and cannot load on SDK 35. It keeps the bitmap
 * last set and an id that changes on every set.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
    static volatile Bitmap bitmap;
    static int id;

    @Implementation
    protected Drawable getDrawable() {
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }

    @Implementation
    protected int getWallpaperId(int which) {
        return id;
    }

    @Implementation
    protected void setBitmap(Bitmap b) {
        bitmap = b;
        id++;
    }
}
