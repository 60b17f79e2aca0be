package com.pelnerex.newilauncher.ioslauncher.lockscreenos.views.slideLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout whose child named by setChildId can be dragged. The slider turns the drag into
 * progress 0..1, the renderer moves the child, and the listeners hear start, change and finish.
 * A release short of the end puts the child back; at the end it stays until reset. Touches that
 * do not start on the child pass through to the views below.
 */
public class SlideLayout extends FrameLayout {
    private IRenderer renderer = new TranslateRenderer();
    private ISlider slider = new VerticalSlider(Direction.INVERSE);
    private int childId = View.NO_ID;
    private List<ISlideChangeListener> listeners = new ArrayList<>();
    private float downX, downY;
    private float progress;
    private boolean sliding;

    public SlideLayout(Context context) {
        super(context);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(IRenderer renderer) {
        this.renderer = renderer;
    }

    public void setSlider(ISlider slider) {
        this.slider = slider;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public void addSlideChangeListener(ISlideChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Puts the child back at its start and reports progress 0.
     */
    public void reset() {
        progress = 0;
        View child = findViewById(childId);
        if (child != null) renderer.reset(child);
        for (ISlideChangeListener listener : listeners) listener.onSlideChanged(this, 0);
    }

    private boolean isOnChild(MotionEvent ev) {
        View child = findViewById(childId);
        return child != null && ev.getX() >= child.getLeft() + child.getTranslationX()
                && ev.getX() < child.getRight() + child.getTranslationX()
                && ev.getY() >= child.getTop() + child.getTranslationY()
                && ev.getY() < child.getBottom() + child.getTranslationY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN && isOnChild(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!isOnChild(ev)) return false;
                sliding = true;
                // The drag is measured from the touch point minus the child's current offset.
                View child = findViewById(childId);
                downX = ev.getX() - child.getTranslationX();
                downY = ev.getY() - child.getTranslationY();
                for (ISlideChangeListener listener : listeners) listener.onSlideStart(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!sliding) return false;
                child = findViewById(childId);
                progress = slider.getProgress(this, child, ev.getX() - downX, ev.getY() - downY);
                renderer.render(child, slider.getOffset(this, child, progress));
                for (ISlideChangeListener listener : listeners) listener.onSlideChanged(this, progress);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!sliding) return false;
                sliding = false;
                boolean done = progress >= 1;
                if (!done) reset();
                for (ISlideChangeListener listener : listeners) listener.onSlideFinished(this, done);
                return true;
        }
        return sliding;
    }
}
