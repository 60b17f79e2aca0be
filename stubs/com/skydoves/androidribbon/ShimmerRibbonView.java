// Stand-in for com.skydoves.androidribbon.ShimmerRibbonView (skydoves/AndroidRibbon; not served by Maven Central).
// A frame that shows the RibbonView given to setRibbon; there is no shimmer, so stopShimmer() has nothing to stop.
package com.skydoves.androidribbon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerRibbonView extends FrameLayout {
    public ShimmerRibbonView(Context context) {
        super(context);
    }

    public ShimmerRibbonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRibbon(RibbonView ribbon) {
        removeAllViews();
        addView(ribbon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void stopShimmer() {
    }
}
