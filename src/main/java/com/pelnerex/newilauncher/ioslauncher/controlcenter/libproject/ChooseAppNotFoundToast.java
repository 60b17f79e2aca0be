package com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject;

import android.widget.Toast;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites.ChooseAppActivity;

/**
 * Shows a short toast. Run it on a thread with a Looper, such as the UI
 * thread.
 */
public class ChooseAppNotFoundToast implements Runnable {
    public ChooseAppActivity activity;

    public ChooseAppNotFoundToast(ChooseAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(this.activity, R.string.application_not_found, Toast.LENGTH_SHORT).show();
    }
}
