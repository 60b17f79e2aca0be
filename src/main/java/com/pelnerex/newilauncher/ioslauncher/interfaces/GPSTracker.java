/*
 * Wraps LocationManager for the weather widget. The constructor calls getLocation, which checks
 * permissions, registers this listener with each enabled provider it may use, and keeps the newest
 * of their last known fixes. onLocationChanged then replaces the fix with every update.
 * canGetLocation repeats the read before callers take latitude and longitude as strings.
 * stopUsingGPS unregisters and clears the flag, so a later getLocation registers again.
 */
package com.pelnerex.newilauncher.ioslauncher.interfaces;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.pelnerex.newilauncher.ioslauncher.R;

/**
 * Device location for the weather widget. It keeps the newest fix of the providers the app may
 * use (GPS and network with fine location, network with coarse location) and listens for updates
 * until stopUsingGPS.
 */
public class GPSTracker implements LocationListener {
    /**
     * Updates come at most once a minute and only after 100 m of movement.
     */
    private static final long MIN_TIME_BW_UPDATES = 60 * 1000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 100;

    private final Context mContext;
    private final LocationManager locationManager;
    private Location location;
    /**
     * True after the first pass that had a permission, so repeated getLocation calls do not
     * register the listener again.
     */
    private boolean listening = false;

    public GPSTracker(Context context) {
        mContext = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        getLocation();
    }

    @SuppressLint("MissingPermission")
    private void getLocation() {
        boolean fine = granted(Manifest.permission.ACCESS_FINE_LOCATION);
        // Without either permission it returns before touching any provider, and location keeps
        // its old value (null on the first call).
        if (!fine && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }
        // Fine permission allows GPS and network; coarse alone allows only the network provider.
        String[] providers = fine ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            if (!listening) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
            }
            Location last = locationManager.getLastKnownLocation(provider);
            // The newest fix wins. Example: a network fix at time 1000 replaces an empty location,
            // and a later GPS fix stamped 900 is passed over as older.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        listening = true;
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when a location is known; reads the providers' last fixes again first.
     */
    public boolean canGetLocation() {
        getLocation();
        return location != null;
    }

    public String getLatitude() {
        return String.valueOf(location.getLatitude());
    }

    public String getLongitude() {
        return String.valueOf(location.getLongitude());
    }

    /**
     * Tells the user that location is off and offers the system location settings.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.gps_settings_title)
                .setMessage(R.string.gps_settings_message)
                .setPositiveButton(R.string.gps_settings_open, (dialog, which) ->
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .show();
    }

    public void stopUsingGPS() {
        // Detaches this listener from every provider; the last fix stays in location.
        locationManager.removeUpdates(this);
        listening = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
