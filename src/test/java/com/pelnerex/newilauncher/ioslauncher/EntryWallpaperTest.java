/*
 * Drives the bundled-wallpaper flow under Robolectric with native graphics. The test opens the
 * wallpaper grid, taps a cell, builds the full-image preview from the intent the grid started,
 * presses Set, and picks home, lock or both in the dialog. Home results are read from
 * WallpaperShadow's static bitmap, which is cleared before each test. Lock results are read from
 * Settings and from the image WidgetService shows. Results can arrive after a click returns, so
 * await alternates idling the main looper with short sleeps until a value appears.
 */
package com.pelnerex.newilauncher.ioslauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.GridView;

import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.activity.WallpaperActivity;
import com.pelnerex.newilauncher.ioslauncher.lockscreen.Activity.FullImageActivity;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.Services.WidgetService;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.helper.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Issue 7: pick a bundled wallpaper and set it for home, lock or both. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntryWallpaperTest {
    /**
     * Application context, used for string resources and for reading Settings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The shadow's bitmap is static and outlives a test. Without this reset, the lock-only
        // null check and homeWallpaper's wait could see a bitmap left by an earlier test.
        WallpaperShadow.bitmap = null;
        // Runs the splash activity through setup and then drops the activities it asked to start,
        // so the started-activity queue read later begins empty.
        shadowOf(Robolectric.buildActivity(Splashscreen_Acticity.class).setup().get()).clearNextStartedActivities();
    }

    /** Opens the wallpaper grid, taps cell 12 (img16) and presses Set on the preview. */
    private Dialog pickAndSet(int button) {
        WallpaperActivity grid = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        GridView gridView = grid.findViewById(R.id.gallery_gridView);
        // The grid must hold 15 bundled wallpapers; position 12 is the thirteenth cell.
        assertEquals(15, gridView.getAdapter().getCount());
        // The adapter builds a fresh view for position 12 with no view to reuse. The same position
        // is passed as the click position, and the started intent must carry it as the "id" extra.
        gridView.performItemClick(gridView.getAdapter().getView(12, null, gridView), 12, 0);
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(12, open.getIntExtra("id", -1));

        // The preview is built from the very intent the grid started, so it receives the same id
        // extra.
        FullImageActivity preview = Robolectric.buildActivity(FullImageActivity.class, open).setup().get();
        preview.findViewById(R.id.preview_set).performClick();
        // Set opens a dialog. The most recent dialog gets the chosen button press and is returned,
        // so callers can check that it closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        return dialog;
    }

    /** The pixel is img16's colour, give or take the rounding of a decode (each channel within 2). */
    private static void assertImg16(int pixel) {
        // The reference colour is the top-left pixel of the same resource decoded directly.
        int expected = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.img16).getPixel(0, 0);
        // Each pass compares one 8-bit channel of the ARGB int: shifts 0, 8, 16 and 24 give blue,
        // green, red and alpha. For example, expected 0xFF102030 against 0xFF112031 passes, since
        // no channel differs by more than 1. A failure message shows the actual pixel in hex.
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Integer.toHexString(pixel), Math.abs((expected >> shift & 0xff) - (pixel >> shift & 0xff)) <= 2);
        }
    }

    /**
     * Polls up to 200 rounds of 25 ms, about 5 s. It idles the main looper before each check so
     * posted callbacks run, returns the first non-null value, and throws "timed out" otherwise.
     */
    private static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.call();
            if (result != null) return result;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    private Bitmap homeWallpaper() throws Exception {
        // Waits until something has called setBitmap on the wallpaper shadow.
        return await(() -> WallpaperShadow.bitmap);
    }

    @Test
    public void ownBannerTapWithNoAppForTheLinkShowsAToast() {
        // With checkActivities on, starting an activity that no installed app resolves throws.
        // This makes the banner's link unresolvable, so the toast path runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WallpaperActivity grid = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        grid.findViewById(R.id.img_ads).performClick();
        assertEquals(context.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setHomeSetsTheSystemWallpaper() throws Exception {
        Dialog dialog = pickAndSet(R.id.btnSetHomeScreeen);
        // The dialog must dismiss itself once a choice is made.
        assertFalse(dialog.isShowing());
        assertEquals("Set Wallpaper Success", ShadowToast.getTextOfLatestToast());
        // The bitmap may reach the shadow after the click returns, hence the wait.
        assertImg16(homeWallpaper().getPixel(0, 0));
        // the home screen's window shows the system wallpaper behind it
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0);
    }

    @Test
    public void setLockIsShownByWidgetService() throws Exception {
        pickAndSet(R.id.btnSetLockScreeen);
        assertEquals("Set LockScreen Image Success", ShadowToast.getTextOfLatestToast());
        // The lock choice stores img16's resource id as a string in Settings, not a bitmap. It
        // must leave the system wallpaper unset.
        assertEquals(String.valueOf(R.drawable.img16), Settings.get().getWallpaper(context));
        assertNull(WallpaperShadow.bitmap);

        // Only create is run on the service. The lambda returns null until imgBg holds a
        // BitmapDrawable, so await keeps polling.
        WidgetService service = Robolectric.buildService(WidgetService.class).create().get();
        Bitmap shown = await(() -> service.imgBg.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) service.imgBg.getDrawable()).getBitmap() : null);
        assertImg16(shown.getPixel(0, 0));
    }

    @Test
    public void setBothSetsHomeAndLock() throws Exception {
        pickAndSet(R.id.btnSetBothScreeen);
        assertEquals("Set Image Success", ShadowToast.getTextOfLatestToast());
        // Both stores the lock id and also sets the system wallpaper.
        assertEquals(String.valueOf(R.drawable.img16), Settings.get().getWallpaper(context));
        assertImg16(homeWallpaper().getPixel(0, 0));
    }

    @Test
    public void bannerTapWithEmptyAddressShowsToast() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The preview is started directly with id 0, skipping the grid.
        FullImageActivity preview = Robolectric.buildActivity(FullImageActivity.class, new Intent().putExtra("id", 0)).setup().get();
        preview.findViewById(R.id.img_ads).performClick();
        assertEquals(context.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());
    }
}
