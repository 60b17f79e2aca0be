package com.pelnerex.newilauncher.ioslauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.manager.Setup;
import com.pelnerex.newilauncher.ioslauncher.model.Item;
import com.pelnerex.newilauncher.ioslauncher.util.Definitions;

/**
 * The dock: one row of unlabelled icons, as many cells as a desktop row.
 */
public class Dock extends CellContainer {
    private HomeActivity _home;

    public Dock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGridSize(Setup.appSettings().getDesktopColumnCount(), 1);
    }

    public void setHome(HomeActivity home) {
        _home = home;
    }

    /**
     * Rebuilds the row from the database, dropping app items whose package is gone.
     */
    public void initDock() {
        removeAllViews();
        for (Item item : Setup.dataManager().getDock()) {
            if (item.getType() == Item.Type.APP && !Desktop.isInstalled(getContext(), item)) {
                Setup.dataManager().deleteItem(item, false);
                continue;
            }
            View view = new AppItemView.Builder(new AppItemView(getContext()))
                    .setIconSize(Setup.appSettings().getIconSize())
                    .setLabelVisibility(false)
                    .setAppItem(item)
                    .getView();
            Desktop.attachItem(view, item, Definitions.ItemPosition.Dock);
            addViewToGrid(view, item._x, 0, 1, 1);
        }
    }

    /**
     * The dock cell under an x position in this view.
     */
    public int cellAt(int xInDock) {
        return touchPosToCoordinate(xInDock, 0).x;
    }
}
