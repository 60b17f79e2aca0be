package com.pelnerex.newilauncher.ioslauncher.widget.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One hourly forecast entry; dt is unix time in seconds.
 */
public class Hourly {

    @SerializedName("dt")
    @Expose
    private Long dt;

    @SerializedName("temp")
    @Expose
    private Double temp;

    @SerializedName("weather")
    @Expose
    private List<WeatherItem> weather;

    public Long getDt() {
        return dt;
    }

    public Double getTemp() {
        return temp;
    }

    public List<WeatherItem> getWeather() {
        return weather;
    }

}
