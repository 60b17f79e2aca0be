/*
 * Gson model of the top of the weather response, nesting one Current plus lists of Hourly and
 * Daily entries. Every field is boxed or a reference and has only a getter. Any of them stays null
 * when its key is missing, so callers have to check before walking the lists.
 */
package com.pelnerex.newilauncher.ioslauncher.widget.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the One Call response: the requested place, its time zone and the current, hourly and
 * daily forecasts.
 */
public class Weather {

    @SerializedName("lat")
    @Expose
    private Double lat;

    @SerializedName("lon")
    @Expose
    private Double lon;

    /**
     * The time zone is kept as its raw string; nothing in these models shifts the nested dt values
     * by it.
     */
    @SerializedName("timezone")
    @Expose
    private String timezone;

    @SerializedName("current")
    @Expose
    private Current current;

    @SerializedName("hourly")
    @Expose
    private List<Hourly> hourly;

    @SerializedName("daily")
    @Expose
    private List<Daily> daily;

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getTimezone() {
        return timezone;
    }

    public Current getCurrent() {
        return current;
    }

    public List<Hourly> getHourly() {
        return hourly;
    }

    public List<Daily> getDaily() {
        return daily;
    }

}
