package com.pelnerex.newilauncher.ioslauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelnerex.newilauncher.ioslauncher.manager.Setup;
import com.pelnerex.newilauncher.ioslauncher.model.Item;
import com.pelnerex.newilauncher.ioslauncher.util.Definitions;

/**
 * Full-screen drag layer over the desktop. A long-pressed item is picked up here: its view is
 * hidden and a floating copy of its icon follows the finger. The rest of the gesture still goes
 * to the picked-up view, which forwards it to handleDragEvent; the DragListener
 * (HpDragOption) decides where it lands.
 */
public class ItemOptionView extends FrameLayout {
    private Item _dragItem;
    private View _dragView;
    private Definitions.ItemPosition _dragFrom;
    private ImageView _dragShadow;
    private DragListener _dragListener;

    private final OnTouchListener _forwardTouch = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int[] loc = new int[2];
            getLocationOnScreen(loc);
            return handleDragEvent(event.getActionMasked(), event.getRawX() - loc[0], event.getRawY() - loc[1]);
        }
    };

    public ItemOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _dragShadow = new ImageView(context);
        _dragShadow.setVisibility(GONE);
        addView(_dragShadow, new LayoutParams(0, 0));
    }

    public void setDragListener(DragListener dragListener) {
        _dragListener = dragListener;
    }

    public Item getDragItem() {
        return _dragItem;
    }

    /**
     * Picks up the item shown by view. A locked desktop starts no drag.
     */
    public void startDragNDropOverlay(View view, Item item, Definitions.ItemPosition from) {
        if (Setup.appSettings().getDesktopLock() || _dragItem != null) return;
        _dragItem = item;
        _dragView = view;
        _dragFrom = from;
        view.setPressed(false);
        view.getParent().requestDisallowInterceptTouchEvent(true);
        view.setOnTouchListener(_forwardTouch);
        view.setVisibility(INVISIBLE);

        int[] viewLoc = new int[2];
        int[] loc = new int[2];
        view.getLocationOnScreen(viewLoc);
        getLocationOnScreen(loc);
        _dragShadow.setImageDrawable(item.getIcon());
        _dragShadow.setLayoutParams(new LayoutParams(view.getWidth(), view.getHeight()));
        _dragShadow.setX(viewLoc[0] - loc[0]);
        _dragShadow.setY(viewLoc[1] - loc[1]);
        _dragShadow.setVisibility(VISIBLE);
        if (_dragListener != null) _dragListener.onDragStart();
    }

    /**
     * Drives the drag with a touch at (x, y) in this view's coordinates: a move carries the icon,
     * an up drops it, a cancel puts it back. Returns false when nothing is being dragged.
     */
    public boolean handleDragEvent(int action, float x, float y) {
        if (_dragItem == null) return false;
        if (action == MotionEvent.ACTION_UP) {
            Item item = _dragItem;
            Definitions.ItemPosition from = _dragFrom;
            collapse();
            if (_dragListener != null) _dragListener.onDrop(item, from, x, y);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            collapse();
        } else {
            _dragShadow.setX(x - _dragShadow.getWidth() / 2f);
            _dragShadow.setY(y - _dragShadow.getHeight() / 2f);
            if (_dragListener != null) _dragListener.onDragMove(x, y);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleDragEvent(event.getActionMasked(), event.getX(), event.getY());
    }

    /**
     * Ends a drag without dropping: the picked-up view shows again where it was.
     */
    public void collapse() {
        if (_dragItem == null) return;
        _dragView.setOnTouchListener(null);
        _dragView.setVisibility(VISIBLE);
        _dragShadow.setVisibility(GONE);
        _dragItem = null;
        _dragView = null;
        if (_dragListener != null) _dragListener.onDragEnd();
    }

    public interface DragListener {
        void onDragStart();

        void onDragMove(float x, float y);

        void onDrop(Item item, Definitions.ItemPosition from, float x, float y);

        void onDragEnd();
    }
}
