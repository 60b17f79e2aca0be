/*
 * Builds a titleless dialog in code: a horizontal row holding a spinner and a text view, with 16dp
 * padding. The text is set through setContentText. backPressed starts false, so a fresh dialog
 * ignores the back key.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnerex.newilauncher.ioslauncher.controlcenter.utils.Tool;

/**
 * Modal "Loading..." dialog: a spinner and a line of text. The back key dismisses it only after
 * setBackPressed(true).
 */
public class CustomLoadingDialog extends Dialog {
    private TextView tvContent;
    private boolean backPressed;

    public CustomLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = Tool.dp2px(16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        tvContent = new TextView(context);
        // Left padding only, so the text sits 16dp from the spinner.
        tvContent.setPadding(padding, 0, 0, 0);
        layout.addView(tvContent);
        setContentView(layout);
    }

    public void setContentText(String text) {
        tvContent.setText(text);
    }

    public void setBackPressed(boolean backPressed) {
        this.backPressed = backPressed;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so when the flag is false the key is swallowed instead of
        // cancelling the dialog.
        if (backPressed) {
            dismiss();
        }
    }
}
