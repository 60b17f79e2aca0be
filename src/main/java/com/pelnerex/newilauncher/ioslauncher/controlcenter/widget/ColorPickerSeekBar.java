/*
 * Turns a SeekBar into a vertical slider. onDraw rotates the canvas a quarter turn, onTouchEvent
 * sets progress straight from the finger's height in the view, and an icon picked by progress
 * range is drawn on top, from a three-step light set or a four-image volume set depending on
 * checkTypes. onMeasure caches the size in mWidth and mHeight, which onDraw uses to place the
 * icon, so drawing relies on a measure pass having run. Touches also scale the bar to 1.05 and
 * back, and dispatchTouchEvent tells an optional changeTouch listener when a press starts and
 * ends.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.pelnerex.newilauncher.ioslauncher.R;

@SuppressLint("AppCompatCustomView")
public class ColorPickerSeekBar extends SeekBar {

    private String TAG = "CusTomSeekBar";
    /**
     * This is an optional listener set through setChageTouchListenner; while it is null,
     * dispatchTouchEvent makes no callbacks.
     */
    private changeTouch mChangeTouch;
    /**
     * measureWidth stores the measured width here and measureHeight reads it, so width must be
     * measured before height.
     */
    private int defaultValue;
    private int mHeight;
    private int mWidth;

    /**
     * Stays false with the one- and three-argument constructors. Only the attribute constructor
     * reads types_seekbar, defaulting to true when the attribute is absent.
     */
    private boolean checkTypes = false;

    public ColorPickerSeekBar(Context context) {
        super(context);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only one attribute is requested, so its value is at index 0.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.types_seekbar});
        checkTypes = a.getBoolean(0, true);
        a.recycle();
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    // width and height are swapped because the bar is drawn rotated
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = measureWidth(widthMeasureSpec);
        mHeight = measureHeight(heightMeasureSpec);
        Log.d(TAG, "onSizeChanged: " + mWidth + "               " + mHeight);
        // Measures a second time instead of reusing mWidth and mHeight. The results match because
        // measureWidth resets defaultValue before each run.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int pWidthMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);//get the width mode (parent)
        int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);//get the width size (parent)

        //the behaviour will depend on the width mode
        defaultValue = Integer.MAX_VALUE;
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                // defaultValue is Integer.MAX_VALUE here, so an AT_MOST width takes all the space
                // the parent offers, and an UNSPECIFIED width yields Integer.MAX_VALUE.
                result = Math.min(defaultValue, widthSize);
                break;
            //the custom view must fill the parent
            case MeasureSpec.EXACTLY:
                result = widthSize;
                break;
            //the custom view can have the "defaultSize" we want to use
            case MeasureSpec.UNSPECIFIED:
                result = defaultValue;
                break;
            default:
                result = defaultValue;
                break;
        }

        // Kept for measureHeight, which bounds the height by this width.
        defaultValue = result;
        return result;
    }


    private int measureHeight(int pHeightMeasureSpec) {
        int result = 0;

        int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);//get the height mode (parent)
        int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);//get the height size (parent)

        //the behaviour will depend on the height mode
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                // Height is capped by the measured width: an EXACTLY width of 120 with AT_MOST 800
                // for height gives a 120 by 120 view.
                result = Math.min(defaultValue, heightSize);
                break;
            //the custom view must fill the parent so we use our measured height
            case MeasureSpec.EXACTLY:

                result = heightSize;
                break;
            //the custom view can have the defaultSize we want to use
            case MeasureSpec.UNSPECIFIED:

                result = defaultValue;
                break;
            default:
                result = defaultValue;
                break;
        }
        return result;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent: ");
        // A disabled bar returns false, leaving the gesture to its parent.
        if (!isEnabled()) {
            return false;
        }

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops ancestors such as scroll containers from taking over the drag;
                // interception is handed back on ACTION_UP.
                getParent().requestDisallowInterceptTouchEvent(true);

                ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "scaleX", 1.05f);
                animatorX.setDuration(80);
                Log.d(TAG, "onTouchEvent: aadwhwufwvfs fwekefws, c");
                animatorX.start();

                ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "scaleY", 1.05f);
                animatorY.setDuration(80);
                animatorY.start();

                break;

            case MotionEvent.ACTION_MOVE:

                // The top of the view maps to max and the bottom to 0: with max 100, height 400
                // and y 100 this gives 100 - 25 = 75. A finger beyond the edges gives values
                // outside 0..max, which setProgress clamps.
                int moveProgress = getMax() - (int) (getMax() * event.getY() / getHeight());
                //Berechne Prozent
                setProgress(moveProgress);
                Log.i("Progress", "" + getProgress());
                // Passes the current size back through the swapped onSizeChanged, so the
                // superclass lays out its track and thumb again with height and width exchanged.
                onSizeChanged(getWidth(), getHeight(), 0, 0);


                ObjectAnimator animatorX_move = ObjectAnimator.ofFloat(this, "scaleX", 1.05f);
                animatorX_move.setDuration(80);
                animatorX_move.start();

                ObjectAnimator animatorY_move = ObjectAnimator.ofFloat(this, "scaleY", 1.05f);
                animatorY_move.setDuration(80);
                animatorY_move.start();

                break;

            case MotionEvent.ACTION_UP:

                // Hands touch interception back to ancestors now that the drag is over.
                getParent().requestDisallowInterceptTouchEvent(false);

                int upProgress = getMax() - (int) (getMax() * event.getY() / getHeight());
                //Berechne Prozent
                setProgress(upProgress);
                Log.i("Progress", "" + getProgress());
                onSizeChanged(getWidth(), getHeight(), 0, 0);


                ObjectAnimator animatorX_up = ObjectAnimator.ofFloat(this, "scaleX", 1f);
                animatorX_up.setDuration(80);
                animatorX_up.start();

                ObjectAnimator animatorY_up = ObjectAnimator.ofFloat(this, "scaleY", 1f);
                animatorY_up.setDuration(80);
                animatorY_up.start();

                break;

            // Cancel only restores the scale; progress keeps the value from the last move.
            case MotionEvent.ACTION_CANCEL:

                ObjectAnimator animatorX_c = ObjectAnimator.ofFloat(this, "scaleX", 1f);
                animatorX_c.setDuration(80);
                animatorX_c.start();

                ObjectAnimator animatorY_c = ObjectAnimator.ofFloat(this, "scaleY", 1f);
                animatorY_c.setDuration(80);
                animatorY_c.start();

                break;
        }

        // Returning true for every event while enabled keeps the rest of the gesture coming here,
        // and the SeekBar's own touch handling is never run.
        invalidate();
        return true;
    }


    @Override
    public synchronized void onDraw(Canvas canvas) {

        // After rotating by -90 and shifting by the view height, canvas x runs from the bottom of
        // the view up to its top and canvas y runs left to right, so the track drawn by super
        // grows upward.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);

        super.onDraw(canvas);


        //  **************************  Set Icon  ***************************
        if (checkTypes) {

            // With max 100, progress 0 to 33 shows light1, 34 to 66 shows light2 and 67 up shows
            // light4. A progress of 33 meets the first test, so the overlap never reaches the
            // second branch.
            if (getProgress() <= getMax() / 3) {
                Bitmap bmps = BitmapFactory.decodeResource(getResources(), R.drawable.light1);

                // The Rect is in rotated coordinates. It starts a quarter of the height from the
                // bottom and is a square of side mWidth/3 centered across the bar, so width 90 and
                // height 400 give (100, 30, 130, 60).
                Rect rect = new Rect((mHeight * 2 / 8), (mWidth * 1 / 3), (mHeight * 2 / 8) + (mWidth / 3), mWidth * 2 / 3);//LEFT, TOP, RIGHT, BOTTOM
                canvas.drawBitmap(bmps, null, rect, null);

            } else if (getProgress() >= getMax() / 3 && getProgress() <= getMax() * 2 / 3) {

                Bitmap bmps = BitmapFactory.decodeResource(getResources(), R.drawable.light2);

                Rect rect = new Rect((mHeight * 2 / 8), (mWidth * 1 / 3), (mHeight * 2 / 8) + (mWidth / 3), mWidth * 2 / 3);
                canvas.drawBitmap(bmps, null, rect, null);
            } else {

                Bitmap bmps = BitmapFactory.decodeResource(getResources(), R.drawable.light4);

                Rect rect = new Rect(mHeight * 2 / 8, mWidth * 1 / 3, (mHeight * 2 / 8) + (mWidth / 3), mWidth * 2 / 3);
                canvas.drawBitmap(bmps, null, rect, null);
            }
        } else {

            // With max 100, progress 0 to 1 shows volume1, 2 to 50 shows volume2 through two
            // branches, 51 to 75 shows volume3 and 76 up shows volume4.
            if (getProgress() <= 1) {
                Bitmap bmps = BitmapFactory.decodeResource(getResources(), R.drawable.volume1);

                Rect rect = new Rect((mHeight * 2 / 8), (mWidth * 1 / 3), (mHeight * 2 / 8) + (mWidth / 3), mWidth * 2 / 3);//LEFT, TOP, RIGHT, BOTTOM
                canvas.drawBitmap(bmps, null, rect, null);

            } else if (getProgress() <= getMax() / 4) {

                Bitmap bmps = BitmapFactory.decodeResource(getResources(), R.drawable.volume2);

                Rect rect = new Rect((mHeight * 2 / 8), (mWidth * 1 / 3), (mHeight * 2 / 8) + (mWidth / 3), mWidth * 2 / 3);
                canvas.drawBitmap(bmps, null, rect, null);
            } else if (getProgress() > getMax() / 4 && getProgress() <= getMax() / 2) {

                Bitmap bmps = BitmapFactory.decodeResource(getResources(), R.drawable.volume2);

                Rect rect = new Rect(mHeight * 2 / 8, mWidth * 1 / 3, (mHeight * 2 / 8) + (mWidth / 3), mWidth * 2 / 3);
                canvas.drawBitmap(bmps, null, rect, null);
            } else if (getProgress() > getMax() / 2 && getProgress() <= getMax() * 3 / 4) {

                Bitmap bmps = BitmapFactory.decodeResource(getResources(), R.drawable.volume3);

                Rect rect = new Rect(mHeight * 2 / 8, mWidth * 1 / 3, (mHeight * 2 / 8) + (mWidth / 3), mWidth * 2 / 3);
                canvas.drawBitmap(bmps, null, rect, null);
            } else {

                Bitmap bmps = BitmapFactory.decodeResource(getResources(), R.drawable.volume4);

                Rect rect = new Rect(mHeight * 2 / 8, mWidth * 1 / 3, (mHeight * 2 / 8) + (mWidth / 3), mWidth * 2 / 3);
                canvas.drawBitmap(bmps, null, rect, null);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The superclass dispatch, which reaches onTouchEvent, runs before the listener is told,
        // and its result is returned unchanged.
        boolean handled = super.dispatchTouchEvent(motionEvent);
        Log.d(TAG, "dispatchTouchEvent: " + handled);
        int action = motionEvent.getAction();
        // DOWN reports true, UP and CANCEL report false, and MOVE makes no call.
        if (action == MotionEvent.ACTION_DOWN) {
            if (mChangeTouch != null) {
                mChangeTouch.change(true);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mChangeTouch != null) {
                mChangeTouch.change(false);
            }
        }
        return handled;

    }

    /**
     * Passing null stops the callbacks.
     */
    public void setChageTouchListenner(changeTouch mChangeTouch) {
        this.mChangeTouch = mChangeTouch;
    }

    public interface changeTouch {
        void change(boolean check);
    }

}
