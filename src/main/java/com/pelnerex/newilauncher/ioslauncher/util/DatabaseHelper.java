/*
 * Stores home-screen items in one SQLite table and rebuilds them as Item objects. saveItem turns
 * an Item, its page and its position into a row, with the position kept as the enum ordinal.
 * getDesktop and getDock select rows by that ordinal and pass each one through getItem, which
 * parses the stored intent URI and picks an icon. The data methods are synchronized on the helper
 * and reach the database through db(). Reading items needs Setup's app loader to be ready, because
 * rows without a stored bitmap get their icon from it.
 */
package com.pelnerex.newilauncher.ioslauncher.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.pelnerex.newilauncher.ioslauncher.manager.Setup;
import com.pelnerex.newilauncher.ioslauncher.model.App;
import com.pelnerex.newilauncher.ioslauncher.model.Item;

import java.io.ByteArrayOutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the desktop and dock items, one row each with page and position. Only shortcut rows
 * keep their icon (PNG bytes in "icon"); app items take theirs from the app loader when read.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Public because the backup code builds both the database file path and its zip entry name
     * from it.
     */
    public static final String DATABASE_NAME = "home.db";
    private static final String TABLE_HOME = "home";
    private final Context _context;

    public DatabaseHelper(Context context) {
        // Version 2: a fresh install gets onCreate, which already has the icon column, while a
        // version 1 file gets onUpgrade.
        super(context, DATABASE_NAME, null, 2);
        _context = context;
        // Opening here creates or upgrades the file at construction time instead of at the first
        // query.
        open();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id INTEGER PRIMARY KEY is SQLite's rowid alias, so insert returns the new row's _id.
        db.execSQL("CREATE TABLE " + TABLE_HOME + " (_id INTEGER PRIMARY KEY, type TEXT, label TEXT, intent TEXT,"
                + " x INTEGER, y INTEGER, span_x INTEGER, span_y INTEGER, page INTEGER, position INTEGER,"
                + " action_value INTEGER, widget_value INTEGER, icon BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 2 added the shortcut icon column; the rows of version 1 are kept.
        db.execSQL("ALTER TABLE " + TABLE_HOME + " ADD COLUMN icon BLOB");
    }

    public void open() {
        getWritableDatabase();
    }

    /**
     * Synchronized like the data methods, so a close cannot run in the middle of a save or a
     * query.
     */
    @Override
    public synchronized void close() {
        super.close();
    }

    /**
     * Updates the item's row when it is stored already, else inserts it and sets item._id.
     */
    public synchronized void saveItem(Item item, int page, Definitions.ItemPosition position) {
        ContentValues values = new ContentValues();
        values.put("type", item._type.name());
        values.put("label", item._label);
        // Written with toUri(0) and read back in getItem with parseUri(uri, 0), so both sides use
        // the same flags.
        values.put("intent", item._intent == null ? null : item._intent.toUri(0));
        values.put("x", item._x);
        values.put("y", item._y);
        values.put("span_x", item._spanX);
        values.put("span_y", item._spanY);
        values.put("page", page);
        // Only the ordinal is stored, so reordering ItemPosition would change the meaning of
        // existing rows.
        values.put("position", position.ordinal());
        values.put("action_value", item._actionValue);
        values.put("widget_value", item._widgetValue);
        // Other item types put no "icon" value, so updating their row leaves any stored icon as it
        // was.
        if (item._type == Item.Type.SHORTCUT && item._icon instanceof BitmapDrawable) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ((BitmapDrawable) item._icon).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, png);
            values.put("icon", png.toByteArray());
        }
        // For example, _id 0 always inserts. _id 7 with a row updates one row and stops. _id 7
        // whose row is gone updates 0 rows, so it is inserted again under id 7. If insert fails,
        // it returns -1, and that becomes the item's id.
        if (item._id == 0 || db().update(TABLE_HOME, values, "_id = ?", new String[]{String.valueOf(item._id)}) == 0) {
            if (item._id != 0) values.put("_id", item._id);
            item._id = (int) db().insert(TABLE_HOME, null, values);
        }
    }

    /**
     * deleteSubItems is for groups; no item type holds sub-items, so only the item's row goes.
     */
    public synchronized void deleteItem(Item item, boolean deleteSubItems) {
        // An item that was never saved has _id 0, matches no row, and nothing is deleted.
        db().delete(TABLE_HOME, "_id = ?", new String[]{String.valueOf(item._id)});
    }

    /**
     * The desktop items by page; pages without items are empty lists.
     */
    public synchronized List<List<Item>> getDesktop() {
        List<List<Item>> pages = new ArrayList<>();
        Cursor cursor = db().query(TABLE_HOME, null, "position = ?",
                new String[]{String.valueOf(Definitions.ItemPosition.Desktop.ordinal())}, null, null, "page, _id");
        while (cursor.moveToNext()) {
            int page = cursor.getInt(cursor.getColumnIndexOrThrow("page"));
            while (pages.size() <= page) pages.add(new ArrayList<Item>());
            pages.get(page).add(getItem(cursor));
        }
        cursor.close();
        return pages;
    }

    public synchronized List<Item> getDock() {
        List<Item> items = new ArrayList<>();
        // Sorted by the x column only. No page filter is applied, so every dock row is returned.
        Cursor cursor = db().query(TABLE_HOME, null, "position = ?",
                new String[]{String.valueOf(Definitions.ItemPosition.Dock.ordinal())}, null, null, "x");
        while (cursor.moveToNext()) items.add(getItem(cursor));
        cursor.close();
        return items;
    }

    /**
     * The open database; SQLiteOpenHelper reopens it after close().
     */
    private SQLiteDatabase db() {
        return getWritableDatabase();
    }

    private Item getItem(Cursor cursor) {
        // valueOf throws for a type name that is not in Item.Type, so renaming a constant breaks
        // reading rows stored under the old name.
        Item item = new Item(Item.Type.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("type"))));
        item._id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        item._label = cursor.getString(cursor.getColumnIndexOrThrow("label"));
        item._x = cursor.getInt(cursor.getColumnIndexOrThrow("x"));
        item._y = cursor.getInt(cursor.getColumnIndexOrThrow("y"));
        item._spanX = cursor.getInt(cursor.getColumnIndexOrThrow("span_x"));
        item._spanY = cursor.getInt(cursor.getColumnIndexOrThrow("span_y"));
        item._actionValue = cursor.getInt(cursor.getColumnIndexOrThrow("action_value"));
        item._widgetValue = cursor.getInt(cursor.getColumnIndexOrThrow("widget_value"));
        String uri = cursor.getString(cursor.getColumnIndexOrThrow("intent"));
        if (uri != null) {
            try {
                item._intent = Intent.parseUri(uri, 0);
            } catch (URISyntaxException e) {
                // A malformed URI leaves _intent unset. The icon then comes only from a stored
                // blob.
                e.printStackTrace();
            }
        }
        // A stored bitmap comes before the app icon. A row with neither a blob nor an intent gets
        // no icon here.
        byte[] icon = cursor.getBlob(cursor.getColumnIndexOrThrow("icon"));
        if (icon != null) {
            item._icon = new BitmapDrawable(_context.getResources(), BitmapFactory.decodeByteArray(icon, 0, icon.length));
        } else if (item._intent != null) {
            App app = Setup.appLoader().findApp(item._intent);
            // An intent the loader no longer knows, such as an app that is no longer installed,
            // falls back to the system's default activity icon.
            item._icon = app != null ? app.getIcon() : _context.getPackageManager().getDefaultActivityIcon();
        }
        return item;
    }
}
