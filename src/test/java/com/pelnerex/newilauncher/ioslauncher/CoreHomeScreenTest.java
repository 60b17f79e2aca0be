/*
 * Runs HomeActivity under Robolectric with six stub launchable apps and checks several behaviours.
 * These are how the desktop and dock are seeded on first launch and restored on a second start,
 * what icon taps start, and how package-added and package-removed broadcasts change the pages, the
 * dock and the stored database. Apps are faked through ShadowPackageManager, and removing one
 * sends no broadcast, so tests send the broadcast themselves when the launcher should react. The
 * desktop fills asynchronously, so tests poll with waitFor before inspecting views, whose tags
 * hold the Item that pkg and layout read.
 */
package com.pelnerex.newilauncher.ioslauncher;

import static com.pelnerex.newilauncher.ioslauncher.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.activity.SettingLauncherActivity;
import com.pelnerex.newilauncher.ioslauncher.model.Item;
import com.pelnerex.newilauncher.ioslauncher.widget.AppItemView;
import com.pelnerex.newilauncher.ioslauncher.widget.CellContainer;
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
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen core through HomeActivity: first-launch layout, app start, install/remove sync.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreHomeScreenTest {
    /**
     * All six are installed in setUp for every test. The expected desktop and dock orders below
     * depend on which of them the launcher recognises.
     */
    private static final String CONTACTS = "com.android.contacts", VENDING = "com.android.vending",
            PHOTOS = "com.google.android.apps.photos", MESSAGING = "com.google.android.apps.messaging",
            CHROME = "com.android.chrome", CALCULATOR = "com.android.calculator2";
    private Application app;
    private ShadowPackageManager pm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pm = shadowOf(app.getPackageManager());
        for (String pkg : new String[]{CONTACTS, VENDING, PHOTOS, MESSAGING, CHROME, CALCULATOR}) install(pkg);
    }

    private void install(String pkg) {
        // Each stub activity is named package plus .Main and gets a MAIN filter with the LAUNCHER
        // category, so the package manager lists it as launchable.
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
    }

    private void uninstall(String pkg) {
        pm.removeActivity(new ComponentName(pkg, pkg + ".Main"));
        pm.removePackage(pkg);
    }

    /** Starts HomeActivity and waits until the app list arrived and the desktop holds pages 0..lastPage. */
    private HomeActivity start(int lastPage) throws InterruptedException {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // _pages is null until the desktop is built, so the null check comes first. With lastPage
        // 2, this waits for at least three pages.
        waitFor(() -> home.getDesktop()._pages != null && home.getDesktop()._pages.size() > lastPage);
        return home;
    }

    private static String pkg(View view) {
        Item item = (Item) view.getTag();
        // Items without an intent, such as widgets, give null, and find compares with pkg.equals,
        // so such views never match a package.
        return item.getIntent() == null ? null : item.getIntent().getComponent().getPackageName();
    }

    private static List<View> children(ViewGroup group) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) views.add(group.getChildAt(i));
        return views;
    }

    private static View find(ViewGroup group, String pkg) {
        for (View view : children(group)) if (pkg.equals(pkg(view))) return view;
        return null;
    }

    /**
     * For each child, appends its type, then x, a comma, y and the package, then ';'. Each page
     * ends with '|', and the dock packages follow. For example, a contacts icon at cell (2,2) adds
     * its type followed by 2,2com.android.contacts;. Equal strings from two starts mean identical
     * placement.
     */
    private static String layout(HomeActivity home) {
        StringBuilder sb = new StringBuilder();
        for (CellContainer page : home.getDesktop()._pages) {
            for (View v : children(page)) {
                Item item = (Item) v.getTag();
                sb.append(item.getType()).append(item._x).append(',').append(item._y).append(pkg(v)).append(';');
            }
            sb.append('|');
        }
        for (View v : children(home.getDock())) sb.append(pkg(v)).append(';');
        return sb.toString();
    }

    @Test
    public void firstLaunchSeedsDesktopAndDockAndSecondStartReadsThemBack() throws Exception {
        // Page 0 holds the widget fragment, page 1 opens first with the calendar, clock, more-apps
        // view and seeded icons, and page 2 holds every app.
        HomeActivity home = start(2);
        List<CellContainer> pages = home.getDesktop()._pages;
        assertTrue(pages.get(0).getChildAt(0) instanceof FragmentWidget);
        CellContainer page1 = pages.get(1);
        assertEquals(1, home.getDesktop().getCurrentItem());
        assertTrue(children(page1).stream().anyMatch(v -> v instanceof WidgetCalendar));
        assertTrue(children(page1).stream().anyMatch(v -> v instanceof WidgetClock));
        assertTrue(children(page1).stream().anyMatch(v -> v instanceof ViewMoreApp && ((Item) v.getTag()).getActionValue() == 8));
        // packageDesktop order: .contact, vending, calculator, .photo, chrome; from cell (2,2) on
        Item first = (Item) find(page1, CONTACTS).getTag();
        assertEquals(2, first._x);
        assertEquals(2, first._y);
        for (String p : new String[]{VENDING, CALCULATOR, PHOTOS, CHROME}) assertNotNull(p, find(page1, p));
        // all 7 apps (6 installed + this launcher) on page 2
        assertEquals(7, pages.get(2).getChildCount());
        assertEquals(3, pages.size());
        // dock: the first four packageDock matches, in order
        List<String> dock = new ArrayList<>();
        for (View v : children(home.getDock())) dock.add(pkg(v));
        assertEquals(List.of(CONTACTS, VENDING, PHOTOS, MESSAGING), dock);

        String seeded = layout(home);
        // A second HomeActivity in the same test must rebuild exactly the stored layout and again
        // open on page 1.
        HomeActivity second = start(2);
        assertEquals(seeded, layout(second));
        assertEquals(1, second.getDesktop().getCurrentItem());
    }

    @Test
    public void tapOnIconStartsAppOrSettingsOrReportsUninstalled() throws Exception {
        HomeActivity home = start(2);
        // Chrome's icon on page 1 starts Chrome, while the launcher's own icon on page 2 opens its
        // settings screen instead.
        find(home.getDesktop()._pages.get(1), CHROME).performClick();
        assertEquals(CHROME, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        find(home.getDesktop()._pages.get(2), app.getPackageName()).performClick();
        assertEquals(SettingLauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the package goes without a broadcast, so its icon stays and the start fails
        uninstall(CALCULATOR);
        // With activity checking on, starting the removed calculator's activity fails, and the
        // launcher must answer with the uninstalled toast.
        shadowOf(app).checkActivities(true);
        find(home.getDesktop()._pages.get(1), CALCULATOR).performClick();
        assertEquals(app.getString(R.string.toast_app_uninstalled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installedAppAppearsAndRemovedAppLeavesDesktopAndDock() throws Exception {
        start(2);
        // a second HomeActivity (as after a re-create): only its listeners add the app, once
        HomeActivity home = start(2);
        // install only registers the stub; the broadcast is what makes the launcher add the app,
        // and waitFor polls until some page shows it.
        install("com.example.newapp");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newapp")));
        waitFor(() -> home.getDesktop()._pages.stream().anyMatch(p -> find(p, "com.example.newapp") != null));
        assertTrue(find(home.getDesktop()._pages.get(2), "com.example.newapp") instanceof AppItemView);
        // Counting across every page and every stored desktop row of HomeActivity._db catches a
        // copy added by both activities.
        assertEquals(1, home.getDesktop()._pages.stream().flatMap(p -> children(p).stream()).filter(v -> "com.example.newapp".equals(pkg(v))).count());
        assertEquals(1, HomeActivity._db.getDesktop().stream().flatMap(List::stream)
                .filter(i -> i.getIntent() != null && "com.example.newapp".equals(i.getIntent().getComponent().getPackageName())).count());

        uninstall(CONTACTS);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + CONTACTS)));
        // The dock is polled because removal is applied asynchronously. Afterwards no page may
        // hold contacts, and the dock drops from four icons to three.
        waitFor(() -> find(home.getDock(), CONTACTS) == null);
        for (CellContainer page : home.getDesktop()._pages) assertFalse(find(page, CONTACTS) != null);
        assertEquals(3, home.getDock().getChildCount());
    }

    @Test
    public void appAddedWhenLastPageIsFullStartsANewPage() throws Exception {
        // Seventeen more apps, com.example.appa through appq, plus the six stubs and the launcher
        // itself, make 24 icons on page 2, which this test treats as full.
        for (int i = 0; i < 17; i++) install("com.example.app" + (char) ('a' + i));
        HomeActivity home = start(2);
        assertEquals(24, home.getDesktop()._pages.get(2).getChildCount());
        install("com.example.newapp");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newapp")));
        // One more app must open a fourth page (index 3) and land at cell (0,0), since x+y is 0
        // for non-negative cells. The desktop must also switch to that page.
        waitFor(() -> home.getDesktop()._pages.size() == 4);
        Item item = (Item) find(home.getDesktop()._pages.get(3), "com.example.newapp").getTag();
        assertEquals(0, item._x + item._y);
        assertEquals(3, home.getDesktop().getCurrentItem());
    }
}
