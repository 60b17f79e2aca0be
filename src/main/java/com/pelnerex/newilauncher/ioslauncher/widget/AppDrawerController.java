package com.pelnerex.newilauncher.ioslauncher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

/**
 * Holds the app drawer (a grid of every app) and opens or closes it with a circular reveal
 * around the point HomeActivity computes. The drawer is open while it is VISIBLE.
 */
public class AppDrawerController extends FrameLayout {
    private AppDrawerGrid _drawerView;
    private Animator _animator;

    public AppDrawerController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        _drawerView = new AppDrawerGrid(getContext());
        _drawerView.setVisibility(INVISIBLE);
        _drawerView.setBackgroundColor(0xCC000000);
        addView(_drawerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AppDrawerGrid getDrawer() {
        return _drawerView;
    }

    public void open(int cx, int cy) {
        if (_animator != null) _animator.cancel();
        _drawerView.setVisibility(VISIBLE);
        _animator = ViewAnimationUtils.createCircularReveal(_drawerView, cx, cy, 0, radius(cx, cy));
        _animator.start();
    }

    public void close(int cx, int cy) {
        if (_drawerView.getVisibility() != VISIBLE) return;
        if (_animator != null) _animator.cancel();
        _animator = ViewAnimationUtils.createCircularReveal(_drawerView, cx, cy, radius(cx, cy), 0);
        _animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                _drawerView.setVisibility(INVISIBLE);
            }
        });
        _animator.start();
    }

    /** Distance from (cx, cy) to the farthest corner of the drawer. */
    private float radius(int cx, int cy) {
        return (float) Math.hypot(Math.max(cx, _drawerView.getWidth() - cx), Math.max(cy, _drawerView.getHeight() - cy));
    }
}
