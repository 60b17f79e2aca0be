package com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject;

import android.widget.Toast;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites.ChooseFavoriteAppActivity;

/**
 * Shows a short toast. Run it on a thread with a Looper, such as the UI
 * thread, before showing.
 */
public class ChooseFavoriteAppNotFoundToast implements Runnable {
    public ChooseFavoriteAppActivity activity;

    public ChooseFavoriteAppNotFoundToast(ChooseFavoriteAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(this.activity, R.string.application_not_found, Toast.LENGTH_SHORT).show();
    }
}
