/*
 * Fetches weather reports with Retrofit and Gson, keeps the last good one as JSON in private
 * SharedPreferences, and turns coordinates into a place name with the Geocoder. get() returns one
 * shared instance whose client is rebuilt whenever baseUrl changes. getWeather answers on the main
 * thread and falls back to the stored report, while fetchWeather makes the same request blocking
 * and without that fallback.
 */
package com.pelnerex.newilauncher.ioslauncher.widget.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.lockscreen.Ulti.MyApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class WeatherHelper {

    private static final String TAG = "WeatherHelper";
    /**
     * Opened at class load, so MyApplication.getInstance() must already return the application by
     * then.
     */
    private final static SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences(WeatherHelper.class.getSimpleName(), Context.MODE_PRIVATE);
    private static WeatherHelper instance;
    /**
     * The weather server, from the string resource weather_base_url; a run may point it at another
     * server (such as the stand-in in stubs/weatherserver). It must end with "/".
     */
    public static String baseUrl = MyApplication.getInstance().getString(R.string.weather_base_url);
    private Retrofit client;

    public static WeatherHelper get() {
        if (instance == null) instance = new WeatherHelper();
        return instance;
    }

    private Retrofit getClient() {
        if (client == null || !client.baseUrl().toString().equals(baseUrl)) {
            // Replies are delivered on the main thread, where the listeners update views (as Retrofit
            // does by itself on Android; said here so it holds on any JVM too).
            client = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
        }
        return client;
    }

    /**
     * A new proxy per call, so each request uses the client for the current baseUrl.
     */
    private LoadService getLoadService() {
        return getClient().create(LoadService.class);
    }

    /**
     * Returns the label of the first band the value does not exceed: below 0.5 is Calm and later
     * bounds are inclusive, so 3.3 gives Light breeze, 3.31 Gentle breeze, and anything above 32.6
     * Hurricane force. Null throws on unboxing.
     */
    public String getWindValue(Double value) {
        if (value < 0.5) {
            return "Calm";
        } else if (value <= 1.5) {
            return "Light air";
        } else if (value <= 3.3) {
            return "Light breeze";
        } else if (value <= 5.5) {
            return "Gentle breeze";
        } else if (value <= 7.9) {
            return "Moderate breeze";
        } else if (value <= 10.7) {
            return "Fresh breeze";
        } else if (value <= 13.8) {
            return "Strong breeze";
        } else if (value <= 17.1) {
            return "High wind,moderate gale,near gale";
        } else if (value <= 20.7) {
            return "Gale,fresh gale";
        } else if (value <= 24.4) {
            return "Strong/severe gale";
        } else if (value <= 28.4) {
            return "Storm,whole gale";
        } else if (value <= 32.6) {
            return "Violent storm";
        } else {
            return "Hurricane force";
        }
    }

    /**
     * Below 2 is Low, then the bounds 5, 7 and 10 are inclusive: 7.0 is High, 7.5 Very high, 10.1
     * Extreme.
     */
    public String getUVValue(Double value) {
        if (value < 2) {
            return "Low";
        } else if (value <= 5) {
            return "Moderate";
        } else if (value <= 7) {
            return "High";
        } else if (value <= 10) {
            return "Very high";
        } else {
            return "Extreme";
        }
    }

    /**
     * A parse yielding no report, a report with a null lat, or a parse that throws all give null.
     */
    public static Weather getLastWeather() {
        try {
            Weather weather = new Gson().fromJson(preferences.getString("last_weather", ""), Weather.class);
            if (weather != null && weather.getLat() != null) {
                return weather;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * apply() updates the in-memory preferences at once, so an immediate getLastWeather already
     * sees this report.
     */
    public static void setLastWeather(Weather weather) {
        preferences.edit().putString("last_weather", new Gson().toJson(weather)).apply();
    }

    public static void removeLastWeather() {
        preferences.edit().remove("last_weather").apply();
    }

    public static String getKey() {
        return "YOUR_OPENWEATHERMAP_API_KEY";
    }

    /**
     * Uses metric units and the device language; on the main thread the listener gets the fresh
     * report or the stored one, which may be null.
     */
    public void getWeather(String lat, String lon, WeatherListener weatherListener) {
        getLoadService().getWeathers(getKey(), "metric", Locale.getDefault().getLanguage(), lat, lon).enqueue(new Callback<Weather>() {
            @Override
            public void onResponse(Call<Weather> call, Response<Weather> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Stored before the listener runs, so the listener and later getLastWeather
                    // calls agree.
                    setLastWeather(response.body());
                    weatherListener.OnWeather(response.body());
                } else {
                    weatherListener.OnWeather(getLastWeather());
                }
            }

            @Override
            public void onFailure(Call<Weather> call, Throwable t) {
                weatherListener.OnWeather(getLastWeather());
            }
        });
    }

    /**
     * The same request as getWeather, made on the calling thread (not the main thread); null when
     * the server does not answer with a report.
     */
    public Weather fetchWeather(String lat, String lon) throws IOException {
        // Blocks; throws IOException on network failure and returns null for a non-2xx reply,
        // storing nothing.
        return getLoadService().getWeathers(getKey(), "metric", Locale.getDefault().getLanguage(), lat, lon).execute().body();
    }

    /**
     * Geocodes on the calling thread and calls task before returning: locality first, then admin
     * area, else the coordinates as floats, e.g. "21.0285,105.8542"; an empty result or any
     * exception also gives that text.
     */
    public void getAddress(Context mContext, Double lat, Double lon, Task<String> task) {
        try {
            //Getting address from lat and lng
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
            String cityName = addresses.get(0).getLocality();
            String stateName = addresses.get(0).getAdminArea();
            String result;
            if (!TextUtils.isEmpty(cityName)) {
                result = cityName;
            } else if (!TextUtils.isEmpty(stateName)) {
                result = stateName;
            } else {
                result = lat.floatValue() + "," + lon.floatValue();
            }
            task.callback(result);
        } catch (Exception e) {
            e.printStackTrace();
            task.callback(lat.floatValue() + "," + lon.floatValue());
        }
    }

    private interface LoadService {
        @GET("/data/2.5/onecall?exclude=minutely")
        Call<Weather> getWeathers(
                @Query("appid") String key,
                @Query("units") String units,
                @Query("lang") String language,
                @Query("lat") String lat,
                @Query("lon") String lon);
    }

    /**
     * Receives a report, or null.
     */
    public interface WeatherListener {
        void OnWeather(Weather weather);
    }
}
