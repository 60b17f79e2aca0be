/*
 * Lays its children out on a grid of equal cells. Each child's LayoutParams gives its top-left
 * cell and its span in cells. onMeasure sizes every child exactly to its span, and onLayout places
 * it at its cell's corner. The grid size comes from the settings when the view is built and can be
 * reset with setGridSize, as Dock does. isOccupied and findFreeSpace work purely in cell units
 * from the children's LayoutParams, and touchPosToCoordinate turns pixels into cells.
 */
package com.pelnerex.newilauncher.ioslauncher.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelnerex.newilauncher.ioslauncher.manager.Setup;

/**
 * A desktop page: a grid of columns x rows equal cells; each child covers its span of cells.
 */
public class CellContainer extends ViewGroup {
    private int _columns, _rows;

    public CellContainer(Context context) {
        this(context, null);
    }

    public CellContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGridSize(Setup.appSettings().getDesktopColumnCount(), Setup.appSettings().getDesktopRowCount());
    }

    public void setGridSize(int columns, int rows) {
        _columns = columns;
        _rows = rows;
        requestLayout();
    }

    public void addViewToGrid(View view, int x, int y, int spanX, int spanY) {
        addView(view, new LayoutParams(x, y, spanX, spanY));
    }

    /**
     * The cell under a point given in this page's coordinates.
     */
    public Point touchPosToCoordinate(int xInPage, int yInPage) {
        // Example: 1080 px wide with 4 columns, x = 700 gives 2800 / 1080 = 2. Math.max guards the
        // division while the width is still 0.
        int x = xInPage * _columns / Math.max(getWidth(), 1);
        int y = yInPage * _rows / Math.max(getHeight(), 1);
        // Clamping puts points on or beyond an edge into the nearest cell, so the result is always
        // inside the grid.
        return new Point(Math.max(0, Math.min(x, _columns - 1)), Math.max(0, Math.min(y, _rows - 1)));
    }

    /**
     * True if the area leaves the grid or overlaps a child.
     */
    public boolean isOccupied(int x, int y, int spanX, int spanY) {
        // Checked first, so an area that sticks out of the grid counts as occupied even on an
        // empty page.
        if (x < 0 || y < 0 || x + spanX > _columns || y + spanY > _rows) return true;
        // Rect's right and bottom are exclusive, and intersects needs a real overlap. So (0,0,1,1)
        // and (1,0,2,1), which only touch, do not collide.
        Rect area = new Rect(x, y, x + spanX, y + spanY);
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            // Every child counts, whatever its visibility.
            if (Rect.intersects(area, new Rect(lp.x, lp.y, lp.x + lp.spanX, lp.y + lp.spanY))) return true;
        }
        return false;
    }

    /**
     * The first free cell, row by row, that fits the span; null if the page is full.
     */
    public Point findFreeSpace(int spanX, int spanY) {
        // Scans rows from the top, and cells left to right within a row. The loop limits keep the
        // span inside the grid; for a 2x2 span on a 4x5 grid, y runs 0..3 and x runs 0..2.
        for (int y = 0; y + spanY <= _rows; y++) {
            for (int x = 0; x + spanX <= _columns; x++) {
                if (!isOccupied(x, y, spanX, spanY)) return new Point(x, y);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the size the parent offers, whatever the spec's mode.
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Multiplies before dividing, so rounding happens once. A 2-column span at 1080 px
            // over 4 columns is 2160 / 4 = 540.
            child.measure(MeasureSpec.makeMeasureSpec(lp.spanX * width / _columns, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.spanY * height / _rows, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The same formula as the measure step, so cell x = 1 starts at 270 px in the example
            // above.
            int left = lp.x * width / _columns;
            int top = lp.y * height / _rows;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A view added without grid params lands as a single cell at (0, 0).
        return new LayoutParams(0, 0, 1, 1);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Foreign params are replaced, not converted, so any position or size in them is lost.
        return new LayoutParams(0, 0, 1, 1);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * A child's cell position and span.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int x, y, spanX, spanY;

        public LayoutParams(int x, int y, int spanX, int spanY) {
            // The MATCH_PARENT sizes are never read here; measuring uses the spans.
            super(MATCH_PARENT, MATCH_PARENT);
            this.x = x;
            this.y = y;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }
}
