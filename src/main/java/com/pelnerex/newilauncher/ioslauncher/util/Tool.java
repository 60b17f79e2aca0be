package com.pelnerex.newilauncher.ioslauncher.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import com.pelnerex.newilauncher.ioslauncher.model.App;

/**
 * Home-screen helpers. dp2px is inherited from the control-center Tool.
 */
public class Tool extends com.pelnerex.newilauncher.ioslauncher.controlcenter.utils.Tool {

    public static void vibrate(View view) {
        Vibrator vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(50);
        }
    }

    /**
     * The launcher intent of the app's activity, started in its own task.
     */
    public static Intent getIntentFromApp(App app) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(app._packageName, app._className);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Makes the views visible and fades them in over duration ms.
     */
    public static void visibleViews(long duration, View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(duration);
        }
    }

    public static void invisibleViews(long duration, View... views) {
        hideViews(duration, View.INVISIBLE, views);
    }

    public static void goneViews(long duration, View... views) {
        hideViews(duration, View.GONE, views);
    }

    /**
     * Fades the views out and then sets the given visibility. A later visibleViews cancels the
     * fade, and with it the visibility change.
     */
    private static void hideViews(long duration, final int visibility, View... views) {
        for (final View view : views) {
            view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(visibility);
                }
            });
        }
    }

    /**
     * Shrinks the view a little and back, then runs onEnd.
     */
    public static void createScaleInScaleOutAnim(final View view, final Runnable onEnd) {
        view.animate().scaleX(0.85f).scaleY(0.85f).setDuration(80).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(80).withEndAction(onEnd);
            }
        });
    }
}
