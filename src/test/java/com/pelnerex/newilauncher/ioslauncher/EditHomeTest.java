/*
 * Drives HomeActivity under Robolectric through desktop editing, the desktop lock, choosing the
 * home page, widget picking, drag and drop between pages and the dock, the app drawer, the
 * search-bar clock and the install-shortcut broadcast. setUp registers five launchable activities
 * with the shadow package manager, so the first-launch desktop and dock have apps to lay out.
 * start() builds the activity and waits until at least three desktop pages exist before a test
 * acts. Helpers find a cell's view through its Item tag, turn a cell into a screen point, and
 * replay a long press, move and lift as a drag. Time moves only through idle(), which advances the
 * main looper clock, so delayed posts and animations run only when a test calls it.
 */
package com.pelnerex.newilauncher.ioslauncher;

import static com.pelnerex.newilauncher.ioslauncher.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.manager.Setup;
import com.pelnerex.newilauncher.ioslauncher.model.Item;
import com.pelnerex.newilauncher.ioslauncher.util.Definitions;
import com.pelnerex.newilauncher.ioslauncher.widget.CellContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

/**
 * Desktop editing, drag and drop, app drawer, search-bar clock and install-shortcut, each
 * through HomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class EditHomeTest {
    /**
     * Package names registered in setUp; MESSAGING is the app the drag test expects in dock cell 3
     * of the first-launch layout.
     */
    private static final String CONTACTS = "com.android.contacts", VENDING = "com.android.vending",
            PHOTOS = "com.google.android.apps.photos", MESSAGING = "com.google.android.apps.messaging",
            CHROME = "com.android.chrome";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each package gets an activity named pkg + ".Main" with a MAIN/LAUNCHER filter, so it
        // resolves as a launchable app.
        for (String pkg : new String[]{CONTACTS, VENDING, PHOTOS, MESSAGING, CHROME}) {
            ComponentName cn = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
        }
    }

    /**
     * Advances the main looper's clock by ms and runs everything due by then; a delayed post that
     * falls after that point stays queued.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts HomeActivity (page 1 shown) once the first-launch desktop has pages 0..2. */
    private HomeActivity start() throws InterruptedException {
        // setup() runs the activity through create, start and resume; the wait needs more than two
        // pages, so pages 0..2 exist, and the 500 ms idle lets the posts from page setup finish.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.getDesktop()._pages != null && home.getDesktop()._pages.size() > 2);
        idle(500);
        return home;
    }

    /**
     * Scans the children in order and returns the first whose Item sits at (x, y), or null for an
     * empty cell; each child is expected to carry an Item tag.
     */
    private static View at(ViewGroup grid, int x, int y) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            Item item = (Item) grid.getChildAt(i).getTag();
            if (item._x == x && item._y == y) return grid.getChildAt(i);
        }
        return null;
    }

    /**
     * Expects an item whose intent names a component, as app icons do; a shortcut or widget
     * without one would fail here.
     */
    private static String pkg(View view) {
        return ((Item) view.getTag()).getIntent().getComponent().getPackageName();
    }

    /** The screen point at the centre of cell (x, y) of a grid of cols x rows cells. */
    private static float[] cell(View grid, int x, int y, int cols, int rows) {
        // Example: a grid at screen (0, 100) sized 400 x 600 with 4 x 6 cells gives, for cell (2,
        // 3), x = 0 + 2.5 * 400 / 4 = 250 and y = 100 + 3.5 * 600 / 6 = 450.
        int[] loc = new int[2];
        grid.getLocationOnScreen(loc);
        return new float[]{loc[0] + (x + .5f) * grid.getWidth() / cols, loc[1] + (y + .5f) * grid.getHeight() / rows};
    }

    private static void touch(View view, int action, float[] p) {
        // Builds a single-pointer event at p with zero down and event times and dispatches it
        // straight to the given view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[0], p[1], 0));
    }

    /** Long-presses the icon, moves it to the point and lifts the finger there. */
    private static void drag(View icon, float[] to) {
        // The long click must be handled for the drag to start; the move and the lift then use the
        // same point, and the 100 ms idle lets the drop's posted work run.
        assertTrue(icon.performLongClick());
        touch(icon, MotionEvent.ACTION_MOVE, to);
        touch(icon, MotionEvent.ACTION_UP, to);
        idle(100);
    }

    @Test
    public void longPressOnPageStartsEditModeAndTapOrBackEndsIt() throws Exception {
        HomeActivity home = start();
        CellContainer page = home.getDesktop().getCurrentPage();
        assertTrue(page.performLongClick());
        idle(500);
        assertTrue(home.getDesktop().getInEditMode());
        assertEquals(View.VISIBLE, home.getDesktopOptionView().getVisibility());
        assertEquals(View.GONE, home.dockBlur.getVisibility());
        assertEquals(View.INVISIBLE, home.getSearchBar().getVisibility());
        assertEquals(View.GONE, home.getDesktopIndicator().getVisibility());

        home.onBackPressed();
        idle(500);
        assertFalse(home.getDesktop().getInEditMode());
        assertEquals(View.INVISIBLE, home.getDesktopOptionView().getVisibility());
        assertEquals(View.VISIBLE, home.dockBlur.getVisibility());
        assertEquals(View.VISIBLE, home.getSearchBar().getVisibility());

        // A second long press re-enters edit mode, and a plain click on the page must end it
        // without any idle in between.
        page.performLongClick();
        page.performClick();
        assertFalse(home.getDesktop().getInEditMode());
    }

    @Test
    public void lockedDesktopStartsNoDragAndUnlocksFromEditMode() throws Exception {
        HomeActivity home = start();
        home.getDesktop().getCurrentPage().performLongClick();
        // The Lock option both stores the lock setting and relabels itself to Unlock.
        home.getDesktopOptionView().findViewById(R.id.edit_option_lock).performClick();
        assertTrue(Setup.appSettings().getDesktopLock());
        assertEquals(app.getString(R.string.edit_unlock), ((TextView) home.getDesktopOptionView().findViewById(R.id.edit_option_lock)).getText().toString());
        home.onBackPressed();

        // Page 2 holds first-launch apps, so cell (0, 0) has an icon.
        View icon = at(home.getDesktop()._pages.get(2), 0, 0);
        icon.performLongClick();
        // Calling startDragNDropOverlay directly as well shows that even an explicit request is
        // refused while locked: no drag item is held and the icon stays visible.
        home.getItemOptionView().startDragNDropOverlay(icon, (Item) icon.getTag(), Definitions.ItemPosition.Desktop);
        assertNull(home.getItemOptionView().getDragItem());
        assertEquals(View.VISIBLE, icon.getVisibility());

        // a long press on a page still enters edit mode, where Unlock clears the lock
        assertTrue(home.getDesktop().getCurrentPage().performLongClick());
        assertTrue(home.getDesktop().getInEditMode());
        home.getDesktopOptionView().findViewById(R.id.edit_option_lock).performClick();
        assertFalse(Setup.appSettings().getDesktopLock());
    }

    @Test
    public void setHomePageAndBackReturnsToIt() throws Exception {
        HomeActivity home = start();
        // Passing false jumps to page 2 without a smooth scroll, so no idle is needed before
        // reading the page.
        home.getDesktop().setCurrentItem(2, false);
        home.getDesktop().getCurrentPage().performLongClick();
        home.getDesktopOptionView().findViewById(R.id.edit_option_home).performClick();
        // The Home option stores the page shown, index 2, as the home page.
        assertEquals(2, Setup.appSettings().getDesktopPageCurrent());
        home.onBackPressed(); // leaves edit mode only
        assertEquals(2, home.getDesktop().getCurrentItem());

        // From page 1, back with no edit mode open returns to the stored home page.
        home.getDesktop().setCurrentItem(1, false);
        home.onBackPressed();
        assertEquals(2, home.getDesktop().getCurrentItem());
    }

    @Test
    public void pickedSystemWidgetIsConfiguredOrPlacedOnCurrentPage() throws Exception {
        HomeActivity home = start();
        home.getDesktop().setCurrentItem(2, false);
        home.getDesktop().getCurrentPage().performLongClick();
        home.getDesktopOptionView().findViewById(R.id.edit_option_widget).performClick();
        // The Widget option starts the platform picker for a result, with an id the launcher
        // allocated in its extras.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.intent.getAction());
        assertEquals(HomeActivity.REQUEST_PICK_APPWIDGET, pick.requestCode);
        int id = pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

        // the system picker binds the id and hands it back
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        float density = home.getResources().getDisplayMetrics().density;
        info.minWidth = (int) (100 * density); // 2 cells of 70dp less 30dp
        info.minHeight = (int) (40 * density); // 1 cell
        // The info is registered for the id on the shadow of the launcher's static
        // AppWidgetManager, where the activity's lookup finds it.
        shadowOf(HomeActivity._appWidgetManager).putWidgetInfo(id, info);
        Intent data = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // receiveResult routes the result to onActivityResult under REQUEST_PICK_APPWIDGET; with
        // no configure activity set, the widget is placed at once.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, data);

        // The 2 x 1 widget is expected at cell (2, 1) of page 2, and it is also saved to that page
        // in the data manager.
        Item widget = (Item) at(home.getDesktop()._pages.get(2), 2, 1).getTag();
        assertEquals(Item.Type.WIDGET, widget.getType());
        assertEquals(id, widget.getWidgetValue());
        assertEquals(2, widget._spanX);
        assertEquals(1, widget._spanY);
        assertTrue(Setup.dataManager().getDesktop().get(2).stream().anyMatch(i -> i._widgetValue == id));

        // a widget as large as the page finds no room: a toast, and nothing is stored
        info.minWidth = info.minHeight = (int) (1000 * density);
        // Calling onActivityResult with REQUEST_CREATE_APPWIDGET goes straight to placement, as
        // the result of a configure step would.
        shadowOf(HomeActivity._appWidgetManager).putWidgetInfo(id + 2, info);
        home.onActivityResult(HomeActivity.REQUEST_CREATE_APPWIDGET, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id + 2));
        assertEquals(app.getString(R.string.edit_no_space), ShadowToast.getTextOfLatestToast());
        assertFalse(Setup.dataManager().getDesktop().get(2).stream().anyMatch(i -> i._widgetValue == id + 2));

        // a provider with a configure activity goes there first, with REQUEST_CREATE_APPWIDGET
        info.configure = new ComponentName("com.example.clock", "com.example.clock.Configure");
        shadowOf(HomeActivity._appWidgetManager).putWidgetInfo(id + 1, info);
        home.onActivityResult(HomeActivity.REQUEST_PICK_APPWIDGET, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id + 1));
        ShadowActivity.IntentForResult configure = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(info.configure, configure.intent.getComponent());
        assertEquals(HomeActivity.REQUEST_CREATE_APPWIDGET, configure.requestCode);
    }

    @Test
    public void draggedIconsMoveToCellPageAndDockAndStayAfterRestart() throws Exception {
        HomeActivity home = start();
        home.getDesktop().setCurrentItem(2, false);
        idle(100);
        // Page 2 holds the first-launch apps; the grid is 4 x 6, which cell() is given throughout.
        CellContainer page2 = home.getDesktop()._pages.get(2);
        // page 2 holds 6 apps at (0,0)..(1,1); another cell of the same page
        View first = at(page2, 0, 0);
        String movedInPage = pkg(first);
        drag(first, cell(page2, 2, 3, 4, 6));
        assertEquals(movedInPage, pkg(at(home.getDesktop()._pages.get(2), 2, 3)));
        // The source cell is empty after a move within the page.
        assertNull(at(home.getDesktop()._pages.get(2), 0, 0));

        // onto an occupied cell: nothing moves
        View second = at(home.getDesktop()._pages.get(2), 1, 0);
        String blocked = pkg(second);
        // Cell (2, 3) now holds the first icon, so this drop is refused and the second icon stays
        // at (1, 0).
        drag(second, cell(home.getDesktop()._pages.get(2), 2, 3, 4, 6));
        assertEquals(blocked, pkg(at(home.getDesktop()._pages.get(2), 1, 0)));

        // held over the left handle the page flips to page 1; dropped on its free cell (3,5)
        View third = at(home.getDesktop()._pages.get(2), 1, 0);
        assertTrue(third.performLongClick());
        View left = home.findViewById(R.id.leftDragHandle);
        // A 1 x 1 grid makes cell() return the centre of the left drag handle.
        touch(third, MotionEvent.ACTION_MOVE, cell(left, 0, 0, 1, 1));
        // Holding over the handle for 700 ms flips the desktop from page 2 to page 1.
        idle(700);
        assertEquals(1, home.getDesktop().getCurrentItem());
        // The drop point is computed on page 1 after the flip, at its free cell (3, 5).
        touch(third, MotionEvent.ACTION_UP, cell(home.getDesktop()._pages.get(1), 3, 5, 4, 6));
        idle(100);
        assertEquals(blocked, pkg(at(home.getDesktop()._pages.get(1), 3, 5)));

        // dock (full) -> page 1 frees dock cell 3; then a desktop icon goes into it
        drag(at(home.getDock(), 3, 0), cell(home.getDesktop()._pages.get(1), 1, 2, 4, 6));
        assertEquals(MESSAGING, pkg(at(home.getDesktop()._pages.get(1), 1, 2)));
        // Back on page 2, the icon moved to (2, 3) goes into the freed dock cell 3.
        home.getDesktop().setCurrentItem(2, false);
        idle(100);
        drag(at(home.getDesktop()._pages.get(2), 2, 3), cell(home.getDock(), 3, 0, 4, 1));
        assertEquals(movedInPage, pkg(at(home.getDock(), 3, 0)));

        // A new activity rebuilds the layout from storage, so every move must have been saved:
        // page 1 keeps both icons, the dock keeps the moved app, and page 2 cell (2, 3) is empty.
        HomeActivity second2 = start();
        assertEquals(blocked, pkg(at(second2.getDesktop()._pages.get(1), 3, 5)));
        assertEquals(MESSAGING, pkg(at(second2.getDesktop()._pages.get(1), 1, 2)));
        assertEquals(movedInPage, pkg(at(second2.getDock(), 3, 0)));
        assertNull(at(second2.getDesktop()._pages.get(2), 2, 3));
    }

    @Test
    public void appDrawerOpensWithEveryAppAndBackClosesIt() throws Exception {
        HomeActivity home = start();
        // The first dock child serves as the view the drawer opens from, with an offset of (0, 0).
        home.openAppDrawer(home.getDock().getChildAt(0), 0, 0);
        idle(500);
        assertEquals(View.VISIBLE, home.getAppDrawerController().getDrawer().getVisibility());
        // The drawer lists exactly the loaded apps; the bound of 5 matches the five launchable
        // packages from setUp.
        assertEquals(Setup.appLoader().getApps().size(), home.getAppDrawerController().getDrawer().getAdapter().getItemCount());
        assertTrue(home.getAppDrawerController().getDrawer().getAdapter().getItemCount() >= 5);
        home.onBackPressed();
        // A full second of idle lets the closing run before the drawer is hidden.
        idle(1000);
        assertEquals(View.INVISIBLE, home.getAppDrawerController().getDrawer().getVisibility());
    }

    @Test
    public void searchBarClockShowsDateAndTimeAfterTimeTick() throws Exception {
        HomeActivity home = start();
        // Setting placeholder text means any date and time seen afterwards came from the tick
        // handler.
        home.getSearchBar()._searchClock.setText("stale");
        // The broadcast reaches the receivers the activity registered, and idle(10) delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(10);
        String clock = home.getSearchBar()._searchClock.getText().toString();
        // The text must begin with today's full weekday name in the default locale and contain an
        // h:mm or hh:mm time.
        assertTrue(clock, clock.startsWith(LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault())));
        assertTrue(clock, clock.matches(".*\\d{1,2}:\\d\\d.*"));
    }

    /**
     * Native graphics keep real pixel data, so the red icon can be read back after it is stored.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void installShortcutBroadcastAddsItemOnFirstFreeCell() throws Exception {
        HomeActivity home = start();
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com"));
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The install-shortcut action carries the name, target intent and icon bitmap as extras.
        app.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Example")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target)
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap));
        idle(10);
        // page 0 is the full-page widget; page 1's first free cell is (1,2) (right of the settings tile)
        View view = at(home.getDesktop()._pages.get(1), 1, 2);
        assertNotNull(view);
        Item item = (Item) view.getTag();
        assertEquals(Item.Type.SHORTCUT, item.getType());
        assertEquals("Example", item.getLabel());
        assertTrue(Setup.dataManager().getDesktop().get(1).stream().anyMatch(i -> "Example".equals(i._label)));

        // after a restart the shortcut shows the icon it was given
        Item read = (Item) at(start().getDesktop()._pages.get(1), 1, 2).getTag();
        assertEquals(Color.RED, ((BitmapDrawable) read.getIcon()).getBitmap().getPixel(0, 0));
    }
}
