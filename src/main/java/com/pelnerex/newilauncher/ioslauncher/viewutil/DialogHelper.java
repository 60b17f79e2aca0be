package com.pelnerex.newilauncher.ioslauncher.viewutil;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Small material dialogs shared by the launcher screens.
 */
public class DialogHelper {

    /**
     * Shows a dialog with a title, a message and one button; onPositive runs when it is tapped.
     */
    public static void alertDialog(Context context, String title, String content, String positive, MaterialDialog.SingleButtonCallback onPositive) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positive)
                .onPositive(onPositive)
                .show();
    }
}
