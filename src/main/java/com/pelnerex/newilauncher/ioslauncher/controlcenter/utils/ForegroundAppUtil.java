package com.pelnerex.newilauncher.ioslauncher.controlcenter.utils;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.pelnerex.newilauncher.ioslauncher.lockscreen.Ulti.MyApplication;

public class ForegroundAppUtil {

    /**
     * The package of the app that last came to the front in the past minute, read from
     * UsageStatsManager (needs the usage-access grant). null when there is no such event.
     */
    public static String getForegroundApp() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) MyApplication.getInstance().getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        UsageEvents events = usageStatsManager.queryEvents(now - 60 * 1000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String foregroundApp = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foregroundApp = event.getPackageName();
            }
        }
        return foregroundApp;
    }
}
