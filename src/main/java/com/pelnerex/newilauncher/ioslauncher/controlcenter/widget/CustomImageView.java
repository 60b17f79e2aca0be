/*
 * An ImageView that scales to 1.05 over 80 ms when pressed and back to 1 on release or cancel. It
 * then lets ImageView handle the event as usual and returns its result, so clicks behave as in a
 * plain ImageView.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        // MOVE and any other action leave the scale as it is.
        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Given one value, ofFloat animates from the current scale, so a quick release
                // mid-animation shrinks back from wherever the scale had reached.
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "scaleX", 1.05f);
                animatorX.setDuration(80);
                animatorX.start();
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "scaleY", 1.05f);
                animatorY.setDuration(80);
                animatorY.start();
                break;
            // The release animation depends on later events arriving, which Android only sends
            // after onTouchEvent returned true for DOWN, for example when the view is clickable.
            case MotionEvent.ACTION_UP:
                ObjectAnimator animatorX_u = ObjectAnimator.ofFloat(this, "scaleX", 1f);
                animatorX_u.setDuration(80);
                animatorX_u.start();
                ObjectAnimator animatorY_u = ObjectAnimator.ofFloat(this, "scaleY", 1f);
                animatorY_u.setDuration(80);
                animatorY_u.start();
                break;
            case MotionEvent.ACTION_CANCEL:
                ObjectAnimator animatorX_c = ObjectAnimator.ofFloat(this, "scaleX", 1f);
                animatorX_c.setDuration(80);
                animatorX_c.start();
                ObjectAnimator animatorY_c = ObjectAnimator.ofFloat(this, "scaleY", 1f);
                animatorY_c.setDuration(80);
                animatorY_c.start();

                break;
        }
        return super.onTouchEvent(motionEvent);
    }
}
