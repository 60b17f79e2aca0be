package com.pelnerex.newilauncher.ioslauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.widget.FragmentWidget;
import com.pelnerex.newilauncher.ioslauncher.widget.weather.Daily;
import com.pelnerex.newilauncher.ioslauncher.widget.weather.Weather;
import com.pelnerex.newilauncher.ioslauncher.widget.weather.WeatherHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Date;

import weatherserver.WeatherServer;

/**
 * Pull to refresh on the widget page loads the weather from the stand-in server (stubs/weatherserver).
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsWeatherTest {
    private Application app;
    private WeatherServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = WeatherServer.start(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), Paths.get("stubs/weatherserver/places.csv"));
        base = "http://127.0.0.1:" + server.getPort() + "/";
        WeatherHelper.baseUrl = base;
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location paris = new Location(LocationManager.NETWORK_PROVIDER);
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        paris.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, paris);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Weather serverWeather(String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "data/2.5/onecall?appid=k&" + query).openConnection();
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Weather.class);
        }
    }

    /**
     * Drags the page down from its top and lets go. The spinner then settles with a view animation
     * whose end calls the refresh listener; Robolectric does not draw, so that end is played here.
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 610, 0));
        assertTrue(layout.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static String text(FragmentWidget page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pullToRefreshShowsTheServersWeatherForThePlace() throws Exception {
        HomeActivity home = WidgetsPageTest.start();
        FragmentWidget page = WidgetsPageTest.widgetPage(home);
        home.getDesktop().setCurrentItem(0, false);
        assertEquals("", text(page, R.id.tv_weather_temp));
        // location granted after the page was built: the first load was skipped, the pull loads it
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        pull(page.pullToRefresh);
        WidgetsPageTest.waitFor(() -> !text(page, R.id.tv_weather_temp).isEmpty());

        Weather w = serverWeather("lat=48.8566&lon=2.3522&units=metric");
        Daily today = w.getDaily().get(0);
        assertEquals(Math.round(w.getCurrent().getTemp()) + "°C", text(page, R.id.tv_weather_temp));
        assertEquals("scattered clouds", text(page, R.id.tv_weather_info));
        assertEquals("H:" + Math.round(today.getTemp().getMax()) + "° L:" + Math.round(today.getTemp().getMin()) + "°",
                text(page, R.id.tv_weather_hl));
        assertTrue(text(page, R.id.tv_hour_1).matches("\\d\\d:00"));
        assertEquals(DateFormat.format("EEEE", new Date(today.getDt() * 1000)).toString().toUpperCase(), text(page, R.id.tv_day_1));
        assertEquals(String.valueOf(Math.round(today.getTemp().getMin())), text(page, R.id.tv_day_min_1));
        assertEquals(String.valueOf(Math.round(w.getDaily().get(4).getTemp().getMax())), text(page, R.id.tv_day_max_5));
    }

    @Test
    public void pullToRefreshWithoutNetworkShowsTheNoInternetDialog() throws Exception {
        FragmentWidget page = WidgetsPageTest.widgetPage(WidgetsPageTest.start());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull(page.pullToRefresh);
        WidgetsPageTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.no_internet_title), dialog.getTitleView().getText().toString());
        // the widget page's mobile data button, on a device without that settings screen
        shadowOf(app).checkActivities(true);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(app.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mobileDataButtonWithoutThatSettingsScreenShowsAToast() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app).checkActivities(true);
        // the home screen's own weather start finds no network and asks for mobile data or Wi-Fi
        Robolectric.buildActivity(HomeActivity.class).setup();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MaterialDialog).findFirst().get();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(app.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());
    }
}
