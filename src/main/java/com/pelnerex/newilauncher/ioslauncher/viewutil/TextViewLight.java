package com.pelnerex.newilauncher.ioslauncher.viewutil;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnerex.newilauncher.ioslauncher.controlcenter.customview.CustomTextViewNormal;

/**
 * Text view in the light San Francisco asset font: the control center's CustomTextViewNormal under
 * the name the search screen's layout uses.
 */
public class TextViewLight extends CustomTextViewNormal {
    public TextViewLight(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
