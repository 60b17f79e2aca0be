/*
 * Checks the splash entry point and Main_Activity under Robolectric, with the settings the splash
 * itself writes into static fields of Splashscreen_Acticity. The @Before builds the splash once so
 * those fields hold the shipped values, drops the Main_Activity start it queued, and clears the
 * log. Tests then overwrite single fields (the link pairs, adstatus, the ad ids) before building a
 * fresh Main_Activity. Each click's result is read as the next intent started from the activity's
 * shadow.
 */
package com.pelnerex.newilauncher.ioslauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.activity.SettingLauncherActivity;
import com.pelnerex.newilauncher.ioslauncher.activity.WallpaperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Issue 2: the launcher entry (splash) and Main_Activity, with the shipped ads-off config. */
@RunWith(RobolectricTestRunner.class)
public class EntryMainTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void shippedConfig() {
        // Building the splash fills the static config and starts Main_Activity; clearing that
        // start keeps it from being read as a click's result.
        shadowOf(Robolectric.buildActivity(Splashscreen_Acticity.class).setup().get()).clearNextStartedActivities();
        // Clearing the log lets adsOffMakesNoAdCall see only its own "ShowAds" entries.
        ShadowLog.clear();
    }

    /**
     * Each call builds and sets up a new instance, so tests set the splash fields before calling
     * it.
     */
    private Main_Activity main() {
        return Robolectric.buildActivity(Main_Activity.class).setup().get();
    }

    /**
     * Sets the URL and status of the two link pairs that Main_Activity's buttons read.
     */
    private static void links(String url1, String stat1, String url2, String stat2) {
        Splashscreen_Acticity.btn1url = url1;
        Splashscreen_Acticity.btn1stat = stat1;
        Splashscreen_Acticity.btn2url = url2;
        Splashscreen_Acticity.btn2stat = stat2;
    }

    /**
     * Returns the intent the click started, or null when it started none.
     */
    private static Intent click(Main_Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherEntryFillsConfigAndOpensMain() {
        // Nulling these first shows that the values checked below are written by this splash run.
        Splashscreen_Acticity.adstatus = null;
        Splashscreen_Acticity.btn1url = null;
        // The package's launch intent must resolve to the splash activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Splashscreen_Acticity.class.getName(), launch.getComponent().getClassName());

        Splashscreen_Acticity splash = Robolectric.buildActivity(Splashscreen_Acticity.class, launch).setup().get();
        // The splash finishes itself once Main_Activity is started, leaving the shipped values:
        // adstatus "2", an empty first link, interstitials off and no ad loaded.
        assertTrue(splash.isFinishing());
        assertEquals("2", Splashscreen_Acticity.adstatus);
        assertEquals("", Splashscreen_Acticity.btn1url);
        assertNotNull(Splashscreen_Acticity.adtypeint);
        assertFalse(Splashscreen_Acticity.intrads);
        assertFalse(Splashscreen_Acticity.fb_interstitialAd.isAdLoaded());
        assertFalse(Splashscreen_Acticity.ad_interstitialAd.isLoaded());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main_Activity.class.getName(), next.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(Main_Activity.class, next).setup().get().findViewById(R.id.start));
    }

    @Test
    public void startOpensHome() {
        assertEquals(HomeActivity.class.getName(), click(main(), R.id.start).getComponent().getClassName());
    }

    @Test
    public void shareSendsStoreLinkThroughChooser() {
        Intent chooser = click(main(), R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the store page link built from the package name.
        assertEquals("http://play.google.com/store/apps/details?id=" + context.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void linkButtonsOpenTheirUrlInCustomTab() {
        // With both pairs usable, btn3 and btn4 open the same URLs as btn1 and btn2.
        links("https://one.example", "1", "https://two.example", "1");
        Main_Activity activity = main();
        String[] expected = {"https://one.example", "https://two.example", "https://one.example", "https://two.example"};
        int[] ids = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(View.VISIBLE, activity.findViewById(ids[i]).getVisibility());
            Intent tab = click(activity, ids[i]);
            assertEquals(expected[i], tab.getDataString());
            // The session extra marks the started intent as a custom tab.
            assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        }
    }

    @Test
    public void linkButtonsNeedAUsablePairAndFallBackToTheOther() {
        // With the shipped empty first link, btn1 is hidden.
        assertEquals(View.GONE, main().findViewById(R.id.btn1).getVisibility());
        // A first pair with status "2" and a second URL of the literal string "null" leave btn3
        // hidden as well.
        links("https://one.example", "2", "null", "1");
        assertEquals(View.GONE, main().findViewById(R.id.btn3).getVisibility());

        // With an empty first pair and a usable second one, btn1 is shown, and both btn1 and btn3
        // open the second URL.
        links("", "", "https://two.example", "1");
        Main_Activity activity = main();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn1).getVisibility());
        assertEquals("https://two.example", click(activity, R.id.btn1).getDataString());
        assertEquals("https://two.example", click(activity, R.id.btn3).getDataString());
    }

    @Test
    public void adsOffMakesNoAdCall() {
        // Ad ids are set so only adstatus decides: with the shipped value none of the three
        // screens logs under "ShowAds", and with "1" Main_Activity does.
        Splashscreen_Acticity.fbnative = "native-id";
        Splashscreen_Acticity.fbbanner = "banner-id";
        main();
        Robolectric.buildActivity(SettingLauncherActivity.class).setup();
        Robolectric.buildActivity(WallpaperActivity.class).setup();
        assertTrue(ShadowLog.getLogsForTag("ShowAds").isEmpty());

        // This value is left in place; the next @Before rebuilds the splash, which writes adstatus
        // again, as the entry test shows.
        Splashscreen_Acticity.adstatus = "1";
        main();
        assertFalse(ShadowLog.getLogsForTag("ShowAds").isEmpty());
    }

    @Test
    public void backFinishesTheTask() {
        // Back finishes the activity and starts nothing.
        Main_Activity activity = main();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
