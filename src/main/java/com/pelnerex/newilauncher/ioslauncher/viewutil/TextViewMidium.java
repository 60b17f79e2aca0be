/*
 * A text view that loads the medium San Francisco font from assets. Each constructor calls setType
 * after super, so instances inflated from XML and those built in code all get it.
 */
package com.pelnerex.newilauncher.ioslauncher.viewutil;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view in the medium San Francisco asset font (status bar clock, search screen).
 */
public class TextViewMidium extends AppCompatTextView {
    public TextViewMidium(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setType(context);
    }

    public TextViewMidium(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setType(context);
    }

    public TextViewMidium(Context context) {
        super(context);
        setType(context);
    }

    private void setType(Context context) {
        // Reads the asset again for every view, so each instance builds its own Typeface.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SanFranciscoDisplay-Medium.otf"));
    }
}
