package com.pelnerex.newilauncher.ioslauncher.controlcenter.utils;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture detector that reports swipes and double taps to a
 * {@link SimpleGestureListener}. It extends
 * {@link GestureDetector.SimpleOnGestureListener} so that only the needed
 * callbacks are overridden.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {
    /**
     * Both thresholds are in pixels, converted from dp. On a density-2 screen, 150 dp gives 300
     * px.
     */
    private int swipe_Min_Distance = Tool.dp2px(150);
    private int swipe_Min_Velocity = Tool.dp2px(150);

    private Activity context;
    private GestureDetector detector;
    private SimpleGestureListener listener;

    public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
        this.context = context;
        this.detector = new GestureDetector(context, this);
        this.listener = listener;
    }

    /**
     * Mode 1 cancels every event after detection. Mode 2 rewrites the action depending on the
     * result. Any other value leaves events untouched.
     */
    private int mode = 2;// MODE_DYNAMIC
    private boolean running = true;
    private boolean tapIndicator = false;

    private static final int ACTION_FAKE = -13; //just an unlikely number

    /**
     * Rewrites the action of the passed event in place, so any handler that runs afterwards sees
     * the altered action.
     */
    public void onTouchEvent(final MotionEvent event) {
        if (running) {
            boolean result = detector.onTouchEvent(event);

            if (mode == 1)// MODE_SOLID
                event.setAction(MotionEvent.ACTION_CANCEL);
            else if (mode == 2) {// MODE_DYNAMIC
                // The fake action marks a confirmed single tap re-sent by onSingleTapConfirmed. It
                // reaches other handlers as ACTION_UP.
                if (event.getAction() == ACTION_FAKE)
                    event.setAction(MotionEvent.ACTION_UP);
                else if (result)
                    event.setAction(MotionEvent.ACTION_CANCEL);
                else if (tapIndicator) {
                    // After an unconsumed single tap up, the next event is passed on as
                    // ACTION_DOWN, and the flag is cleared.
                    event.setAction(MotionEvent.ACTION_DOWN);
                    tapIndicator = false;
                }
            }
            //else just do nothing, it's Transparent
        }
    }

    public void setMode(int m) {
        mode = m;
    }

    public int getMode() {
        return mode;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 != null && e2 != null) {
            float value = Math.abs(e1.getY() - e2.getY());

            if (velocityY > swipe_Min_Velocity && value > swipe_Min_Distance) {
                if (e1.getY() > e2.getY()) { // most likely swipe up
                    listener.onSwipe(1);
                } else { // swipe down
                    listener.onSwipe(2);
                }
            }

            // fast upward fling
            if (velocityY < -Tool.dp2px(200) && value > swipe_Min_Distance) {
                listener.onSwipe(1);
            }
        }
        // Returning false keeps a fling from counting as consumed, so in mode 2 the event is not
        // cancelled.
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        tapIndicator = true;
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event){
        listener.onDoubleTap();
        return true; //the event stops here!
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e){
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event){
        if(mode != 2) //MODE_DYNAMIC
            return false;
        else {
            event.setAction(ACTION_FAKE); //a trick to make the event move to other listeners
            // This re-enters onTouchEvent through the Activity, where the fake action is caught.
            context.dispatchTouchEvent(event);

            return false; // event is already dispatched
        }
    }

    public interface SimpleGestureListener {
        void onSwipe(int direction);
        void onDoubleTap();
    }

}
