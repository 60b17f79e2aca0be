/*
 * Callback handed a list of deleted apps; it returns a boolean result.
 */
package com.pelnerex.newilauncher.ioslauncher.interfaces;

import com.pelnerex.newilauncher.ioslauncher.model.App;

import java.util.List;

public interface AppDeleteListener {
    boolean onAppDeleted(List<App> appDeleted);
}
