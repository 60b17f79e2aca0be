/*
 * Draws an item's icon with an optional one-line label under it, both centred across the width,
 * using its own onMeasure and onDraw rather than child views. The nested Builder writes the
 * private fields directly, then requests a layout or a redraw; setAppItem also installs the tap
 * handler. onDraw works out the icon's drawn size and position on every pass and stores them, so
 * getDrawIconLeft, getDrawIconTop and getIconSize report the last draw. A tap calls startItem.
 */
package com.pelnerex.newilauncher.ioslauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.manager.Setup;
import com.pelnerex.newilauncher.ioslauncher.model.App;
import com.pelnerex.newilauncher.ioslauncher.model.Item;
import com.pelnerex.newilauncher.ioslauncher.util.Tool;

/**
 * An item's icon with its label below, centred in the view. A tap starts the item: apps go
 * through HomeActivity.onStartApp.
 */
public class AppItemView extends View {
    private Item _item;
    private String _label;
    private Drawable _icon;
    /**
     * In pixels; 56 dp until Builder.setIconSize replaces it.
     */
    private int _iconSize = Tool.dp2px(56);
    private boolean _showLabel = true;
    /**
     * In pixels. While 0, onMeasure asks for the icon size as the width.
     */
    private int _targetedWidth;
    private int _heightPadding;
    private final int _labelGap = Tool.dp2px(4);
    private final TextPaint _textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Written by onDraw and 0 until the first draw.
     */
    private float _iconLeft, _iconTop, _drawIconSize;

    public AppItemView(Context context) {
        this(context, null);
    }

    public AppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _textPaint.setTextSize(Tool.dp2px(12));
        _textPaint.setTextAlign(Paint.Align.CENTER);
        _textPaint.setColor(Color.WHITE);
    }

    public float getDrawIconLeft() {
        return _iconLeft;
    }

    public float getDrawIconTop() {
        return _iconTop;
    }

    public float getIconSize() {
        // Before the first draw _drawIconSize is 0, so the configured size is returned instead.
        return _drawIconSize > 0 ? _drawIconSize : _iconSize;
    }

    public boolean getShowLabel() {
        return _showLabel;
    }

    /**
     * The width the view asks for; 0 takes what the parent offers.
     */
    public void setTargetedWidth(int width) {
        _targetedWidth = width;
        requestLayout();
    }

    /**
     * Space above and below the content, in dp.
     */
    public void setTargetedHeightPadding(int padding) {
        _heightPadding = Tool.dp2px(padding);
        requestLayout();
    }

    private float getLabelHeight() {
        // One line of font spacing plus the gap above it. It is 0 when the label is hidden, so the
        // icon centres in the full height.
        return _showLabel ? _textPaint.getFontSpacing() + _labelGap : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, at density 2 with a 56 dp icon, an 8 dp padding and a font spacing of 28
        // px, this gives 112 wide and (int)(112 + 28 + 8) + 32 = 180 high.
        int width = _targetedWidth > 0 ? _targetedWidth : _iconSize;
        int height = (int) (_iconSize + getLabelHeight()) + 2 * _heightPadding;
        // resolveSize keeps the wanted size unless the parent's spec is exact or caps it lower.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float labelHeight = getLabelHeight();
        // The icon is no larger than its configured size, the width, or the height left after the
        // label, and never below 0. For example, a 100x120 view with a 112 px icon and a 36 px
        // label gives min(112, 100, 84) = 84.
        _drawIconSize = Math.max(0, Math.min(_iconSize, Math.min(getWidth(), getHeight() - labelHeight)));
        _iconLeft = (getWidth() - _drawIconSize) / 2f;
        // Centres the icon and label together as one block vertically, but never starts it above
        // the top edge.
        _iconTop = Math.max(0, (getHeight() - _drawIconSize - labelHeight) / 2f);
        if (_icon != null) {
            // Bounds are truncated to whole pixels.
            _icon.setBounds((int) _iconLeft, (int) _iconTop, (int) (_iconLeft + _drawIconSize), (int) (_iconTop + _drawIconSize));
            _icon.draw(canvas);
        }
        if (_showLabel && _label != null) {
            // Cuts a long label to the width minus the gap, ending it with an ellipsis.
            CharSequence text = TextUtils.ellipsize(_label, _textPaint, getWidth() - _labelGap, TextUtils.TruncateAt.END);
            // drawText takes a baseline y, and ascent() is negative. Subtracting it puts the top
            // of the text one gap below the icon; the centre alignment set in the constructor
            // centres it on x.
            canvas.drawText(text, 0, text.length(), getWidth() / 2f,
                    _iconTop + _drawIconSize + _labelGap - _textPaint.ascent(), _textPaint);
        }
    }

    /**
     * Starts the item. An app that the loader no longer lists counts as uninstalled.
     */
    private void startItem() {
        // A shortcut's intent is started as it is. Any exception from startActivity is shown as
        // the uninstalled toast.
        if (_item.getType() == Item.Type.SHORTCUT) {
            try {
                getContext().startActivity(_item.getIntent());
            } catch (Exception e) {
                Tool.toast(getContext(), R.string.toast_app_uninstalled);
            }
            return;
        }
        // An app is started only if the loader still finds it by its intent.
        App app = Setup.appLoader().findApp(_item.getIntent());
        if (app == null) {
            Tool.toast(getContext(), R.string.toast_app_uninstalled);
        } else {
            HomeActivity._launcher.onStartApp(getContext(), app, this);
        }
    }

    public static class Builder {
        private final AppItemView _view;

        public Builder(AppItemView view) {
            _view = view;
        }

        /**
         * The icon size in dp.
         */
        public Builder setIconSize(int iconSize) {
            // Converts dp to pixels; onMeasure and onDraw work in pixels.
            _view._iconSize = Tool.dp2px(iconSize);
            _view.requestLayout();
            return this;
        }

        public Builder setLabelVisibility(boolean visible) {
            _view._showLabel = visible;
            _view.requestLayout();
            return this;
        }

        public Builder setTextColor(int color) {
            _view._textPaint.setColor(color);
            _view.invalidate();
            return this;
        }

        /**
         * Shows the item's icon and label, tags the view with the item and starts it on a tap.
         */
        public Builder setAppItem(Item item) {
            _view._item = item;
            _view._label = item.getLabel();
            _view._icon = item.getIcon();
            _view.setTag(item);
            // Each call replaces the view's click listener, so a rebound view starts only its
            // latest item.
            _view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    _view.startItem();
                }
            });
            _view.invalidate();
            return this;
        }

        public AppItemView getView() {
            return _view;
        }
    }
}
