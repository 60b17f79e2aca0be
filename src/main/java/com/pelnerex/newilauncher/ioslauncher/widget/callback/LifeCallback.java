/*
 * Declares lifecycle hooks, with Bundle state passed on create and save, for widgets to implement.
 */
package com.pelnerex.newilauncher.ioslauncher.widget.callback;

import android.os.Bundle;

public interface LifeCallback {

    void OnCreate(Bundle instance);

    void OnDestroy();

    void OnPause();

    void OnResume();

    void OnLowMemory();

    void OnSaveInstanceState(Bundle outState);

}
