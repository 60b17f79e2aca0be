/*
 * Supplies the app-wide services through the Setup base: the application context and one
 * DatabaseHelper built per instance. Settings and the app loader come from their own shared
 * instances on every call.
 */
package com.pelnerex.newilauncher.ioslauncher.activity.homeparts;

import android.content.Context;

import com.pelnerex.newilauncher.ioslauncher.manager.Setup;
import com.pelnerex.newilauncher.ioslauncher.util.AppManager;
import com.pelnerex.newilauncher.ioslauncher.util.AppSettings;
import com.pelnerex.newilauncher.ioslauncher.util.DatabaseHelper;

/**
 * The launcher's Setup: everything hangs off the application context, so it outlives the
 * HomeActivity that created it.
 */
public class HpInitSetup extends Setup {
    private final Context _context;
    private final DatabaseHelper _dataManager;

    public HpInitSetup(Context context) {
        _context = context.getApplicationContext();
        _dataManager = new DatabaseHelper(_context);
    }

    @Override
    public Context getAppContext() {
        return _context;
    }

    @Override
    public AppSettings getAppSettings() {
        return AppSettings.get();
    }

    @Override
    public DatabaseHelper getDataManager() {
        return _dataManager;
    }

    @Override
    public AppManager getAppLoader() {
        // The stored application context is passed each time, so no activity is handed to the
        // loader.
        return AppManager.getInstance(_context);
    }
}
