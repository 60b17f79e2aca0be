/*
 * Maps an Action value to what it starts. Its one action, LauncherSettings, opens
 * SettingLauncherActivity through the given context.
 */
package com.pelnerex.newilauncher.ioslauncher.util;

import android.content.Context;
import android.content.Intent;

import com.pelnerex.newilauncher.ioslauncher.activity.SettingLauncherActivity;

/**
 * Launcher actions that icons and tiles can run.
 */
public class LauncherAction {
    public enum Action {LauncherSettings}

    public static void RunAction(Action action, Context context) {
        switch (action) {
            case LauncherSettings:
                context.startActivity(new Intent(context, SettingLauncherActivity.class));
                break;
        }
    }
}
