/*
 * Lock-screen status bar layout that shows the carrier name plus cellular signal, Wi-Fi and
 * battery icons. init looks up the four child views by id and must run before start. start sets
 * the carrier text and subscribes the three inner listeners: PhoneState through TelephonyManager,
 * and BatteryState and WifiState as broadcast receivers. Each listener writes directly into the
 * shared image fields. stop removes exactly those subscriptions, so each stop must follow a start.
 */
package com.pelnerex.newilauncher.ioslauncher.lockscreenos.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnerex.newilauncher.ioslauncher.R;

public class StatusBar extends RelativeLayout {

    /**
     * Assigned only in init and read only in start to show the carrier name.
     */
    private TextView tvCellular;
    /**
     * Public and written from the listener callbacks; the signal and battery listeners skip their
     * update while their field is null.
     */
    public ImageView imgCellular;
    public ImageView imgWifi;
    public ImageView imgBattery;

    /**
     * Created once per view, so start and stop register and unregister the same instances.
     * unregisterReceiver and LISTEN_NONE only detach the exact object that was attached.
     */
    private BatteryState batteryState = new BatteryState();
    private PhoneState phoneState = new PhoneState();
    private WifiState wifiState = new WifiState();

    public StatusBar(Context context) {
        super(context);
    }

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StatusBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Requires init first, since tvCellular is null until then and setText would throw.
     */
    public void start() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().
                getSystemService(Context.TELEPHONY_SERVICE);
        // Signal updates come through this listener, not a receiver, so stop ends it with
        // LISTEN_NONE.
        telephonyManager.listen(phoneState, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        tvCellular.setText(telephonyManager.getNetworkOperatorName());
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so BatteryState runs with the current
        // battery state right after registration, without waiting for a change.
        getContext().registerReceiver(batteryState,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        getContext().registerReceiver(wifiState, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    /**
     * Must follow start, because unregisterReceiver throws IllegalArgumentException for a receiver
     * that is not registered.
     */
    public void stop(){
        ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneState, PhoneStateListener.LISTEN_NONE);
        getContext().unregisterReceiver(batteryState);
        getContext().unregisterReceiver(wifiState);
    }

    /**
     * Call after the layout's children exist; before that, findViewById returns null for each id.
     */
    public void init() {
        tvCellular = findViewById(R.id.tvCellular);
        imgCellular = findViewById(R.id.imgCellular);
        imgWifi = findViewById(R.id.imgWifi);
        imgBattery = findViewById(R.id.imgBattery);
    }

    /**
     * Detech Cellular Signal Strength
     *
     */
    public class PhoneState extends PhoneStateListener {
        /**
         * Holds the most recent GSM reading in ASU; it is only read inside this callback.
         */
        private int signalSupport = 0;

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // GSM strength in ASU. 30 and above shows ic_signal_5, 20–29 shows ic_signal_4, 3–19
            // shows ic_signal_3, and below 3 shows ic_signal_2. 99 (unknown, e.g. not on GSM)
            // shows ic_signal_1, the lowest.
            signalSupport = signalStrength.getGsmSignalStrength();
            if (imgCellular != null) {
                // Tracing 99: the first test fails on != 99, the second and third fail because 99
                // is not below 30 or 20, the fourth fails because 99 is not below 3, so the else
                // branch runs.
                if (signalSupport >= 30 && signalSupport != 99) {
                    imgCellular.setImageResource(R.drawable.ic_signal_5);
                } else if (signalSupport >= 20 && signalSupport < 30) {
                    imgCellular.setImageResource(R.drawable.ic_signal_4);
                } else if (signalSupport < 20 && signalSupport >= 3) {
                    imgCellular.setImageResource(R.drawable.ic_signal_3);
                } else if (signalSupport < 3) {
                    imgCellular.setImageResource(R.drawable.ic_signal_2);
                } else {
                    imgCellular.setImageResource(R.drawable.ic_signal_1);
                }
            }
        }
    }

    public class WifiState extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's own extras are ignored; ConnectivityManager is asked for the active
            // network on every delivery.
            NetworkInfo networkInfo = getNetworkInfo(context);
            if (networkInfo != null && networkInfo.isConnected()) {
                imgWifi.setVisibility(VISIBLE);
                if (imgWifi != null) {
                    // An active connection that is not Wi-Fi, such as mobile data alone, hides the
                    // icon.
                    if (isConnectedWifi(context)) {
                        imgWifi.setVisibility(VISIBLE);
                        // getLevelWifi returns 0..2
                        if (getLevelWifi(context) == 0) {
                            // Each comparison calls getLevelWifi again, so the RSSI is re-read for
                            // every branch test.
                            imgWifi.setImageResource(R.drawable.ic_wifi_1);
                        } else if (getLevelWifi(context) == 1) {
                            imgWifi.setImageResource(R.drawable.ic_wifi_2);
                        } else if (getLevelWifi(context) == 2) {
                            imgWifi.setImageResource(R.drawable.ic_wifi_3);
                        }
                    } else {
                        imgWifi.setVisibility(GONE);
                    }
                }
            } else {
                // Reached when there is no active network or it is not connected.
                imgWifi.setVisibility(GONE);
            }

        }
    }

    /**
     * Detech Level Wifi
     */
    public int getLevelWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // calculateSignalLevel maps the RSSI in dBm onto the given number of levels, here 3, so
        // the result runs from 0 (weakest) to 2.
        return WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 3);
    }

    /**
     * True only for an active, connected network of TYPE_WIFI; false when no network is active.
     */
    public static boolean isConnectedWifi(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and both callers test for
        // that.
        return cm.getActiveNetworkInfo();
    }

    /**
     * Detech Battery State
     *
     */
    public class BatteryState extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing until init has found the battery image.
            if (imgBattery != null) {
                IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // Passing a null receiver makes registerReceiver return the current sticky battery
                // intent without registering anything, so the icon follows that intent rather than
                // the delivered one.
                Intent batteryStatus = context.registerReceiver(null, filter);
                if (batteryStatus != null) {
                    // EXTRA_PLUGGED defaults to -1 and EXTRA_LEVEL defaults to 0 when absent,
                    // which reads as not charging at the lowest level.
                    int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                    //Battery is charging
                    boolean isCharging = status == BatteryManager.BATTERY_PLUGGED_AC ||
                            status == BatteryManager.BATTERY_PLUGGED_USB;
                    //Getting the battery percentage
                    int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    //set image charging and level of battery
                    if (level < 30) {
                        // Levels step in tens from 30 upward, and each icon is named for its
                        // band's lower bound, except that levels below 30 use the 20 icons. For
                        // example, level 45 not charging fails < 30 and < 40, matches < 50, and
                        // shows ic_battery_40.
                        if (!isCharging) {
                            imgBattery.setImageResource(R.drawable.ic_battery_20);
                        } else {
                            imgBattery.setImageResource(R.drawable.ic_battery_charging_20);
                        }
                    } else if (level < 40) {
                        if (!isCharging) {
                            imgBattery.setImageResource(R.drawable.ic_battery_30);
                        } else {
                            imgBattery.setImageResource(R.drawable.ic_battery_charging_30);
                        }
                    } else if (level < 50) {
                        if (!isCharging) {
                            imgBattery.setImageResource(R.drawable.ic_battery_40);
                        } else {
                            imgBattery.setImageResource(R.drawable.ic_battery_charging_40);
                        }
                    } else if (level < 60) {
                        if (!isCharging) {
                            imgBattery.setImageResource(R.drawable.ic_battery_50);
                        } else {
                            imgBattery.setImageResource(R.drawable.ic_battery_charging_50);
                        }
                    } else if (level < 70) {
                        if (!isCharging) {
                            imgBattery.setImageResource(R.drawable.ic_battery_60);
                        } else {
                            imgBattery.setImageResource(R.drawable.ic_battery_charging_60);
                        }
                    } else if (level < 80) {
                        if (!isCharging) {
                            imgBattery.setImageResource(R.drawable.ic_battery_70);
                        } else {
                            imgBattery.setImageResource(R.drawable.ic_battery_charging_70);
                        }
                    } else if (level < 90) {
                        if (!isCharging) {
                            imgBattery.setImageResource(R.drawable.ic_battery_80);
                        } else {
                            imgBattery.setImageResource(R.drawable.ic_battery_charging_80);
                        }
                    } else if (level < 100) {
                        if (!isCharging) {
                            imgBattery.setImageResource(R.drawable.ic_battery_90);
                        } else {
                            imgBattery.setImageResource(R.drawable.ic_battery_charging_90);
                        }
                    } else if (level == 100) {
                        // Only a level of exactly 100 reaches this branch; a level above 100
                        // matches no branch and leaves the previous icon in place.
                        if (!isCharging) {
                            imgBattery.setImageResource(R.drawable.ic_battery_100);
                        } else {
                            imgBattery.setImageResource(R.drawable.ic_battery_charging_100);
                        }
                    }
                }
            }
        }
    }
}
