/*
 * Runs one weather request off the main thread, with params[0] as latitude and params[1] as
 * longitude. It then looks up a place name for the returned coordinates and bundles both into an
 * Info. A null Weather also yields null.
 */
package com.pelnerex.newilauncher.ioslauncher.internet;

import android.content.Context;
import android.os.AsyncTask;

import com.pelnerex.newilauncher.ioslauncher.model.weather.Info;
import com.pelnerex.newilauncher.ioslauncher.widget.weather.Weather;
import com.pelnerex.newilauncher.ioslauncher.widget.weather.WeatherHelper;

import java.io.IOException;

/**
 * Loads the weather for (latitude, longitude) through WeatherHelper's service. The result is null
 * when the request fails.
 */
public class FetchWeather extends AsyncTask<String, Void, Info> {
    private final Context mContext;

    public FetchWeather(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    protected Info doInBackground(String... params) {
        try {
            Weather weather = WeatherHelper.get().fetchWeather(params[0], params[1]);
            if (weather == null) {
                return null;
            }
            String[] place = new String[1];
            // The callback writes into a one-element array because a lambda can only capture
            // effectively final variables; the Info is built with whatever place[0] holds when
            // getAddress returns.
            WeatherHelper.get().getAddress(mContext, weather.getLat(), weather.getLon(), result -> place[0] = result);
            return new Info(place[0], weather);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
