package com.pelnerex.newilauncher.ioslauncher.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.fragment.SearchFullScreenDialog;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * The bar above the desktop: the date and time (_searchClock) over a search hint. A tap opens the
 * full-screen search (wired by HpSearchBar).
 */
public class SearchBar extends LinearLayout {
    public TextView _searchClock;
    public TextView _searchHint;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        _searchClock = newText(context, 16);
        _searchHint = newText(context, 13);
        _searchHint.setText(R.string.edit_search_hint);
        addView(_searchClock);
        addView(_searchHint);
    }

    private TextView newText(Context context, int sp) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setShadowLayer(2, 0, 1, Color.argb(100, 0, 0, 0));
        return text;
    }

    /**
     * Writes the current date and time, in 24 h or 12 h form as the system is set.
     */
    public void updateClock() {
        String time = DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm a";
        _searchClock.setText(DateTimeFormatter.ofPattern("EEEE, MMMM d   " + time).format(LocalDateTime.now()));
    }

    /**
     * Closes the full-screen search if it is open.
     */
    public void collapse() {
        if (HomeActivity._launcher == null) return;
        Fragment search = HomeActivity._launcher.getSupportFragmentManager().findFragmentByTag(SearchFullScreenDialog.TAG);
        if (search instanceof DialogFragment) {
            ((DialogFragment) search).dismissAllowingStateLoss();
        }
    }
}
