/*
 * A ViewPager whose pages are CellContainers built from the data manager's desktop list, with one
 * inner item list per page. initDesktop drops the old pages and builds new ones under a fresh
 * adapter. addItemView turns each stored Item into a view by its type and places it at its stored
 * cell; app items whose package is missing are deleted instead. A long press on a page starts edit
 * mode and a click ends it, with the OnDesktopEditListener told each time. attachItem, which Dock
 * also uses, sends a long-pressed item to the drag layer.
 */
package com.pelnerex.newilauncher.ioslauncher.widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.manager.Setup;
import com.pelnerex.newilauncher.ioslauncher.model.Item;
import com.pelnerex.newilauncher.ioslauncher.util.Definitions;
import com.pelnerex.newilauncher.ioslauncher.widget.more.WidgetCalendar;
import com.pelnerex.newilauncher.ioslauncher.widget.more.WidgetClock;

import java.util.ArrayList;
import java.util.List;

/**
 * The desktop: one CellContainer page per stored page, one view per stored item. _adapter and
 * _pages stay null until initDesktop first runs.
 */
public class Desktop extends ViewPager {
    /**
     * Replaced by a new DesktopAdapter on every initDesktop.
     */
    public PagerAdapter _adapter;
    /**
     * The adapter holds this same list, so pages added later appear once notifyDataSetChanged
     * runs.
     */
    public List<CellContainer> _pages;
    private boolean _inEditMode;
    private OnDesktopEditListener _desktopEditListener;
    private PagerIndicator _pageIndicator;
    /**
     * The page-0 widget page, kept across rebuilds so its receivers are registered once.
     */
    private FragmentWidget _widgetPage;

    public interface OnDesktopEditListener {
        void onStartDesktopEdit();

        void onFinishDesktopEdit();
    }

    public Desktop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the pages from the database, dropping app items whose package is gone, and shows
     * page 0.
     */
    public void initDesktop() {
        // A new list on each build. Item views are created again, except the reused widget page.
        _pages = new ArrayList<>();
        // Each inner list is one page; a list with no items still gets an empty CellContainer.
        for (List<Item> items : Setup.dataManager().getDesktop()) {
            CellContainer page = addPage();
            for (Item item : items) addItemView(item, page);
        }
        _adapter = new DesktopAdapter(_pages);
        setAdapter(_adapter);
        // Redrawn so the indicator matches the new page count.
        if (_pageIndicator != null) _pageIndicator.invalidate();
    }

    /**
     * Rebuilds from the database and stays on the current page.
     */
    public void UpdateDesktop() {
        int page = getCurrentItem();
        initDesktop();
        // Clamped in case the rebuild has fewer pages. Being on page 3 when only 2 pages remain
        // lands on page 1.
        setCurrentItem(Math.min(page, _pages.size() - 1), false);
    }

    /**
     * Shows the item on the page, adding pages up to it. Does not save it.
     */
    public void addItemToPage(Item item, int page) {
        while (_pages.size() <= page) addPage();
        // Missing pages are appended empty first. With 2 pages and page = 4, pages 2, 3 and 4 are
        // added.
        addItemView(item, _pages.get(page));
        // Tells the pager about new pages; getItemPosition keeps the existing ones at their
        // indexes.
        _adapter.notifyDataSetChanged();
    }

    public CellContainer getCurrentPage() {
        // Needs initDesktop to have run, since _pages is null before.
        return _pages.get(getCurrentItem());
    }

    public boolean getInEditMode() {
        return _inEditMode;
    }

    public void setInEditMode(boolean inEditMode) {
        // The listener is called on every set, even when the mode does not change.
        _inEditMode = inEditMode;
        if (_desktopEditListener == null) return;
        if (inEditMode) {
            _desktopEditListener.onStartDesktopEdit();
        } else {
            _desktopEditListener.onFinishDesktopEdit();
        }
    }

    public void setDesktopEditListener(OnDesktopEditListener listener) {
        _desktopEditListener = listener;
    }

