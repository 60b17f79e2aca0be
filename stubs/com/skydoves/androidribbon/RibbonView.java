// Stand-in for com.skydoves.androidribbon.RibbonView (skydoves/AndroidRibbon; not served by Maven Central).
// Only the Builder with setRibbonDrawable is used: the ribbon shows that drawable as its background.
package com.skydoves.androidribbon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class RibbonView extends TextView {
    public RibbonView(Context context) {
        super(context);
    }

    public static class Builder {
        private final RibbonView ribbon;

        public Builder(Context context) {
            ribbon = new RibbonView(context);
        }

        public Builder setRibbonDrawable(Drawable drawable) {
            ribbon.setBackground(drawable);
            return this;
        }

        public RibbonView build() {
            return ribbon;
        }
    }
}
