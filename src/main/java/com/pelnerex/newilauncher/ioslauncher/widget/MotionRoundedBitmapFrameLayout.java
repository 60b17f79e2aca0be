package com.pelnerex.newilauncher.ioslauncher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.pelnerex.newilauncher.ioslauncher.util.ToolBlur;

/**
 * Rounded "frosted glass" panel: its children are clipped to a rounded rectangle drawn over the
 * part of the blurred wallpaper that lies under the panel (when blurred) and a tint of the
 * background colour at the background alpha.
 */
public class MotionRoundedBitmapFrameLayout extends FrameLayout implements ToolBlur.WallpaperChangedNotifier {
    /** One round number step, in dp. */
    private static final float ROUND_UNIT_DP = 8f;

    private final Paint mTintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Path mClip = new Path();
    private final RectF mBounds = new RectF();
    private final Rect mSource = new Rect();
    private final int[] mLocation = new int[2];
    private Bitmap mBlurredWallpaper;
    private boolean mBlurred;
    private int mBackgroundColor = Color.WHITE;
    private float mAlphaBackground = 1f;
    private float mRadius;

    public MotionRoundedBitmapFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTint();
    }

    public void setBlurred(boolean blurred) {
        mBlurred = blurred;
        invalidate();
    }

    public void setBackGroundColor(int color) {
        mBackgroundColor = color;
        updateTint();
    }

    /** 0 (clear) to 1; multiplies the alpha of the background colour. */
    public void setAlphaBackground(float alpha) {
        mAlphaBackground = alpha;
        updateTint();
    }

    /**
     * Corner radius: round x 8dp when inDp, else round in pixels.
     */
    public void setRoundNumber(float round, boolean inDp) {
        mRadius = inDp ? round * ROUND_UNIT_DP * getResources().getDisplayMetrics().density : round;
        invalidate();
    }

    @Override
    public void onWallpaperChanged(Bitmap wallpaper, Bitmap blurred) {
        mBlurredWallpaper = blurred;
        invalidate();
    }

    private void updateTint() {
        mTintPaint.setColor(mBackgroundColor);
        mTintPaint.setAlpha(Math.round(Color.alpha(mBackgroundColor) * mAlphaBackground));
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        mBounds.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mBounds, mRadius, mRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClip);
        if (mBlurred && mBlurredWallpaper != null) {
            // The blurred wallpaper is stretched over the screen; draw the part under this panel.
            getLocationOnScreen(mLocation);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float sx = (float) mBlurredWallpaper.getWidth() / dm.widthPixels;
            float sy = (float) mBlurredWallpaper.getHeight() / dm.heightPixels;
            mSource.set(Math.round(mLocation[0] * sx), Math.round(mLocation[1] * sy),
                    Math.round((mLocation[0] + getWidth()) * sx), Math.round((mLocation[1] + getHeight()) * sy));
            canvas.drawBitmap(mBlurredWallpaper, mSource, mBounds, mBitmapPaint);
        }
        canvas.drawRect(mBounds, mTintPaint);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
