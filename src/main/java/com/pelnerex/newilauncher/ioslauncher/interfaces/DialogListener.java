/*
 * Groups two dialog callbacks: one receives a new label, the other a position.
 */
package com.pelnerex.newilauncher.ioslauncher.interfaces;

public interface DialogListener {

    interface OnEditDialogListener {
        void onRename(String newLabel);
    }

    interface OnActionDialogListener {
        void onAdd(int position);
    }

}
