/*
 * An edit text that loads the light San Francisco font from assets. Each of the three constructors
 * calls setType after super, so instances inflated from XML and those built in code get the same
 * font.
 */
package com.pelnerex.newilauncher.ioslauncher.viewutil;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text in the light San Francisco asset font.
 */
public class EditTextLight extends AppCompatEditText {
    public EditTextLight(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setType(context);
    }

    public EditTextLight(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setType(context);
    }

    public EditTextLight(Context context) {
        super(context);
        setType(context);
    }

    private void setType(Context context) {
        // Reads the asset again for every view, so each instance builds its own Typeface.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SanFranciscoDisplay-Light.otf"));
    }
}
