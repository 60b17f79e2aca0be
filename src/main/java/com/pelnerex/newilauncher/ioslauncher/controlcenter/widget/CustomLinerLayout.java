/*
 * A LinearLayout that scales itself to 1.05 on press and back to 1 on release or cancel. It
 * animates in dispatchTouchEvent, so it reacts to every touch reaching it even when a child
 * consumes the event. The check_view attribute then decides whether the event continues to
 * children and the layout's own handling, or is swallowed.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.pelnerex.newilauncher.ioslauncher.R;

public class CustomLinerLayout extends LinearLayout {


     /**
      * Stays false with the one-argument constructor. The attribute constructor sets it from
      * check_view, defaulting to true when the attribute is absent.
      */
     private boolean checkView=false;

     public CustomLinerLayout(Context context) {
         super(context);
     }

     public CustomLinerLayout(Context context, AttributeSet attrs) {
         super(context, attrs);
         // Only one attribute is requested, so its value is read at index 0.
         TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.check_view});
         checkView= a.getBoolean(0,true);
         a.recycle();


     }

    @Override
     public boolean dispatchTouchEvent(MotionEvent motionEvent) {
         int action = motionEvent.getAction();

         // MOVE and any other action leave the scale as it is.
         switch (action){
             case MotionEvent.ACTION_DOWN:
                 // With one value, ofFloat starts from the current scale, so a quick tap continues
                 // from wherever the press animation got to.
                 ObjectAnimator animatorX = ObjectAnimator.ofFloat(this,"scaleX",1.05f);
                 animatorX.setDuration(80);
                 animatorX.start();
                 ObjectAnimator animatorY = ObjectAnimator.ofFloat(this,"scaleY",1.05f);
                 animatorY.setDuration(80);
                 animatorY.start();
                 break;
             case MotionEvent.ACTION_UP:
                 ObjectAnimator animatorX_u = ObjectAnimator.ofFloat(this,"scaleX",1f);
                 animatorX_u.setDuration(80);
                 animatorX_u.start();
                 ObjectAnimator animatorY_u = ObjectAnimator.ofFloat(this,"scaleY",1f);
                 animatorY_u.setDuration(80);
                 animatorY_u.start();
                 break;
             case MotionEvent.ACTION_CANCEL:
                 ObjectAnimator animatorX_c = ObjectAnimator.ofFloat(this,"scaleX",1f);
                 animatorX_c.setDuration(80);
                 animatorX_c.start();
                 ObjectAnimator animatorY_c = ObjectAnimator.ofFloat(this,"scaleY",1f);
                 animatorY_c.setDuration(80);
                 animatorY_c.start();
                 break;
         }
         Log.d("TAG", "dispatchTouchEvent: "+checkView);
         // When true, normal ViewGroup dispatch runs, which reaches the children and the layout's
         // own onTouchEvent.
         if (checkView){
             return super.dispatchTouchEvent(motionEvent);
         }

         // consume the event without passing it to children
         return  true;
     }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
