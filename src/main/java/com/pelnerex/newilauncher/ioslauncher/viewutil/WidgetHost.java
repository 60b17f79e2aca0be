package com.pelnerex.newilauncher.ioslauncher.viewutil;

import android.appwidget.AppWidgetHost;
import android.content.Context;

/**
 * The launcher's host for system app widgets.
 */
public class WidgetHost extends AppWidgetHost {
    public WidgetHost(Context context, int hostId) {
        super(context, hostId);
    }
}
