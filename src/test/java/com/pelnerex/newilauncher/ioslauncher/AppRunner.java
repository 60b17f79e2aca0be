/*
 * Drives the app's start-up chain under Robolectric from a plain main method and captures each
 * screen it reaches. main runs the single test through JUnitCore, prints each failure trace and
 * exits with 0 or 1. run starts each activity from the intent that the previous one started, so if
 * a screen stops starting its successor, start receives null and the run fails there. save lays
 * out and renders a view tree, then writes an indented text dump of it through dump.
 */
package com.pelnerex.newilauncher.ioslauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Starts the app on the host as a user would: the launcher entry (Splashscreen_Acticity), then
 * Main_Activity, then its start button to HomeActivity; with -Dclick=<id name> it also taps that
 * view on the last screen. Each screen is saved as target/screens/<screen>.png and .txt (view tree).
 * Not a test (no "Test" in the name): run with mvn -q test-compile exec:exec@run-app [-Dclick=id].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class AppRunner {
    /**
     * Relative path, so the files land under the working directory of the run.
     */
    private static final File DIR = new File("target/screens");

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppRunner.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code lets a build step fail when the run fails.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        DIR.mkdirs();
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The same launch intent a home screen would use for this package.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = start(launch);
        save("splash", screen.getWindow().getDecorView());
        screen = start(shadowOf(screen).getNextStartedActivity());
        save("main", screen.getWindow().getDecorView());
        // The start button's click queues the next activity on the main screen's shadow, where the
        // next line picks it up.
        screen.findViewById(R.id.start).performClick();
        screen = start(shadowOf(screen).getNextStartedActivity());
        save("home", screen.getWindow().getDecorView());

        // An empty default means no extra tap.
        String click = System.getProperty("click", "");
        if (!click.isEmpty()) {
            screen.findViewById(screen.getResources().getIdentifier(click, "id", screen.getPackageName())).performClick();
            // Idling runs the work posted by the click before the code checks what the click
            // opened.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Order of preference: a started activity with a component, then a dialog still
            // showing, then the current screen as it now looks.
            if (next != null && next.getComponent() != null) {
                save(click, start(next).getWindow().getDecorView());
            } else if (dialog != null && dialog.isShowing()) {
                save(click, dialog.getWindow().getDecorView());
            } else {
                save(click, screen.getWindow().getDecorView());
            }
        }
    }

    /** Builds and shows the activity the intent names, as the system would. */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("start " + intent.getComponent().getClassName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the full lifecycle up to a resumed, visible activity.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Drains work the activity posted during start-up so the saved screen shows its result.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void save(String name, View root) throws Exception {
        // A root that was never laid out, such as a fresh dialog window, is measured and laid out
        // at the full display size.
        if (root.getWidth() == 0) {
            android.util.DisplayMetrics m = root.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, m.widthPixels, m.heightPixels);
        }
        // Math.max(1, ...) keeps createBitmap from rejecting a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(DIR, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(DIR, name + ".txt"))) {
            dump(out, root, "");
        }
        System.out.println("saved " + new File(DIR, name + ".png"));
    }

    private static void dump(PrintWriter out, View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Visible views get no marker; only GONE and INVISIBLE are written.
        String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        // Position is left and top within the parent, followed by width x height.
        out.println(indent + view.getClass().getSimpleName() + id + text + shown + " [" + view.getLeft() + "," + view.getTop()
                + " " + view.getWidth() + "x" + view.getHeight() + "]");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting indents two more spaces.
                dump(out, ((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
