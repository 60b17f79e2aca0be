package com.pelnerex.newilauncher.ioslauncher.manager;

import android.content.Context;

import com.pelnerex.newilauncher.ioslauncher.activity.homeparts.HpInitSetup;
import com.pelnerex.newilauncher.ioslauncher.lockscreen.Ulti.MyApplication;
import com.pelnerex.newilauncher.ioslauncher.util.AppManager;
import com.pelnerex.newilauncher.ioslauncher.util.AppSettings;
import com.pelnerex.newilauncher.ioslauncher.util.DatabaseHelper;

/**
 * Static locator for the launcher's context, settings, database and app loader. HomeActivity
 * installs its HpInitSetup; in a process where it never ran, the first call creates one over
 * the application object.
 */
public abstract class Setup {
    private static Setup _setup;

    public abstract Context getAppContext();

    public abstract AppSettings getAppSettings();

    public abstract DatabaseHelper getDataManager();

    public abstract AppManager getAppLoader();

    /**
     * True once a Setup serves the running application object.
     */
    public static boolean wasInitialised() {
        return _setup != null && _setup.getAppContext() == MyApplication.getInstance();
    }

    public static void init(Setup setup) {
        _setup = setup;
    }

    private static Setup get() {
        if (!wasInitialised()) init(new HpInitSetup(MyApplication.getInstance()));
        return _setup;
    }

    public static Context appContext() {
        return get().getAppContext();
    }

    public static AppSettings appSettings() {
        return get().getAppSettings();
    }

    public static DatabaseHelper dataManager() {
        return get().getDataManager();
    }

    public static AppManager appLoader() {
        return get().getAppLoader();
    }
}
