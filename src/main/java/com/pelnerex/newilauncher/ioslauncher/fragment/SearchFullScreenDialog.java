/*
 * Shows a full-screen search dialog over the launcher: opening it slides the search bar in, raises
 * the keyboard and lists the launcher's apps in a four-column grid that filters as the user types.
 * The typed text is kept in query, which the web, store and map rows send out as intents, while
 * tapping an app launches it through the home activity and closes the dialog. A status bar inside
 * the dialog shows time, battery, wifi and cellular signal, fed by a broadcast receiver and a
 * phone-state listener that initView registers and onDestroyView removes, so those two steps must
 * stay paired with the view's life. Three panels get rounded, tinted backgrounds registered with
 * ToolBlur.
 */
package com.pelnerex.newilauncher.ioslauncher.fragment;

import android.animation.Animator;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.adapter.AppSearchAdapter;
import com.pelnerex.newilauncher.ioslauncher.interfaces.ItemAppSuggestClick;
import com.pelnerex.newilauncher.ioslauncher.lockscreen.Ulti.Utils;
import com.pelnerex.newilauncher.ioslauncher.model.App;
import com.pelnerex.newilauncher.ioslauncher.util.AnimationUtil;
import com.pelnerex.newilauncher.ioslauncher.util.Tool;
import com.pelnerex.newilauncher.ioslauncher.util.ToolBlur;
import com.pelnerex.newilauncher.ioslauncher.viewutil.EditTextLight;
import com.pelnerex.newilauncher.ioslauncher.viewutil.TextViewLight;
import com.pelnerex.newilauncher.ioslauncher.viewutil.TextViewMidium;
import com.pelnerex.newilauncher.ioslauncher.widget.MotionRoundedBitmapFrameLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchFullScreenDialog extends DialogFragment implements ToolBlur.WallpaperChangedNotifier {
    public static String TAG = "SearchFullScreenDialog";
    /**
     * After initView this holds the same list object as HomeActivity.mAllApp, reused instead of
     * loading the apps again.
     */
    private List<App> listAppAll = new ArrayList<>();
    public AppSearchAdapter mSearchAdapter;
    public ImageView imgWifi;
    public ImageView imgSignal;
    private MotionRoundedBitmapFrameLayout searchBackGroundLayout;
    Broadcast broadcast;
    private SharedPreferences sharedPreferencesLockScreen;
    public EditTextLight edtLight;
    private RecyclerView rcvSearch;
    private ImageView imgBattery;
    /**
     * Last text seen by the watcher; it is null until the first edit, and the three search rows do
     * nothing while it is null or empty.
     */
    public String query;
    private TextViewMidium tvTime;
    TelephonyManager telephonyManager;
    /**
     * Created with the fragment so the very same instance goes to listen() in initView and to the
     * LISTEN_NONE call in onDestroyView; a different instance would not stop the callbacks.
     */
    PhoneState phoneStateListener = new PhoneState();
    private TextViewLight tvCancel;
    private RelativeLayout rllSearchWeb, rllSearchMap, rllSearchStore, rllSearch;
    public MotionRoundedBitmapFrameLayout layoutSearchMore;
    private MotionRoundedBitmapFrameLayout rcvBackground;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is built, which is why it sits in onCreate; the style gives
        // the window its full-screen look.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public void onDestroy() {
        // edtLight is set only once initView has run; the keyboard forced open there is hidden
        // here so it does not stay up after the dialog goes.
        if (edtLight != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtLight.getWindowToken(), 0);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching, since the DialogFragment places the view in its own window;
        // each new view runs initView and so registers its receiver once.
        View view = inflater.inflate(R.layout.full_search_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog();
    }


    /**
     * Wires the views in this order: entry animation, app grid and filter, panel backgrounds,
     * search intents, status bar sources, keyboard and cancel button. It must run after inflation
     * because it looks views up in the given root and uses getContext(), and it registers a
     * receiver and a listener that onDestroyView releases.
     */
    private void initView(View view) {
        rllSearch = view.findViewById(R.id.rll_search);
        searchBackGroundLayout = view.findViewById(R.id.search_back_ground_layout);
        ArrayList<Animator> animators = new ArrayList<>();
        // Slides the search bar down from 100dp above to its resting place while fading it in,
        // both over 300 ms and played together.
        animators.add(AnimationUtil.translationAnimator(rllSearch, 0, 0, -Tool.dp2px(100), Tool.dp2px(0), 300, new LinearInterpolator(), null));
        animators.add(AnimationUtil.viewAlphaAnimator(rllSearch, true, 300, null));
        AnimationUtil.playAnimatorArray(animators, AnimationUtil.AnimatorPlayType.Together);


        edtLight = view.findViewById(R.id.edt_light);
        listAppAll = HomeActivity.mAllApp;
        rcvBackground = view.findViewById(R.id.rcv_background);
        rcvSearch = view.findViewById(R.id.rcv_search);
        rcvSearch.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mSearchAdapter = new AppSearchAdapter(getContext(), listAppAll, new ItemAppSuggestClick() {
            @Override
            public void onItemAppSuggestClick(List<App> list, int pos) {
                // pos indexes the list the adapter passes back, and the same position finds the
                // tapped cell in the grid so the launch can start from that view; the dialog then
                // closes.
                HomeActivity._launcher.onStartApp(getContext(), list.get(pos), rcvSearch.getLayoutManager().findViewByPosition(pos));
                dismiss();
            }
        });
        rcvSearch.setAdapter(mSearchAdapter);

        // Posting defers the refresh to a later main-loop pass, after the adapter has been
        // attached to the grid.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mSearchAdapter.notifyDataSetChanged();
            }
        });

        edtLight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text collapses the adapter and fades the web/store/map panel out, while
                // any text expands it and fades the panel in. For example, typing "m" sets
                // isExpland, filters on "m" and shows the panel; deleting it reverses both.
                if (s.length() == 0) {
                    mSearchAdapter.isExpland = false;
                    // An empty filter restores the full list, whose first 8 apps are shown.
                    mSearchAdapter.getFilter().filter(s);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mSearchAdapter.notifyDataSetChanged();
                        }
                    });

                    // layoutSearchMore is assigned further down in initView; this listener only
                    // runs on edits, by which time it is set.
                    AnimationUtil.viewAlphaAnimator(layoutSearchMore, false, 300, null).start();
                } else {
                    mSearchAdapter.isExpland = true;
                    mSearchAdapter.getFilter().filter(s);
                    AnimationUtil.viewAlphaAnimator(layoutSearchMore, true, 300, null).start();
                }
                // Saved on every change, so after clearing the field the search rows see an empty
                // string and ignore taps.
                query = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        layoutSearchMore = view.findViewById(R.id.layout_search_more);
        // Each panel gets the half-white tint at 0.6 alpha and radius 1 and is registered with
        // ToolBlur for wallpaper updates.
        initBlurBgWidget(layoutSearchMore, 0.6f, 1f);
        initBlurBgWidget(searchBackGroundLayout, 0.6f, 1f);
        initBlurBgWidget(rcvBackground, 0.6f, 1f);

        initBlurBgWidget(layoutSearchMore, 0.6f, 1f);


        rllSearchWeb = view.findViewById(R.id.rll_search_web);
        rllSearchStore = view.findViewById(R.id.rll_search_store);
        rllSearchMap = view.findViewById(R.id.rll_search_map);

        rllSearchWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unset or empty query does nothing; when no app handles web search, the
                // exception is swallowed and the tap is simply ignored.
                if (query != null && query.length() > 0) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                        intent.putExtra(SearchManager.QUERY, query);
                        startActivity(intent);
                    } catch (ActivityNotFoundException activityNotFoundException) {

                    }
                }
            }
        });

        rllSearchStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (query != null && query.length() > 0) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(query) + "&c=apps")));
                    } catch (ActivityNotFoundException activityNotFoundException) {

                    }
                }
            }
        });

        rllSearchMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (query != null && query.length() > 0) {
                    try {
                        // geo:0,0 with q asks for a place search rather than fixed coordinates;
                        // setPackage limits handling to one maps app, so without it installed the
                        // exception is caught and nothing happens.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query)));
                        intent.setPackage("com.google.android.apps.maps");
                        startActivity(intent);
                    } catch (ActivityNotFoundException activityNotFoundException) {

                    }
                }
            }
        });


        imgSignal = view.findViewById(R.id.imgSignal);
        tvTime = view.findViewById(R.id.tv_time_statusbar);
        imgWifi = view.findViewById(R.id.imgWifi);
        imgBattery = view.findViewById(R.id.imgBattery);
        telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Signal updates arrive in PhoneState, which redraws imgSignal on each change.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        sharedPreferencesLockScreen = PreferenceManager.getDefaultSharedPreferences(getContext());
        broadcast = new Broadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
        // once and the battery icon is drawn without a separate read; TIME_TICK arrives once a
        // minute and only reaches receivers registered at runtime like this one.
        getContext().registerReceiver(broadcast, intentFilter);

        // Time and wifi visibility are set now rather than waiting for the first broadcast, since
        // the next TIME_TICK may be up to a minute away.
        setTime();
        if (Utils.wifiConnected(getContext())) {
            imgWifi.setVisibility(View.VISIBLE);
        } else {
            imgWifi.setVisibility(View.GONE);
        }


        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open so the user can type straight away; onDestroy and the cancel
        // button hide it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard using the edit field's window token before dismissing the
                // dialog.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtLight.getWindowToken(), 0);
                dismiss();
            }
        });
    }

    /**
     * Sets up a rounded panel: blur off, tint colour and alpha applied, corner radius set, then a
     * relayout so the changes draw. Registering the frame with ToolBlur lets it receive wallpaper
     * changes itself.
     */
    private void initBlurBgWidget(MotionRoundedBitmapFrameLayout layoutFrame, float alpha, float radius) {
        layoutFrame.setBlurred(false);
        ToolBlur.getInstance().AddWallpaperChangedNotifier(layoutFrame);
        layoutFrame.setBackGroundColor(getResources().getColor(R.color.colorWhite50));
        layoutFrame.setAlphaBackground(alpha);
        layoutFrame.setRoundNumber(radius, true);
        layoutFrame.requestLayout();
    }

    /**
     * Converts the current wifi RSSI into a 0–3 level with calculateSignalLevel at 4 levels; a
     * strong link near -50 dBm gives 3 and one near -100 dBm gives 0. Without a context it returns
     * 0, so the lowest icon is shown.
     */
    public int calulateWifiSignal() {
        if (getContext() != null) {
            if (getContext().getApplicationContext() != null) {
                WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                int rssi = wifiManager.getConnectionInfo().getRssi();
                return WifiManager.calculateSignalLevel(rssi, 4);
            }
        }
        return 0;
    }

    /**
     * Picks a battery icon in 10-point steps from the charging set or the plain set, comparing
     * level as given without any scaling. Each step includes its upper bound, so 10 uses the 10
     * icon, 11 the 20 icon, and anything above 90 the full icon; 0 or negative levels fall into
     * the lowest step.
     */
    public void charging(boolean isPlugged, int level) {
        if (isPlugged) {
            if (level <= 10) {
                imgBattery.setImageResource(R.drawable.ic_battery_charging_10);
            } else if (level > 10 && level <= 20) {
                imgBattery.setImageResource(R.drawable.ic_battery_charging_20);
            } else if (level > 20 && level <= 30) {
                imgBattery.setImageResource(R.drawable.ic_battery_charging_30);
            } else if (level > 30 && level <= 40) {
                imgBattery.setImageResource(R.drawable.ic_battery_charging_40);
            } else if (level > 40 && level <= 50) {
                imgBattery.setImageResource(R.drawable.ic_battery_charging_50);
            } else if (level > 50 && level <= 60) {
                imgBattery.setImageResource(R.drawable.ic_battery_charging_60);
            } else if (level > 60 && level <= 70) {
                imgBattery.setImageResource(R.drawable.ic_battery_charging_70);
            } else if (level > 70 && level <= 80) {
                imgBattery.setImageResource(R.drawable.ic_battery_charging_80);
            } else if (level > 80 && level <= 90) {
                imgBattery.setImageResource(R.drawable.ic_battery_charging_90);
            } else if (level > 90) {
                imgBattery.setImageResource(R.drawable.ic_battery_charging_100);
            }
        } else {
            if (level <= 10) {
                imgBattery.setImageResource(R.drawable.ic_battery_10);
            } else if (level > 10 && level <= 20) {
                imgBattery.setImageResource(R.drawable.ic_battery_20);
            } else if (level > 20 && level <= 30) {
                imgBattery.setImageResource(R.drawable.ic_battery_30);
            } else if (level > 30 && level <= 40) {
                imgBattery.setImageResource(R.drawable.ic_battery_40);
            } else if (level > 40 && level <= 50) {
                imgBattery.setImageResource(R.drawable.ic_battery_50);
            } else if (level > 50 && level <= 60) {
                imgBattery.setImageResource(R.drawable.ic_battery_60);
            } else if (level > 60 && level <= 70) {
                imgBattery.setImageResource(R.drawable.ic_battery_70);
            } else if (level > 70 && level <= 80) {
                imgBattery.setImageResource(R.drawable.ic_battery_80);
            } else if (level > 80 && level <= 90) {
                imgBattery.setImageResource(R.drawable.ic_battery_90);
            } else if (level > 90) {
                imgBattery.setImageResource(R.drawable.battery_full);
            }
        }
    }

    /**
     * Reads the time_format preference: true gives a 12-hour clock, false a 24-hour one. Minutes
     * are padded to two digits, so 21:05 reads 9:05 in 12-hour mode and 21:05 otherwise, while
     * 00:05 reads 12:05 and 0:05 respectively.
     */
    public void setTime() {
        boolean time_fomat = sharedPreferencesLockScreen.getBoolean("time_format", false);
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        int month = calendar.get(Calendar.MONTH);

        String min = "" + minute;
        Log.e("xxx", "onReceive: " + hour);

        if (min.length() == 1) {
            min = "0" + min;
        }

        if (time_fomat) {
            // 12-hour clock shows 12 at noon and midnight
            String hours = "" + (hour % 12 == 0 ? 12 : hour % 12);
            if (hour > 12) {
                tvTime.setText(hours + ":" + min);
            } else {
                tvTime.setText(hours + ":" + min);
            }
        } else {
            tvTime.setText(hour + ":" + min);
        }
    }

    /**
     * Required by the interface but does nothing here; the panels are registered with ToolBlur
     * themselves in initBlurBgWidget.
     */
    @Override
    public void onWallpaperChanged(Bitmap wallpaperBitmap, Bitmap blur) {
    }

    /**
     * Handles every registered action in one method: wifi visibility from the state extra, wifi
     * strength on each broadcast, then battery or time depending on the action.
     */
    class Broadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without the wifi state extra yield UNKNOWN, which leaves visibility
            // unchanged, so battery and time broadcasts never hide the wifi icon.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            FragmentActivity activity = SearchFullScreenDialog.this.getActivity();
            // Skips all updates once the fragment is detached, since getResources() and the views
            // need an attached fragment.
            if (SearchFullScreenDialog.this.isAdded() && activity != null) {
                switch (state) {
                    case WifiManager.WIFI_STATE_DISABLING:
                    case WifiManager.WIFI_STATE_DISABLED:
                        imgWifi.setVisibility(View.GONE);
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        imgWifi.setVisibility(View.VISIBLE);
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        break;
                }

                // Strength is re-read on every broadcast, not only wifi ones, so a battery or time
                // event also refreshes the wifi icon.
                int levelWifi = calulateWifiSignal();
                if (levelWifi == 0) {
                    imgWifi.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_0));
                } else if (levelWifi == 1) {
                    imgWifi.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_1));
                } else if (levelWifi == 2) {
                    imgWifi.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_2));
                } else if (levelWifi == 3) {
                    imgWifi.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_3));
                }

                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    // EXTRA_PLUGGED is 0 on battery and nonzero for any power source, so any
                    // charger selects the charging icons.
                    boolean isPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
                    if (isPlugged) {
                        charging(true, level);
                    } else {
                        charging(false, level);
                    }
                } else if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIME_TICK) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                    setTime();
                }
            }
        }
    }

    /**
     * Maps the GSM signal strength (asu, 0–31, or 99 when unknown) to icons. 31 shows 5 bars,
     * 20–30 show 4, 3–19 show 3, and 0–2 show 2. The unknown 99 shows the lowest, ic_signal_1.
     */
    class PhoneState extends PhoneStateListener {
        /**
         * Last reported strength, kept between callbacks.
         */
        private int gsmSignalStrength = 0;

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            // Any exception, including a missing hidden method, skips the rest of this update and
            // leaves the signal icon as it was.
            try {
                // Hidden getLevel() is called through reflection; its result is not used
                Method m = SignalStrength.class.getDeclaredMethod("getLevel");
                m.setAccessible(true);
                int level = (int) m.invoke(signalStrength);
                gsmSignalStrength = signalStrength.getGsmSignalStrength();
                if (imgSignal != null) {
                    if (gsmSignalStrength > 30 && gsmSignalStrength != 99) {
                        imgSignal.setImageResource(R.drawable.ic_signal_5);
                    } else if (gsmSignalStrength >= 20 && gsmSignalStrength <= 30) {
                        imgSignal.setImageResource(R.drawable.ic_signal_4);
                    } else if (gsmSignalStrength < 20 && gsmSignalStrength >= 3) {
                        imgSignal.setImageResource(R.drawable.ic_signal_3);
                    } else if (gsmSignalStrength < 3) {
                        imgSignal.setImageResource(R.drawable.ic_signal_2);
                    } else {
                        imgSignal.setImageResource(R.drawable.ic_signal_1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroyView() {
        // broadcast is null if initView never ran. The receiver and the signal listener are
        // dropped with the view because they were registered during view setup.
        if (broadcast != null) {
            getContext().unregisterReceiver(broadcast);
        }
        if (telephonyManager != null) {
            // LISTEN_NONE with the same listener stops its signal callbacks.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroyView();
    }
}
