/*
 * Exercises the home screen's widget pages through HomeActivity: the contacts row, suggested apps,
 * photo, week, calendar and clock widgets, and the settings tile. Before each test, nine
 * launchable apps are registered with the package manager along with a contacts provider; the
 * photo test also registers a media provider. start builds HomeActivity and waits until the
 * desktop has more than one page, and widgetPage takes the first child of page 0. Work from
 * background threads shows up through the main looper, so waitFor idles it in 10 ms steps for up
 * to 300 rounds.
 */
package com.pelnerex.newilauncher.ioslauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.activity.SettingLauncherActivity;
import com.pelnerex.newilauncher.ioslauncher.adapter.ContactAdapter;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.musicplayer.ContanValue;
import com.pelnerex.newilauncher.ioslauncher.model.ContactModel;
import com.pelnerex.newilauncher.ioslauncher.widget.FragmentWidget;
import com.pelnerex.newilauncher.ioslauncher.widget.ViewMoreApp;
import com.pelnerex.newilauncher.ioslauncher.widget.more.WidgetCalendar;
import com.pelnerex.newilauncher.ioslauncher.widget.more.WidgetClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/**
 * The widget page (desktop page 0) and the widgets of page 1, through HomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsPageTest {
    private Application app;

    /** Two contacts with numbers; Alice has two numbers. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            // Three phone rows for two contact ids. The first contact's two numbers share id 1, so
            // the widget must count two contacts, not three.
            c.addRow(row(projection, 1L, "Alice", "555-0101"));
            c.addRow(row(projection, 1L, "Alice", "555-0199"));
            c.addRow(row(projection, 2L, "Bob", "555-0102"));
            return c;
        }
        private static Object[] row(String[] projection, long id, String name, String number) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                String col = projection[i];
                // Each row fills only the projection columns it knows (contact id, display name
                // and number); any other column gets null.
                row[i] = col.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID) ? id
                        : col.equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? name
                        : col.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? number : null;
            }
            return row;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** One gallery image, whose file is written by the test. */
    public static class Media extends Contacts {
        /**
         * Set by the test before the provider is registered.
         */
        static String path;
        @Override
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            // The three values are placed by position, not by column name. MatrixCursor rejects a
            // row whose length differs from the projection's.
            c.addRow(new Object[]{"photo.png", path, 1L});
            return c;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Nine apps, com.example.app1 to app9, each with a MAIN/LAUNCHER filter so a launcher
        // query finds them.
        for (int i = 1; i <= 9; i++) {
            ComponentName cn = new ComponentName("com.example.app" + i, "com.example.app" + i + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
        }
        // Answers queries on the contacts authority with the fixed rows above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static HomeActivity start() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Pages are built asynchronously; more than one page means page 1's widgets exist too.
        waitFor(() -> home.getDesktop()._pages != null && home.getDesktop()._pages.size() > 1);
        return home;
    }

    static FragmentWidget widgetPage(HomeActivity home) {
        return (FragmentWidget) home.getDesktop()._pages.get(0).getChildAt(0);
    }

    /**
     * Returns the first match in depth-first order, or null. A child group holding a match is
     * searched twice, once to test it and once to return the result.
     */
    static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (type.isInstance(v)) return type.cast(v);
            if (v instanceof ViewGroup && find((ViewGroup) v, type) != null) return find((ViewGroup) v, type);
        }
        return null;
    }

    private static int count(FragmentWidget page, int id) {
        RecyclerView rcv = page.findViewById(id);
        // Returns -1 when no adapter is set yet and 0 for an adapter with no items.
        return rcv.getAdapter() == null ? -1 : rcv.getAdapter().getItemCount();
    }

    @Test
    public void contactsRowListsContactsAndTapDials() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        FragmentWidget page = widgetPage(start());
        // The duplicate-number contact counts once, giving two rows.
        assertEquals(2, count(page, R.id.rcv_contact));
        RecyclerView rcv = page.findViewById(R.id.rcv_contact);
        waitFor(() -> rcv.getChildCount() == 2);
        assertEquals("Alice", ((TextView) rcv.getChildAt(0).findViewById(R.id.tv_contact_name)).getText().toString());
        // Tapping the second row starts ACTION_DIAL with that contact's number as a tel: uri.
        rcv.getChildAt(1).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0102", dial.getDataString());
    }

    @Test
    public void contactsRowReloadsAfterTheContactsGrant() throws Exception {
        HomeActivity home = start();
        FragmentWidget page = widgetPage(home);
        // Without the contacts permission, the row has an adapter but no items.
        assertEquals(0, count(page, R.id.rcv_contact));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        home.onRequestPermissionsResult(202, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The reload may be delayed, so the clock is advanced 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(2, count(page, R.id.rcv_contact));
    }

    @Test
    public void contactRowBindsTheContactOfItsPosition() {
        // The click callback does nothing; only binding is checked.
        ContactAdapter adapter = new ContactAdapter(app, Arrays.asList(new ContactModel("Alice", "555-0101", null),
                new ContactModel("Bob", "555-0102", null)), (list, pos) -> { });
        // A bare FrameLayout parent and view type 0 are enough to inflate a row.
        ContactAdapter.ContactHolder holder = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("Bob", holder.tvContactname.getText().toString());
    }

    @Test
    public void widgetPageListensOnlyWhileAttached() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        waitFor(() -> home.getDesktop()._pages != null && home.getDesktop()._pages.size() > 1);
        Intent reload = new Intent(ContanValue.INIT_CONTACT);
        // UpdateDesktop rebuilds the pages. Exactly one matching receiver afterwards means the
        // earlier page's receiver did not stay registered alongside the new one.
        home.getDesktop().UpdateDesktop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(app).getReceiversForIntent(reload).size());
        // Tearing the activity down detaches the page, which must unregister its receiver.
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(app).getReceiversForIntent(reload).size());
    }

    @Test
    public void widgetPageLayoutSettles() throws Exception {
        FragmentWidget page = widgetPage(start());
        shadowOf(Looper.getMainLooper()).idle();
        // styling the containers once must not ask for yet another layout pass after every pass
        assertFalse(page.findViewById(R.id.contact_container).isLayoutRequested());
    }

    @Test
    public void suggestionsExpandCollapseAndStartAnApp() throws Exception {
        FragmentWidget page = widgetPage(start());
        waitFor(() -> page.mAppSuggestAdapter != null);
        // Eight suggestions are kept. Collapsed, the list shows 4; a tap on the container toggles
        // to all 8 and back.
        assertEquals(8, page.mAppSuggest.size());
        assertEquals(4, count(page, R.id.rcv_app_suggest));
        page.findViewById(R.id.suggest_container).performClick();
        assertEquals(8, count(page, R.id.rcv_app_suggest));
        page.findViewById(R.id.suggest_container).performClick();
        // Collapsing may be posted, so 1 s of clock time is run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, count(page, R.id.rcv_app_suggest));

        RecyclerView rcv = page.findViewById(R.id.rcv_app_suggest);
        waitFor(() -> rcv.getChildCount() == 4);
        // Tapping the icon of the third visible suggestion must start that app's package.
        rcv.getChildAt(2).findViewById(R.id.img_contact).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(page.mAppSuggest.get(2).getPackageName(), started.getComponent().getPackageName());
    }

    @Test
    public void photoWidgetShowsAnImageFromMediaStore() throws Exception {
        // An 8x8 PNG in the cache directory serves as the gallery image the media provider points
        // to.
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Media.path = file.getPath();
        // Registered only here, so the other tests run with no gallery provider.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageView image = widgetPage(start()).photoSlideView.findViewById(R.id.image_view);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // The loaded image is shown with no top padding.
        assertEquals(0, image.getPaddingTop());
    }

    @Test
    public void weekCalendarClockAndSettingsTile() throws Exception {
        HomeActivity home = start();
        Calendar now = Calendar.getInstance();
        TextView week = widgetPage(home).timeWidgetView.findViewById(R.id.tv_time);
        // The week widget shows WEEK, a newline, and the week of the year from the default
        // Calendar.
        assertEquals("WEEK\n" + now.get(Calendar.WEEK_OF_YEAR), week.getText().toString());

        ViewGroup page1 = home.getDesktop()._pages.get(1);
        WidgetCalendar calendar = find(page1, WidgetCalendar.class);
        TextView month = calendar.findViewById(R.id.tv_date);
        // Robolectric leaves the window's visibility at GONE; a TextClock ticks once it is shown,
        // and it reads the device clock, which Robolectric fakes.
        month.onVisibilityAggregated(true);
        // Robolectric's clock, the same one the TextClocks read.
        long clockNow = ShadowSystem.currentTimeMillis();
        assertEquals(DateFormat.format("MMMM", clockNow).toString(), month.getText().toString());
        RecyclerView days = calendar.findViewById(R.id.rcv_calendar);
        // More than 28 bound cells means at least a whole month has been laid out.
        waitFor(() -> days.getChildCount() > 28);
        int today = 0;
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView day = days.getChildAt(i).findViewById(R.id.tv_day);
            // Only today's cell carries a background, so exactly one is counted and it must show
            // today's day of the month.
            if (day.getBackground() != null) {
                today++;
                assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), day.getText().toString());
            }
        }
        assertEquals(1, today);

        // The first TextView inside the clock widget, found depth-first.
        TextView clock = find(find(page1, WidgetClock.class), TextView.class);
        // The expected pattern follows the device's 24-hour setting.
        String pattern = DateFormat.is24HourFormat(app) ? "H:mm" : "h:mm";
        clock.onVisibilityAggregated(true);
        assertEquals(DateFormat.format(pattern, clockNow).toString(), clock.getText().toString());

        ViewMoreApp tile = find(page1, ViewMoreApp.class);
        assertNotNull(tile);
        // Tapping the ribbon must open the launcher settings. The start may be delayed, so 1 s of
        // clock time is run first.
        tile.mShimmerRibbonView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SettingLauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
