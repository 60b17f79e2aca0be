package com.pelnerex.newilauncher.ioslauncher.widget.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One daily forecast entry; dt is unix time in seconds and temp holds the day's range.
 */
public class Daily {

    @SerializedName("dt")
    @Expose
    private Long dt;

    @SerializedName("temp")
    @Expose
    private Temp temp;

    @SerializedName("weather")
    @Expose
    private List<WeatherItem> weather;

    public Long getDt() {
        return dt;
    }

    public Temp getTemp() {
        return temp;
    }

    public List<WeatherItem> getWeather() {
        return weather;
    }

}
