/*
 * Shows the current week of the year on a square card and fires ACTION_VIEW on the calendar
 * provider's time URI when tapped. init sizes the card to half the screen width minus three 20dp
 * margins. It then sets the text to auto-size, fills it once through update, and attaches the
 * click handler. The number changes only when update is called again.
 */
package com.pelnerex.newilauncher.ioslauncher.widget.time;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.TextViewCompat;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.lockscreen.Ulti.MyApplication;

import java.util.Calendar;

public class TimeWidgetView extends FrameLayout {

    /**
     * Assigned in init before the first update call. update depends on it being set.
     */
    private TextView tvTime;

    public TimeWidgetView(Context context) {
        super(context);
        init();
    }

    public TimeWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Context context = MyApplication.getInstance();
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int margin = 20;
        int size = (int) ((metrics.widthPixels - dpToPixel(margin * 3, context)) / 2.0F);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With a null parent, the layout root's params are dropped, and addView supplies
        // FrameLayout defaults.
        View view = inflater.inflate(R.layout.view_widget_time, null);

        addView(view);

        // This lookup works only after addView, because findViewById searches this view's
        // children.
        CardView cardView = findViewById(R.id.cv_time);
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;

        tvTime = findViewById(R.id.tv_time);
        // The text scales from 1 to 10000 in steps of 1, in unit 1 (dip), so both lines fit the
        // card.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvTime, 1, 10000, 1, 1);

        update();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appends a time path segment to the calendar provider's base URI.
                Uri calenderTimeUri = CalendarContract.CONTENT_URI.buildUpon().appendPath("time").build();
                Intent launchIntent = new Intent(Intent.ACTION_VIEW, calenderTimeUri);
                // Adds NEW_TASK so the calendar activity opens in its own task.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HomeActivity._launcher.startActivity(launchIntent);
            }
        });
    }

    public void update() {
        Calendar calendar = Calendar.getInstance();
        // WEEK_OF_YEAR follows the default locale's week rules. For example, week 14 shows as
        // "WEEK" above "14" on two lines.
        String text = "WEEK\n"+calendar.get(Calendar.WEEK_OF_YEAR);
        tvTime.setText(text);
    }

    /**
     * Uses the same conversion as in PhotoSlideView, dp × densityDpi / 160. For example, at
     * 320dpi, 20dp becomes 40px.
     */
    public static float dpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

}
