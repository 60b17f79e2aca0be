/*
 * Callback handed a list of added apps; it returns a boolean result.
 */
package com.pelnerex.newilauncher.ioslauncher.interfaces;

import com.pelnerex.newilauncher.ioslauncher.model.App;

import java.util.List;

public interface AppAddListener {
    boolean onAppAdded(List<App> appAdded);
}
