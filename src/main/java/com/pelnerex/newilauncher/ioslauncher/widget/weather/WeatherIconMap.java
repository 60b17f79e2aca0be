/*
 * A static table, filled once at class load, maps icon codes from weather entries to bundled
 * drawables; each code has a "d" and an "n" entry.
 */
package com.pelnerex.newilauncher.ioslauncher.widget.weather;

import com.pelnerex.newilauncher.ioslauncher.R;

import java.util.HashMap;
import java.util.Map;

public class WeatherIconMap {
    private static final Map<String, Integer> icons = new HashMap<>();

    static {
        icons.put("01d", R.drawable.w_01d2x);
        icons.put("01n", R.drawable.w_01n2x);
        icons.put("02d", R.drawable.w_02d2x);
        icons.put("02n", R.drawable.w_02n2x);
        icons.put("03d", R.drawable.w_03d2x);
        icons.put("03n", R.drawable.w_03n2x);
        icons.put("04d", R.drawable.w_04d2x);
        icons.put("04n", R.drawable.w_04n2x);
        icons.put("09d", R.drawable.w_09d2x);
        icons.put("09n", R.drawable.w_09n2x);
        icons.put("10d", R.drawable.w_10d2x);
        icons.put("10n", R.drawable.w_10n2x);
        icons.put("11d", R.drawable.w_11d2x);
        icons.put("11n", R.drawable.w_11n2x);
        icons.put("13d", R.drawable.w_13d2x);
        icons.put("13n", R.drawable.w_13n2x);
        icons.put("50d", R.drawable.w_50d2x);
        icons.put("50n", R.drawable.w_50n2x);
    }

    /**
     * Unboxes the looked-up Integer, so a code not in the table, or null, throws
     * NullPointerException instead of returning a default.
     */
    public static int getIcon(String icon) {
        return icons.get(icon);
    }
}
