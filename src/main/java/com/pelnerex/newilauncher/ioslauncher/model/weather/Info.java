package com.pelnerex.newilauncher.ioslauncher.model.weather;

import com.pelnerex.newilauncher.ioslauncher.widget.weather.Weather;

/**
 * A weather report with the name of its place.
 */
public class Info {
    public final String place;
    public final Weather weather;

    public Info(String place, Weather weather) {
        this.place = place;
        this.weather = weather;
    }
}