    public void setPageIndicator(PagerIndicator pageIndicator) {
        _pageIndicator = pageIndicator;
        pageIndicator.setViewPager(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The same static that AppDrawerGrid writes; whichever view was resized last sets it.
        AppDrawerGrid._itemWidth = w / Setup.appSettings().getDesktopColumnCount();
    }

    /**
     * A new empty page: a long press starts edit mode (where the lock can be undone), a click
     * ends it. The lock only stops items being dragged.
     */
    private CellContainer addPage() {
        CellContainer page = new CellContainer(getContext());
        page.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_inEditMode) setInEditMode(false);
            }
        });
        page.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false in edit mode, so the press is not consumed.
                if (_inEditMode) return false;
                setInEditMode(true);
                return true;
            }
        });
        // Added to _pages only; the pager sees it after the adapter is notified or replaced.
        _pages.add(page);
        return page;
    }

    private void addItemView(Item item, CellContainer page) {
        // Only app items are checked. A missing package deletes the item from storage, and it gets
        // no view.
        if (item.getType() == Item.Type.APP && !isInstalled(getContext(), item)) {
            Setup.dataManager().deleteItem(item, false);
            return;
        }
        View view = getItemView(item);
        // Null comes only from the WIDGET branch when the provider is gone; that item stays
        // stored.
        if (view == null) return;
        attachItem(view, item, Definitions.ItemPosition.Desktop);
        // Placed at the cell and span stored on the item.
        page.addViewToGrid(view, item._x, item._y, item._spanX, item._spanY);
    }

    /**
     * The view for an item, or null for a system widget whose provider is gone.
     */
    private View getItemView(Item item) {
        switch (item.getType()) {
            case ACTION:
                return new ViewMoreApp(getContext(), item);
            case CLOCK:
                return new WidgetClock(getContext());
            case CALENDAR:
                return new WidgetCalendar(getContext());
            case WIDGET:
                // A widget value of 0 stands for the built-in FragmentWidget page, not a system
                // widget id.
                if (item.getWidgetValue() == 0) {
                    if (_widgetPage == null) {
                        // Created once. On a rebuild it is detached from its old page first,
                        // because a view with a parent cannot be added again.
                        _widgetPage = new FragmentWidget(getContext());
                    } else if (_widgetPage.getParent() != null) {
                        ((ViewGroup) _widgetPage.getParent()).removeView(_widgetPage);
                    }
                    return _widgetPage;
                }
                // The provider info for the stored widget id; null means no provider is found for
                // it.
                AppWidgetProviderInfo info = HomeActivity._appWidgetManager.getAppWidgetInfo(item.getWidgetValue());
                if (info == null) return null;
                // A new host view is made on every build.
                return HomeActivity._appWidgetHost.createView(getContext(), item.getWidgetValue(), info);
            default:
                // APP and any type not listed above get an icon with a label; Dock builds its
                // icons without one.
                return new AppItemView.Builder(new AppItemView(getContext()))
                        .setIconSize(Setup.appSettings().getIconSize())
                        .setLabelVisibility(true)
                        .setTextColor(Color.WHITE)
                        .setAppItem(item)
                        .getView();
        }
    }

    /**
     * Tags the view with its item; a long press starts dragging it unless the desktop is locked.
     */
    static void attachItem(View view, final Item item, final Definitions.ItemPosition position) {
        view.setTag(item);
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The lock is read at press time. Returning false leaves the press unconsumed.
                if (Setup.appSettings().getDesktopLock()) return false;
                HomeActivity._launcher.getItemOptionView().startDragNDropOverlay(v, item, position);
                return true;
            }
        });
    }

    static boolean isInstalled(Context context, Item item) {
        try {
            // Looks up the package of the intent's component; NameNotFoundException means it is
            // not installed.
            context.getPackageManager().getPackageInfo(item.getIntent().getComponent().getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static class DesktopAdapter extends PagerAdapter {
        private final List<CellContainer> _pages;

        DesktopAdapter(List<CellContainer> pages) {
            _pages = pages;
        }

        @Override
        public int getCount() {
            return _pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is its own key, since instantiateItem returns the page view itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = _pages.get(position);
            // The page stays in _pages when destroyItem removes it, so its children survive being
            // off screen.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages still in the list keep their index; one no longer in it gets POSITION_NONE,
            // and the pager then removes it.
            int position = _pages.indexOf(object);
            return position < 0 ? POSITION_NONE : position;
        }
    }
}
