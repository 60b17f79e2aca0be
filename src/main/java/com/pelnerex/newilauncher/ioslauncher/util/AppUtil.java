package com.pelnerex.newilauncher.ioslauncher.util;

import com.pelnerex.newilauncher.ioslauncher.model.App;

import java.util.List;

public class AppUtil {

    /**
     * The first app, in list order, whose package name contains key; null if none does.
     */
    public static App findApp(List<App> apps, String key) {
        for (App app : apps) {
            if (app.getPackageName().contains(key)) return app;
        }
        return null;
    }
}
