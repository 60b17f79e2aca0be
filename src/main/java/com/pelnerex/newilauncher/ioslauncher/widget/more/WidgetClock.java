/*
 * Inflates the widget_clock layout into itself on construction. It adds no state or behaviour
 * beyond that layout.
 */
package com.pelnerex.newilauncher.ioslauncher.widget.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.pelnerex.newilauncher.ioslauncher.R;

public class WidgetClock extends FrameLayout {

    public WidgetClock(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_clock, this);
    }

}
