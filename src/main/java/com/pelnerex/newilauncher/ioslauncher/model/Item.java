package com.pelnerex.newilauncher.ioslauncher.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.manager.Setup;
import com.pelnerex.newilauncher.ioslauncher.util.Tool;

/**
 * A desktop or dock entry: an app, a shortcut, an action tile or a widget, with its cell
 * position and span. _id is 0 until DatabaseHelper.saveItem stores it.
 */
public class Item {
    public enum Type {APP, SHORTCUT, ACTION, WIDGET, CLOCK, CALENDAR}

    public int _id;
    public Type _type;
    public String _label;
    public Drawable _icon;
    public Intent _intent;
    public int _x, _y, _spanX = 1, _spanY = 1;
    public int _actionValue;
    /**
     * For WIDGET: 0 is the built-in full-page widget page, above 0 a system AppWidget id.
     */
    public int _widgetValue;

    public Item(Type type) {
        _type = type;
    }

    public static Item newAppItem(App app) {
        Item item = new Item(Type.APP);
        item._label = app.getLabel();
        item._icon = app.getIcon();
        item._intent = Tool.getIntentFromApp(app);
        return item;
    }

    /**
     * The same item as newAppItem; the dock is told apart by the position it is saved with.
     */
    public static Item newAppItemDock(App app) {
        return newAppItem(app);
    }

    public static Item newShortcutItem(Intent intent, Drawable icon, String name) {
        Item item = new Item(Type.SHORTCUT);
        item._intent = intent;
        item._icon = icon;
        item._label = name;
        return item;
    }

    /**
     * Action 8 is the launcher-settings tile.
     */
    public static Item newActionItem(int action) {
        Item item = new Item(Type.ACTION);
        item._actionValue = action;
        if (action == 8) item._label = Setup.appContext().getString(R.string.launcher_settings);
        return item;
    }

    public static Item newWidgetItem(int widgetValue) {
        Item item = new Item(Type.WIDGET);
        item._widgetValue = widgetValue;
        return item;
    }

    public static Item newWidgetClock() {
        return new Item(Type.CLOCK);
    }

    public static Item newWidgetCalendar() {
        return new Item(Type.CALENDAR);
    }

    public Type getType() {
        return _type;
    }

    public String getLabel() {
        return _label;
    }

    public void setLabel(String label) {
        _label = label;
    }

    public Drawable getIcon() {
        return _icon;
    }

    public void setIcon(Drawable icon) {
        _icon = icon;
    }

    public Intent getIntent() {
        return _intent;
    }

    public int getActionValue() {
        return _actionValue;
    }

    public int getWidgetValue() {
        return _widgetValue;
    }

    public void setX(int x) {
        _x = x;
    }

    public void setY(int y) {
        _y = y;
    }

    public int getSpanX() {
        return _spanX;
    }

    public int getSpanY() {
        return _spanY;
    }

    public void setSpanX(int spanX) {
        _spanX = spanX;
    }

    public void setSpanY(int spanY) {
        _spanY = spanY;
    }
}
