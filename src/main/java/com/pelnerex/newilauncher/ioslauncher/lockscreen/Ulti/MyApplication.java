package com.pelnerex.newilauncher.ioslauncher.lockscreen.Ulti;

import android.app.Application;

/**
 * The application object. get(), getInstance() and myApplication() all return the one instance,
 * set in onCreate, so classes without a Context of their own can reach one.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication get() {
        return instance;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication myApplication() {
        return instance;
    }
}
