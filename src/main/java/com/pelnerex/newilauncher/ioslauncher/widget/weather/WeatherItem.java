package com.pelnerex.newilauncher.ioslauncher.widget.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One weather condition: its text and its icon code (e.g. "10d"), a key of WeatherIconMap.
 */
public class WeatherItem {

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("icon")
    @Expose
    private String icon;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

}
