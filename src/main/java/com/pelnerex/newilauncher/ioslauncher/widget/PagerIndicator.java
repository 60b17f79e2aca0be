/*
 * Draws a page indicator for a ViewPager by registering itself as the pager's page-change listener
 * and keeping a fractional page position in _scroll. setViewPager swaps listeners and seeds
 * _scroll from the current item, and the scroll and select callbacks update _scroll and
 * invalidate. onDraw reads the page count from the pager's adapter on every frame. It draws a
 * track with a thumb in mode 1 and a row of dots in any other mode, and draws nothing until a
 * pager with an adapter is set.
 */
package com.pelnerex.newilauncher.ioslauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.pelnerex.newilauncher.ioslauncher.util.Tool;

/**
 * Page indicator that follows a ViewPager: mode 0 draws a dot per page, mode 1 a bar with a
 * sliding thumb.
 */
public class PagerIndicator extends View implements ViewPager.OnPageChangeListener {
    /**
     * One paint for every shape; its colour is set again before each draw call in onDraw.
     */
    private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager _pager;
    private int _mode;
    /**
     * Page position, fractional during a swipe: 1.5 means halfway from page 1 to page 2.
     */
    private float _scroll;

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        _mode = mode;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the old pager first stops it from driving this view after a swap; pager
        // itself must be non-null, since getCurrentItem is called on it.
        if (_pager != null) _pager.removeOnPageChangeListener(this);
        _pager = pager;
        _scroll = pager.getCurrentItem();
        pager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position 1 with offset 0.25 gives 1.25, which moves the thumb a quarter segment past
        // page 1.
        _scroll = position + positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        _scroll = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No pager or no adapter counts as zero pages, and then nothing is drawn.
        int count = _pager == null || _pager.getAdapter() == null ? 0 : _pager.getAdapter().getCount();
        if (count == 0) return;
        float cy = getHeight() / 2f;
        if (_mode == 1) {
            // The track is half the view wide and starts a quarter in, so it is centred; each page
            // gets width / count of it. With a 400 px view and 4 pages, the track runs from 100 to
            // 300 and each segment is 50 px.
            float width = getWidth() / 2f, left = width / 2f, segment = width / count, half = Tool.dp2px(1);
            _paint.setColor(0x80FFFFFF);
            canvas.drawRect(left, cy - half, left + width, cy + half, _paint);
            _paint.setColor(Color.WHITE);
            // The thumb covers one segment starting at _scroll * segment; with _scroll 1.25 in the
            // example above it runs from 162.5 to 212.5.
            canvas.drawRect(left + _scroll * segment, cy - half, left + (_scroll + 1) * segment, cy + half, _paint);
            return;
        }
        float dot = Tool.dp2px(7), gap = Tool.dp2px(8);
        // The left edge that centres the row, whose total width is count dots plus count - 1 gaps.
        float left = (getWidth() - count * dot - (count - 1) * gap) / 2f;
        for (int i = 0; i < count; i++) {
            // Rounding the fractional position highlights the nearer page, so during a swipe the
            // highlight jumps at the halfway point.
            _paint.setColor(i == Math.round(_scroll) ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(left + i * (dot + gap) + dot / 2f, cy, dot / 2f, _paint);
        }
    }
}
