/*
 * Drives drag and drop on the home screen through ItemOptionView's drag callbacks; initDragNDrop
 * must run first to store the views and register this listener. During a drag the two edge handles
 * are shown. Holding over one posts a delayed page flip, and moving off cancels it. On drop, the
 * target cell is worked out in the drag layer's coordinates and checked against the grid edges and
 * the items already stored there. The item is then saved, and the desktop and dock are rebuilt
 * from the database.
 */
package com.pelnerex.newilauncher.ioslauncher.activity.homeparts;

import android.graphics.Point;
import android.view.View;

import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.manager.Setup;
import com.pelnerex.newilauncher.ioslauncher.model.Item;
import com.pelnerex.newilauncher.ioslauncher.util.AppSettings;
import com.pelnerex.newilauncher.ioslauncher.util.Definitions;
import com.pelnerex.newilauncher.ioslauncher.widget.CellContainer;
import com.pelnerex.newilauncher.ioslauncher.widget.Desktop;
import com.pelnerex.newilauncher.ioslauncher.widget.Dock;
import com.pelnerex.newilauncher.ioslauncher.widget.ItemOptionView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drag and drop of desktop and dock items: the edge handles flip the desktop page after a short
 * hold, and a drop on a free cell of the dock or of the current page moves the item there.
 */
public class HpDragOption implements ItemOptionView.DragListener {
    /**
     * Milliseconds the finger must stay over an edge handle before the page turns.
     */
    private static final long FLIP_DELAY = 500;

    private HomeActivity _homeActivity;
    private View _leftDragHandle;
    private View _rightDragHandle;
    private ItemOptionView _itemOptionView;
    /**
     * -1 for left, 1 for right, 0 when no flip is pending; shared by onDragMove and the posted
     * _flipPage.
     */
    private int _flipDirection;

    private final Runnable _flipPage = new Runnable() {
        @Override
        public void run() {
            Desktop desktop = _homeActivity.getDesktop();
            // Example: on page 0 with direction -1 the target is -1, so the bounds check leaves
            // the page unchanged.
            int page = desktop.getCurrentItem() + _flipDirection;
            if (page >= 0 && page < desktop._pages.size()) {
                desktop.setCurrentItem(page, true);
            }
            // Reset so that, while the finger stays on the handle, the next move counts as a
            // change and schedules another flip: one page every FLIP_DELAY.
            _flipDirection = 0;
        }
    };

    public void initDragNDrop(HomeActivity homeActivity, View leftDragHandle, View rightDragHandle, ItemOptionView itemOptionView) {
        _homeActivity = homeActivity;
        _leftDragHandle = leftDragHandle;
        _rightDragHandle = rightDragHandle;
        _itemOptionView = itemOptionView;
        // The handles stay hidden until a drag starts, and isOver ignores views that are not
        // VISIBLE, so hidden handles never trigger a flip.
        _leftDragHandle.setVisibility(View.INVISIBLE);
        _rightDragHandle.setVisibility(View.INVISIBLE);
        _itemOptionView.setDragListener(this);
    }

