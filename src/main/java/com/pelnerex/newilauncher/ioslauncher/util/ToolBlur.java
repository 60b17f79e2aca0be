package com.pelnerex.newilauncher.ioslauncher.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.pelnerex.newilauncher.ioslauncher.lockscreenos.utils.BlurBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide holder of the current wallpaper and its blurred copy. The wallpaper is read and
 * blurred on a worker thread; registered notifiers are told on the main thread.
 */
public class ToolBlur {
    private static ToolBlur sInstance;

    private final Context mContext;
    /** Weak, so views and activities that are gone are dropped without a remove call. */
    private final Set<WallpaperChangedNotifier> mNotifiers = Collections.newSetFromMap(new WeakHashMap<WallpaperChangedNotifier, Boolean>());
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private Bitmap mWallpaper;
    private Bitmap mBlurredWallpaper;
    private boolean mTracking;
    private int mWallpaperId = -1;

    private ToolBlur(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Creates the instance on the first call; later calls keep it.
     */
    public static void init(Context context) {
        if (sInstance == null) sInstance = new ToolBlur(context);
    }

    public static ToolBlur getInstance() {
        return sInstance;
    }

    /**
     * A notifier added after the wallpaper was read is told about it at once.
     */
    public void AddWallpaperChangedNotifier(WallpaperChangedNotifier notifier) {
        mNotifiers.add(notifier);
        if (mBlurredWallpaper != null) notifier.onWallpaperChanged(mWallpaper, mBlurredWallpaper);
    }

    /**
     * Reads the wallpaper on the first call.
     */
    public void startWallpaperTracking() {
        if (!mTracking) {
            mTracking = true;
            update(true);
        }
    }

    /**
     * Re-reads the wallpaper if it changed since the last read (always below API 24, which has no
     * wallpaper id).
     */
    public void resumeWallpaperTracking() {
        if (mTracking) update(false);
    }

    public Bitmap getWallpaper() {
        return mWallpaper;
    }

    public Bitmap getBlurredWallpaper() {
        return mBlurredWallpaper;
    }

    private int currentWallpaperId() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? WallpaperManager.getInstance(mContext).getWallpaperId(WallpaperManager.FLAG_SYSTEM) : -1;
    }

    /**
     * Reads, blurs and notifies on the worker thread; mWallpaperId is used only there.
     */
    private void update(final boolean always) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int id = currentWallpaperId();
                if (!always && id >= 0 && id == mWallpaperId) return;
                mWallpaperId = id;
                final Bitmap wallpaper = readWallpaper();
                final Bitmap blurred = BlurBuilder.blur(mContext, wallpaper);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWallpaper = wallpaper;
                        mBlurredWallpaper = blurred;
                        for (WallpaperChangedNotifier notifier : new ArrayList<>(mNotifiers)) {
                            notifier.onWallpaperChanged(wallpaper, blurred);
                        }
                    }
                });
            }
        });
    }

    /**
     * The wallpaper as a bitmap; a plain screen-sized bitmap when it cannot be read (no wallpaper,
     * or no storage permission on Android 8.1 to 13).
     */
    private Bitmap readWallpaper() {
        Drawable drawable = null;
        try {
            drawable = WallpaperManager.getInstance(mContext).getDrawable();
        } catch (SecurityException e) {
            // falls through to the plain bitmap
        }
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            drawable.setBounds(0, 0, dm.widthPixels, dm.heightPixels);
            drawable.draw(new Canvas(bitmap));
        } else {
            bitmap.eraseColor(Color.DKGRAY);
        }
        return bitmap;
    }

    public interface WallpaperChangedNotifier {
        void onWallpaperChanged(Bitmap wallpaper, Bitmap blurred);
    }
}
