package com.pelnerex.newilauncher.ioslauncher.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.model.Item;
import com.pelnerex.newilauncher.ioslauncher.util.Definitions;
import com.pelnerex.newilauncher.ioslauncher.widget.Desktop;

/**
 * Turns an INSTALL_SHORTCUT broadcast (name, intent, icon) into a shortcut item on the first free
 * cell of the desktop, or on a new last page when every page is full. Registered by HomeActivity.
 */
public class ShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        HomeActivity launcher = HomeActivity._launcher;
        // Before the desktop is first built there is no page to put the item on.
        if (launcher == null || launcher.getDesktop()._pages == null) return;
        String name = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Intent shortcutIntent = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        Bitmap bitmap = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        Drawable icon = bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : context.getPackageManager().getDefaultActivityIcon();
        Item item = Item.newShortcutItem(shortcutIntent, icon, name);

        Desktop desktop = launcher.getDesktop();
        for (int page = 0; page < desktop._pages.size(); page++) {
            Point cell = desktop._pages.get(page).findFreeSpace(1, 1);
            if (cell != null) {
                item._x = cell.x;
                item._y = cell.y;
                HomeActivity._db.saveItem(item, page, Definitions.ItemPosition.Desktop);
                desktop.addItemToPage(item, page);
                return;
            }
        }
        int current = desktop.getCurrentItem();
        item._x = 0;
        item._y = 0;
        HomeActivity._db.saveItem(item, desktop._pages.size(), Definitions.ItemPosition.Desktop);
        desktop.initDesktop();
        desktop.setCurrentItem(current, false);
    }
}