    @Override
    public void onDragStart() {
        _leftDragHandle.setVisibility(View.VISIBLE);
        _rightDragHandle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDragMove(float x, float y) {
        int direction = isOver(_leftDragHandle, x, y) ? -1 : isOver(_rightDragHandle, x, y) ? 1 : 0;
        // Only a change of direction touches the timer. Repeated moves over the same handle leave
        // the pending flip in place, so it fires after a steady hold.
        if (direction != _flipDirection) {
            _itemOptionView.removeCallbacks(_flipPage);
            _flipDirection = direction;
            if (direction != 0) _itemOptionView.postDelayed(_flipPage, FLIP_DELAY);
        }
    }

    @Override
    public void onDragEnd() {
        // Cancels any pending flip so the page does not turn after the item is let go.
        _itemOptionView.removeCallbacks(_flipPage);
        _flipDirection = 0;
        _leftDragHandle.setVisibility(View.INVISIBLE);
        _rightDragHandle.setVisibility(View.INVISIBLE);
    }

    /**
     * Saves the item at the cell under (x, y) when that cell is free, then rebuilds desktop and dock
     * once the touch has been dispatched (the dropped view's page is replaced).
     */
    @Override
    public void onDrop(Item item, Definitions.ItemPosition from, float x, float y) {
        final Desktop desktop = _homeActivity.getDesktop();
        final Dock dock = _homeActivity.getDock();
        AppSettings appSettings = Setup.appSettings();
        Definitions.ItemPosition to;
        int page;
        Point cell;
        List<Item> items;
        int columns = appSettings.getDesktopColumnCount();
        int rows = appSettings.getDesktopRowCount();
        // The dock takes the drop when it is shown and under the point; otherwise the drop goes to
        // the desktop's current page.
        if (dock.isShown() && isOver(dock, x, y)) {
            // The dock takes only 1x1 items; a larger item dropped there is ignored and keeps its
            // stored position.
            if (item._spanX > 1 || item._spanY > 1) return;
            // cellAt receives x relative to the dock; a negative result is treated as no cell and
            // ends the drop.
            cell = new Point(dock.cellAt((int) x - offset(dock).x), 0);
            if (cell.x < 0) return;
            to = Definitions.ItemPosition.Dock;
            page = 0;
            // The dock is a single row, so the edge check below uses rows = 1 with the desktop's
            // column count.
            rows = 1;
            items = HomeActivity._db.getDock();
        } else {
            page = desktop.getCurrentItem();
            CellContainer container = desktop._pages.get(page);
            Point pos = offset(container);
            cell = container.touchPosToCoordinate((int) x - pos.x, (int) y - pos.y);
            if (cell == null) return;
            to = Definitions.ItemPosition.Desktop;
            List<List<Item>> pages = HomeActivity._db.getDesktop();
            // A page with no stored items yet gives an empty list, so any in-bounds cell on it
            // counts as free.
            items = page < pages.size() ? pages.get(page) : new ArrayList<Item>();
        }
        // Rejects an item that would run past the right or bottom edge. Example: a 2-wide item at
        // x 3 on a 4-column grid, since 3 + 2 > 4.
        if (cell.x + item._spanX > columns || cell.y + item._spanY > rows) return;
        for (Item other : items) {
            // Two rectangles collide only when they overlap on both axes. The item's own stored
            // entry is skipped by id, so a move that overlaps its old area is allowed.
            if (other._id != item._id && cell.x < other._x + other._spanX && other._x < cell.x + item._spanX
                    && cell.y < other._y + other._spanY && other._y < cell.y + item._spanY) return;
        }
        item._x = cell.x;
        item._y = cell.y;
        // Only the database changes here; the views are rebuilt from it in the posted runnable.
        HomeActivity._db.saveItem(item, page, to);

        // The page index is taken now and restored after initDesktop without animation, so the
        // rebuild leaves the user on the page they dropped onto.
        final int current = desktop.getCurrentItem();
        desktop.post(new Runnable() {
            @Override
            public void run() {
                desktop.initDesktop();
                desktop.setCurrentItem(current, false);
                dock.initDock();
            }
        });
    }

    /** Top-left of view in the drag layer's coordinates. */
    private Point offset(View view) {
        int[] viewLoc = new int[2];
        int[] loc = new int[2];
        view.getLocationOnScreen(viewLoc);
        _itemOptionView.getLocationOnScreen(loc);
        return new Point(viewLoc[0] - loc[0], viewLoc[1] - loc[1]);
    }

    private boolean isOver(View view, float x, float y) {
        Point pos = offset(view);
        // Hidden handles or a hidden dock never count as hit. The right and bottom edges are
        // exclusive.
        return view.getVisibility() == View.VISIBLE && x >= pos.x && x < pos.x + view.getWidth() && y >= pos.y && y < pos.y + view.getHeight();
    }
}
