package com.pelnerex.newilauncher.ioslauncher.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.pelnerex.newilauncher.ioslauncher.interfaces.AppAddListener;
import com.pelnerex.newilauncher.ioslauncher.interfaces.AppDeleteListener;
import com.pelnerex.newilauncher.ioslauncher.interfaces.AppUpdateListener;
import com.pelnerex.newilauncher.ioslauncher.model.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the launchable activities off the main thread and hands them to the listeners on the
 * main thread. A listener that returns true is removed after the call.
 */
public class AppManager {
    private static AppManager _instance;
    private final Context _context;
    private final PackageManager _packageManager;
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private List<App> _apps = new ArrayList<>();
    private boolean _loaded;
    private final List<AppUpdateListener> _updateListeners = new ArrayList<>();
    private final List<AppAddListener> _addListeners = new ArrayList<>();
    private final List<AppDeleteListener> _deleteListeners = new ArrayList<>();

    private AppManager(Context context) {
        _context = context;
        _packageManager = context.getPackageManager();
    }

    /**
     * The one instance for the running application object.
     */
    public static AppManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (_instance == null || _instance._context != appContext) {
            _instance = new AppManager(appContext);
        }
        return _instance;
    }

    /**
     * Called by each new HomeActivity before it adds its own listeners: the listeners of an
     * earlier, destroyed instance are dropped so that only the current one runs.
     */
    public void init() {
        _updateListeners.clear();
        _addListeners.clear();
        _deleteListeners.clear();
        loadApps();
    }

    public List<App> getApps() {
        return _apps;
    }

    /**
     * The loaded app whose activity is the intent's component, or null.
     */
    public App findApp(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) return null;
        for (App app : _apps) {
            if (app._packageName.equals(component.getPackageName()) && app._className.equals(component.getClassName())) {
                return app;
            }
        }
        return null;
    }

    public void addUpdateListener(AppUpdateListener listener) {
        _updateListeners.add(listener);
    }

    public void addAddedListener(AppAddListener listener) {
        _addListeners.add(listener);
    }

    public void addDeleteListener(AppDeleteListener listener) {
        _deleteListeners.add(listener);
    }

    /**
     * A package was added, removed or changed: reload, and report what changed.
     */
    public void onReceive(Context context, Intent intent) {
        loadApps();
    }

    private void loadApps() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                final List<App> apps = new ArrayList<>();
                for (ResolveInfo info : _packageManager.queryIntentActivities(intent, 0)) {
                    apps.add(new App(_packageManager, info));
                }
                Collections.sort(apps, new Comparator<App>() {
                    @Override
                    public int compare(App a, App b) {
                        return a._label.compareToIgnoreCase(b._label);
                    }
                });
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAppsLoaded(apps);
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the main thread. The first load only reports the full list; later loads also
     * report the apps added and deleted since the previous one.
     */
    private void onAppsLoaded(List<App> apps) {
        List<App> added = missingFrom(apps, _apps);
        List<App> deleted = missingFrom(_apps, apps);
        boolean reportChanges = _loaded;
        _apps = apps;
        _loaded = true;
        for (AppUpdateListener listener : new ArrayList<>(_updateListeners)) {
            if (listener.onAppUpdated(apps)) _updateListeners.remove(listener);
        }
        if (reportChanges && !added.isEmpty()) {
            for (AppAddListener listener : new ArrayList<>(_addListeners)) {
                if (listener.onAppAdded(added)) _addListeners.remove(listener);
            }
        }
        if (reportChanges && !deleted.isEmpty()) {
            for (AppDeleteListener listener : new ArrayList<>(_deleteListeners)) {
                if (listener.onAppDeleted(deleted)) _deleteListeners.remove(listener);
            }
        }
    }

    /**
     * The apps of list whose component is not in other.
     */
    private static List<App> missingFrom(List<App> list, List<App> other) {
        List<App> result = new ArrayList<>();
        for (App app : list) {
            boolean found = false;
            for (App o : other) {
                if (o._packageName.equals(app._packageName) && o._className.equals(app._className)) found = true;
            }
            if (!found) result.add(app);
        }
        return result;
    }
}
