/*
 * A serializable holder for a label, package name and class name, plus a checked flag that is read
 * and set only through getChecked and setChecked.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject;

import java.io.Serializable;

public final class StrObject implements Serializable {
    public String label;
    public String packageName;
    public String className;
    private boolean isChecked;

    public boolean getChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
