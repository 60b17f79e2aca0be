/*
 * Callback handed a list of updated apps; it returns a boolean result.
 */
package com.pelnerex.newilauncher.ioslauncher.interfaces;

import com.pelnerex.newilauncher.ioslauncher.model.App;

import java.util.List;

public interface AppUpdateListener {
    boolean onAppUpdated(List<App> appUpdated);
}
