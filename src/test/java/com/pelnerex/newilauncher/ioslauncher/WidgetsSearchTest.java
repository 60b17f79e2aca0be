package com.pelnerex.newilauncher.ioslauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.fragment.SearchFullScreenDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The full-screen search, opened from the widget page's search bar.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsSearchTest {

    @Test
    public void searchFiltersStartsAppAndSearchesWebStoreAndMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        String[] names = {"Calculator", "Calendar", "Camera", "Clock", "Contacts", "Files", "Gallery", "Maps", "Music", "Notes"};
        for (String name : names) {
            ComponentName cn = new ComponentName("com.example." + name.toLowerCase(), "com.example.Main");
            pm.addActivityIfNotPresent(cn).nonLocalizedLabel = name;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(cn, filter);
        }
        HomeActivity home = WidgetsPageTest.start();
        WidgetsPageTest.widgetPage(home).findViewById(R.id.search_back_ground).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchFullScreenDialog search = (SearchFullScreenDialog) home.getSupportFragmentManager().findFragmentByTag(SearchFullScreenDialog.TAG);
        assertEquals(8, search.mSearchAdapter.getItemCount());

        EditText field = search.edtLight;
        field.setText("ca");
        WidgetsPageTest.waitFor(() -> search.mSearchAdapter.getItemCount() == 3);
        field.setText("");
        WidgetsPageTest.waitFor(() -> search.mSearchAdapter.getItemCount() == 8);
        field.setText("cam");
        WidgetsPageTest.waitFor(() -> search.mSearchAdapter.getItemCount() == 1);

        search.getView().findViewById(R.id.rll_search_web).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
        assertEquals("cam", web.getStringExtra(SearchManager.QUERY));
        search.getView().findViewById(R.id.rll_search_store).performClick();
        assertEquals("market://search?q=cam&c=apps", shadowOf(app).getNextStartedActivity().getDataString());
        search.getView().findViewById(R.id.rll_search_map).performClick();
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals("geo:0,0?q=cam", map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getPackage());

        RecyclerView results = search.getView().findViewById(R.id.rcv_search);
        WidgetsPageTest.waitFor(() -> results.getChildCount() == 1);
        results.getChildAt(0).findViewById(R.id.img_contact).performClick();
        assertEquals("com.example.camera", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        search.getView().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag(SearchFullScreenDialog.TAG));
    }

    @Test
    public void dismissedSearchStopsItsReceiverAndSignalListener() throws Exception {
        HomeActivity home = WidgetsPageTest.start();
        WidgetsPageTest.widgetPage(home).findViewById(R.id.search_back_ground).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchFullScreenDialog search = (SearchFullScreenDialog) home.getSupportFragmentManager().findFragmentByTag(SearchFullScreenDialog.TAG);
        assertEquals(R.drawable.ic_signal_4, signal(home, search, 25));
        search.getView().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // a later signal change no longer reaches the dismissed dialog, and none of its receivers stays
        assertEquals(R.drawable.ic_signal_4, signal(home, search, 10));
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.broadcastReceiver.getClass().getName().startsWith(SearchFullScreenDialog.class.getName()));
        }
    }

    /** Reports a GSM strength (ASU) to the listeners; returns the dialog's signal icon. */
    private static int signal(HomeActivity home, SearchFullScreenDialog search, int asu) {
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(new SignalStrength() {
            @Override
            public int getGsmSignalStrength() {
                return asu;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(search.imgSignal.getDrawable()).getCreatedFromResId();
    }
}
