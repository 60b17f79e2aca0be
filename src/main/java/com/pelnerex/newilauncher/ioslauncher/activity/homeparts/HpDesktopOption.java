/*
 * Handles the desktop edit menu's callbacks for HomeActivity. Lock and set-home write to the
 * shared AppSettings, then refresh the matching icon on the option view. Adding a widget spans
 * several activity results. onPickWidget allocates an id and opens the picker. configureWidget
 * either starts the provider's configure activity or goes straight to createWidget. createWidget
 * sizes the widget, finds room on the current page, then saves and shows it, or releases the id
 * when nothing fits. The picker and configure results come back to HomeActivity under
 * REQUEST_PICK_APPWIDGET and REQUEST_CREATE_APPWIDGET.
 */
package com.pelnerex.newilauncher.ioslauncher.activity.homeparts;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.graphics.Point;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.manager.Setup;
import com.pelnerex.newilauncher.ioslauncher.model.Item;
import com.pelnerex.newilauncher.ioslauncher.util.AppSettings;
import com.pelnerex.newilauncher.ioslauncher.util.Definitions;
import com.pelnerex.newilauncher.ioslauncher.util.Tool;
import com.pelnerex.newilauncher.ioslauncher.widget.Desktop;
import com.pelnerex.newilauncher.ioslauncher.widget.DesktopOptionView;

/**
 * The edit-mode actions of the desktop: lock, set the home page, and the add-widget flow
 * (pick, then configure when the provider has a configure activity, then create).
 */
public class HpDesktopOption implements DesktopOptionView.DesktopOptionViewListener {
    private HomeActivity _homeActivity;

    public HpDesktopOption(HomeActivity homeActivity) {
        _homeActivity = homeActivity;
    }

    @Override
    public void onLockDesktop() {
        AppSettings appSettings = Setup.appSettings();
        // The stored lock is flipped and the icon gets the new value, so a lock shows locked and
        // an unlock shows unlocked.
        boolean locked = !appSettings.getDesktopLock();
        appSettings.setDesktopLock(locked);
        _homeActivity.getDesktopOptionView().updateLockIcon(locked);
    }

    @Override
    public void onSetPageAsHome() {
        // The page now shown becomes the stored home page, so the home icon is marked on at once.
        Setup.appSettings().setDesktopPageCurrent(_homeActivity.getDesktop().getCurrentItem());
        _homeActivity.getDesktopOptionView().updateHomeIcon(true);
    }

    /**
     * Opens the system widget picker with a freshly allocated id; the result comes back to
     * HomeActivity.onActivityResult as REQUEST_PICK_APPWIDGET.
     */
    @Override
    public void onPickWidget() {
        int appWidgetId = HomeActivity._appWidgetHost.allocateAppWidgetId();
        Intent pick = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        _homeActivity.startActivityForResult(pick, HomeActivity.REQUEST_PICK_APPWIDGET);
    }

    public void configureWidget(Intent data) {
        // The id is read back from the result intent; -1 when the intent carries none.
        int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo info = HomeActivity._appWidgetManager.getAppWidgetInfo(appWidgetId);
        // A provider that declares a configure activity is configured before it is placed; that
        // result returns as REQUEST_CREATE_APPWIDGET with the same id. Any other provider is
        // created at once from the picker's intent.
        if (info != null && info.configure != null) {
            Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            configure.setComponent(info.configure);
            configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            _homeActivity.startActivityForResult(configure, HomeActivity.REQUEST_CREATE_APPWIDGET);
        } else {
            createWidget(data);
        }
    }

    /**
     * Puts the widget on the first free cells of the current page, with spans from the provider's
     * minimum size (a cell is about 70dp, less 30dp of margin).
     */
    public void createWidget(Intent data) {
        int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo info = HomeActivity._appWidgetManager.getAppWidgetInfo(appWidgetId);
        float density = _homeActivity.getResources().getDisplayMetrics().density;
        AppSettings appSettings = Setup.appSettings();
        Item item = Item.newWidgetItem(appWidgetId);
        // Example: minWidth 250px at density 2.5 is 100dp, and (100 + 30) / 70 = 1.86, rounded up
        // to 2 columns. The result is clamped between 1 and the column count, so a provider wider
        // than the grid gets the full width.
        item._spanX = Math.max(1, Math.min(appSettings.getDesktopColumnCount(), (int) Math.ceil((info.minWidth / density + 30) / 70)));
        item._spanY = Math.max(1, Math.min(appSettings.getDesktopRowCount(), (int) Math.ceil((info.minHeight / density + 30) / 70)));

        Desktop desktop = _homeActivity.getDesktop();
        int page = desktop.getCurrentItem();
        // findFreeSpace gives the top-left cell of a free spanX by spanY area on the current page,
        // or null when none fits.
        Point cell = desktop._pages.get(page).findFreeSpace(item._spanX, item._spanY);
        if (cell == null) {
            // With no room, the allocated id is handed back to the host so no unused widget stays
            // bound, and the user is told.
            HomeActivity._appWidgetHost.deleteAppWidgetId(appWidgetId);
            Tool.toast(_homeActivity, R.string.edit_no_space);
            return;
        }
        item._x = cell.x;
        item._y = cell.y;
        // The item is written to the database before its view is added, so the stored layout and
        // the page match.
        HomeActivity._db.saveItem(item, page, Definitions.ItemPosition.Desktop);
        desktop.addItemToPage(item, page);
    }
}
