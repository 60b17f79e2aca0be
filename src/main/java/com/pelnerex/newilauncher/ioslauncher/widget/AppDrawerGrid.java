/*
 * Shows every app from the app loader in a vertical grid with one column per desktop column, each
 * cell an AppItemView bound by the inner adapter. The constructor copies the loader's current list
 * into _apps. The update listener refills that same list in place and has the adapter rebind, so
 * the adapter always reads one list object. onSizeChanged publishes the cell width through the
 * static _itemWidth, which Desktop also writes.
 */
package com.pelnerex.newilauncher.ioslauncher.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.newilauncher.ioslauncher.interfaces.AppUpdateListener;
import com.pelnerex.newilauncher.ioslauncher.manager.Setup;
import com.pelnerex.newilauncher.ioslauncher.model.App;
import com.pelnerex.newilauncher.ioslauncher.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of all apps, kept current by the app loader.
 */
public class AppDrawerGrid extends RecyclerView {
    /**
     * The width of one grid cell; the desktop sets it too, so it is known once the home
     * screen is laid out.
     */
    public static int _itemWidth;
    /**
     * The adapter reads this list by position. It is refilled in place, never replaced, so the
     * item count and bindings follow each update.
     */
    private final List<App> _apps = new ArrayList<>();
    /**
     * Read once, when the view is built. A later change to the setting reaches neither this grid's
     * layout manager nor its cell width.
     */
    private final int _columns = Setup.appSettings().getDesktopColumnCount();

    public AppDrawerGrid(Context context) {
        this(context, null);
    }

    public AppDrawerGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        // GridLayoutManager lays items out vertically by default, so rows of _columns cells grow
        // downward.
        setLayoutManager(new GridLayoutManager(context, _columns));
        // Starts from the loader's list as it is now; later changes arrive through the listener
        // registered below.
        _apps.addAll(Setup.appLoader().getApps());
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                AppItemView view = new AppItemView(parent.getContext());
                // Each cell fills its column's width and takes its height from the AppItemView's
                // own measurement, with 8 dp above and below.
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                view.setTargetedHeightPadding(8);
                return new ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // Holders are recycled, so every bind sets icon size, label visibility, colour and
                // item again. The settings are read at bind time, so a rebind picks up their
                // current values.
                new AppItemView.Builder((AppItemView) holder.itemView)
                        .setIconSize(Setup.appSettings().getIconSize())
                        .setLabelVisibility(Setup.appSettings().getDrawerShowLabel())
                        .setTextColor(Color.WHITE)
                        .setAppItem(Item.newAppItem(_apps.get(position)));
            }

            @Override
            public int getItemCount() {
                return _apps.size();
            }
        });
        Setup.appLoader().addUpdateListener(new AppUpdateListener() {
            @Override
            public boolean onAppUpdated(List<App> apps) {
                // Clearing and refilling, then calling notifyDataSetChanged, rebinds the whole
                // grid; positions are not tracked.
                _apps.clear();
                _apps.addAll(apps);
                getAdapter().notifyDataSetChanged();
                return false;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division drops the remainder: 1082 px over 4 columns gives 270.
        _itemWidth = w / _columns;
    }
}
