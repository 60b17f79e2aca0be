/*
 * A text view whose three constructors each apply a light font loaded from the app assets, so
 * views inflated from XML and views created in code look the same.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextViewNormal extends AppCompatTextView {
    public CustomTextViewNormal(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setType(context);
    }

    public CustomTextViewNormal(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setType(context);
    }

    public CustomTextViewNormal(Context context) {
        super(context);
        setType(context);
    }

    private void setType(Context context) {
        // A new Typeface is created from the asset for every view constructed, and the path is
        // relative to the assets folder.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SanFranciscoDisplay-Light.otf"));
    }
}
