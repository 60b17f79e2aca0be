package com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

import com.pelnerex.newilauncher.ioslauncher.controlcenter.utils.Tool;

/**
 * A spinner in a dialog that the user cannot cancel; ChooseAppActivity shows it while the list of
 * music apps loads.
 */
public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(context);
        int padding = Tool.dp2px(16);
        progressBar.setPadding(padding, padding, padding, padding);
        setContentView(progressBar);
        setCancelable(false);
    }
}
