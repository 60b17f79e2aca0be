/*
 * A FrameLayout weather card showing current conditions, up to six hourly slots and five daily
 * rows. loadWeather asks WeatherHelper for a report, and setWeather fills the views inflated from
 * view_weather on the main thread; a null report leaves them unchanged. Hourly entries are limited
 * to a window from now to late tomorrow and thinned to every third hour. Helper methods then copy
 * list entries into views by position, stopping at the first that fails, so later views keep their
 * old content.
 */
package com.pelnerex.newilauncher.ioslauncher.widget.weather;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnerex.newilauncher.ioslauncher.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class WeatherView extends FrameLayout {

    public WeatherView(Context context) {
        super(context);
        init();
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflated with no parent, so the layout root's layout_ attributes are ignored and addView
     * gives it FrameLayout's default match_parent params.
     */
    private void init() {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_weather, null));
    }

    /**
     * Coordinates go to the request as text; a null report is skipped, so with no server reply and
     * nothing stored the layout keeps what it had.
     */
    public void loadWeather(String lat, String lon) {
        WeatherHelper.get().getWeather(lat, lon, weather -> {
            if (weather != null) {
                setWeather(weather);
            }
        });
    }

    private void setWeather(Weather weather) {
        TextView location = findViewById(R.id.tv_weather_location);
        TextView h1 = findViewById(R.id.tv_hour_1);
        TextView h2 = findViewById(R.id.tv_hour_2);
        TextView h3 = findViewById(R.id.tv_hour_3);
        TextView h4 = findViewById(R.id.tv_hour_4);
        TextView h5 = findViewById(R.id.tv_hour_5);
        TextView h6 = findViewById(R.id.tv_hour_6);
        TextView h1Temp = findViewById(R.id.tv_temp_1);
        TextView h2Temp = findViewById(R.id.tv_temp_2);
        TextView h3Temp = findViewById(R.id.tv_temp_3);
        TextView h4Temp = findViewById(R.id.tv_temp_4);
        TextView h5Temp = findViewById(R.id.tv_temp_5);
        TextView h6Temp = findViewById(R.id.tv_temp_6);
        ImageView h1Img = findViewById(R.id.img_h_1);
        ImageView h2Img = findViewById(R.id.img_h_2);
        ImageView h3Img = findViewById(R.id.img_h_3);
        ImageView h4Img = findViewById(R.id.img_h_4);
        ImageView h5Img = findViewById(R.id.img_h_5);
        ImageView h6Img = findViewById(R.id.img_h_6);


        TextView d1 = findViewById(R.id.tv_day_1);
        TextView d2 = findViewById(R.id.tv_day_2);
        TextView d3 = findViewById(R.id.tv_day_3);
        TextView d4 = findViewById(R.id.tv_day_4);
        TextView d5 = findViewById(R.id.tv_day_5);
        TextView d1Min = findViewById(R.id.tv_day_min_1);
        TextView d2Min = findViewById(R.id.tv_day_min_2);
        TextView d3Min = findViewById(R.id.tv_day_min_3);
        TextView d4Min = findViewById(R.id.tv_day_min_4);
        TextView d5Min = findViewById(R.id.tv_day_min_5);
        TextView d1Max = findViewById(R.id.tv_day_max_1);
        TextView d2Max = findViewById(R.id.tv_day_max_2);
        TextView d3Max = findViewById(R.id.tv_day_max_3);
        TextView d4Max = findViewById(R.id.tv_day_max_4);
        TextView d5Max = findViewById(R.id.tv_day_max_5);

        ImageView d1Img = findViewById(R.id.img_day_1);
        ImageView d2Img = findViewById(R.id.img_day_2);
        ImageView d3Img = findViewById(R.id.img_day_3);
        ImageView d4Img = findViewById(R.id.img_day_4);
        ImageView d5Img = findViewById(R.id.img_day_5);

        // Geocoding runs here on the main thread and sets the location text before the rest of the
        // view is filled.
        WeatherHelper.get().getAddress(getContext(), weather.getLat(), weather.getLon(), location::setText);
        ((TextView) findViewById(R.id.tv_weather_temp)).setText(Math.round(weather.getCurrent().getTemp()) + "°C");
        ((TextView) findViewById(R.id.tv_weather_info)).setText(weather.getCurrent().getWeather().get(0).getDescription());
        ((TextView) findViewById(R.id.tv_weather_hl)).setText("H:" + Math.round(weather.getDaily().get(0).getTemp().getMax()) + "° L:" + Math.round(weather.getDaily().get(0).getTemp().getMin()) + "°");
        ((ImageView) findViewById(R.id.img_weather_type)).setImageResource(WeatherIconMap.getIcon(weather.getCurrent().getWeather().get(0).getIcon()));

        // The window starts at the device clock, unless that differs from the report's dt by more
        // than one hour (3,600,000 ms), as with an old stored report; then hours are counted from
        // the report's time instead.
        Calendar current = Calendar.getInstance();
        if (Math.abs(System.currentTimeMillis() - (weather.getCurrent().getDt() * 1000)) > 1000 * 60 * 60) {
            current.setTimeInMillis(weather.getCurrent().getDt() * 1000);
        }

        // 23:00 of the next day in the forecast's time zone
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone(weather.getTimezone()));
        // Only the hour is set, so minutes and seconds keep their current values: at 14:37 the
        // bound is 23:37 tomorrow.
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.add(Calendar.DATE, 1);
        // With six or fewer hourly entries the hourly views are left as they were.
        if (weather.getHourly() != null && weather.getHourly().size() > 6) {
            List<Hourly> hours = new ArrayList<>();
            Double max = null;
            Double min = null;
            for (Hourly h : weather.getHourly()) {
                // dt is in seconds; both window ends below are inclusive.
                long milis = h.getDt() * 1000;
                if (milis >= current.getTimeInMillis() && milis <= end.getTimeInMillis()) {
                    if (max == null) {
                        max = h.getTemp();
                    } else if (max < h.getTemp()) {
                        max = h.getTemp();
                    }
                    if (min == null) {
                        min = h.getTemp();
                    } else if (min > h.getTemp()) {
                        min = h.getTemp();
                    }
                    // Hours are read in the device time zone, while end uses the forecast's zone.
                    Calendar temp = Calendar.getInstance();
                    temp.setTimeInMillis(milis);
                    // next equals (current hour + 1) % 3, so the first kept entry is the hour
                    // after the start and then every third hour: from 10:xx it keeps 11, 14, 17
                    // and so on; from 14:xx it keeps 15, 18, 21.
                    int next = current.get(Calendar.HOUR_OF_DAY) % 3 + 1;
                    if (next == 3) {
                        next = 0;
                    }
                    if (temp.get(Calendar.HOUR_OF_DAY) % 3 == next) {
                        hours.add(h);
                    }
                }
            }
            // Fewer than six kept hours leave the trailing hourly views untouched, as each helper
            // stops at its first out-of-range index.
            setTextHour(hours, h1, h2, h3, h4, h5, h6);
            setTextTempHour(hours, h1Temp, h2Temp, h3Temp, h4Temp, h5Temp, h6Temp);
            setImageHour(hours, h1Img, h2Img, h3Img, h4Img, h5Img, h6Img);
        }
        // Daily rows run unconditionally from index 0, so the first row is the report's first day.
        setTextDay(weather.getDaily(), d1, d2, d3, d4, d5);
        setTextDayMin(weather.getDaily(), d1Min, d2Min, d3Min, d4Min, d5Min);
        setTextDayMax(weather.getDaily(), d1Max, d2Max, d3Max, d4Max, d5Max);
        setImageDay(weather.getDaily(), d1Img, d2Img, d3Img, d4Img, d5Img);
    }

    /**
     * Shows the entry's hour in the device time zone with minutes fixed at 00; stops at the first
     * failure, e.g. with four entries views 5 and 6 keep their text.
     */
    private void setTextHour(List<Hourly> hours, TextView... textViews) {
        for (int i = 0; i < textViews.length; i++) {
            try {
                textViews[i].setText(DateFormat.format("HH:00", new Date(hours.get(i).getDt() * 1000)).toString().toUpperCase());
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Math.round rounds halves up, so 21.5 shows 22° and -0.5 shows 0°.
     */
    private void setTextTempHour(List<Hourly> hours, TextView... textViews) {
        for (int i = 0; i < textViews.length; i++) {
            try {
                textViews[i].setText(Math.round(hours.get(i).getTemp()) + "°");
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * An icon code missing from WeatherIconMap throws and stops the remaining images.
     */
    private void setImageHour(List<Hourly> hours, ImageView... imageViews) {
        for (int i = 0; i < imageViews.length; i++) {
            try {
                imageViews[i].setImageResource(WeatherIconMap.getIcon(hours.get(i).getWeather().get(0).getIcon()));
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * EEEE gives the full weekday name in the default locale and time zone, uppercased, e.g.
     * MONDAY.
     */
    private void setTextDay(List<Daily> days, TextView... textViews) {
        for (int i = 0; i < textViews.length; i++) {
            try {
                textViews[i].setText(DateFormat.format("EEEE", new Date(days.get(i).getDt() * 1000)).toString().toUpperCase());
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Rounded daily maximum with no degree sign, unlike the hourly temperatures.
     */
    private void setTextDayMax(List<Daily> days, TextView... textViews) {
        for (int i = 0; i < textViews.length; i++) {
            try {
                textViews[i].setText(Math.round(days.get(i).getTemp().getMax()) + "");
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Rounded daily minimum, with the same rounding and stop-on-failure rule.
     */
    private void setTextDayMin(List<Daily> days, TextView... textViews) {
        for (int i = 0; i < textViews.length; i++) {
            try {
                textViews[i].setText(Math.round(days.get(i).getTemp().getMin()) + "");
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Same icon lookup as setImageHour, using each day's first weather entry.
     */
    private void setImageDay(List<Daily> days, ImageView... imageViews) {
        for (int i = 0; i < imageViews.length; i++) {
            try {
                imageViews[i].setImageResource(WeatherIconMap.getIcon(days.get(i).getWeather().get(0).getIcon()));
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
