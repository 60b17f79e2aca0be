/*
 * A horizontal bar of three equal-width text buttons. Each click is routed by view id to the
 * DesktopOptionViewListener. updateLockIcon and updateHomeIcon swap a button's text and selected
 * state to match the state they are given; the bar does not track it. It starts invisible, and
 * nothing here shows it again.
 */
package com.pelnerex.newilauncher.ioslauncher.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnerex.newilauncher.ioslauncher.R;

/**
 * The bar of edit-mode actions shown while the desktop is in edit mode: lock the desktop, make the
 * current page the home page, add a widget. Hidden until edit mode starts.
 */
public class DesktopOptionView extends LinearLayout implements View.OnClickListener {
    private DesktopOptionViewListener _listener;
    private TextView _lockButton;
    private TextView _homeButton;

    public DesktopOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // INVISIBLE keeps the bar's space in the parent's layout, unlike GONE.
        setVisibility(INVISIBLE);
        _lockButton = addButton(R.id.edit_option_lock, R.string.edit_lock);
        _homeButton = addButton(R.id.edit_option_home, R.string.edit_set_home);
        // The widget button is not kept, since its text never changes.
        addButton(R.id.edit_option_widget, R.string.edit_add_widget);
    }

    private TextView addButton(int id, int text) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels with the display density.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(this);
        // A width of 0 with weight 1 splits the bar equally among the three buttons.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setDesktopOptionViewListener(DesktopOptionViewListener listener) {
        _listener = listener;
    }

    public void updateLockIcon(boolean locked) {
        _lockButton.setText(locked ? R.string.edit_unlock : R.string.edit_lock);
        // Besides the text, the selected state marks the button as active while locked.
        _lockButton.setSelected(locked);
    }

    public void updateHomeIcon(boolean home) {
        _homeButton.setText(home ? R.string.edit_home : R.string.edit_set_home);
        _homeButton.setSelected(home);
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing until a listener is set.
        if (_listener == null) return;
        int id = view.getId();
        // Compared by id, so each button maps to exactly one listener call.
        if (id == R.id.edit_option_lock) {
            _listener.onLockDesktop();
        } else if (id == R.id.edit_option_home) {
            _listener.onSetPageAsHome();
        } else if (id == R.id.edit_option_widget) {
            _listener.onPickWidget();
        }
    }

    public interface DesktopOptionViewListener {
        void onLockDesktop();

        void onSetPageAsHome();

        void onPickWidget();
    }
}
