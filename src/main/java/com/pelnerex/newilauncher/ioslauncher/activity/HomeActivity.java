/*
 * Runs the launcher home screen: a ViewPager holding the inflated home layout (desktop, dock, app
 * drawer, search bar), plus a status bar, a control-center panel, a pull-to-refresh weather fetch,
 * favorite contacts and a grid of suggested apps. onCreate applies the stored language and Setup
 * before inflating anything, then initView wires the status bar, the pager, the widget host, drag
 * handling, broadcast receivers and the app-loader listeners, in that order, and sets isDataLoaded
 * last. On first launch the app-loader update listener fills the desktop and dock from fixed
 * package lists and writes them through the shared DatabaseHelper. Static fields expose the
 * running instance and its helpers to other classes, and lifecycle events are passed on to an
 * optional LifeCallback.
 */
package com.pelnerex.newilauncher.ioslauncher.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.pelnerex.newilauncher.ioslauncher.MainPagerAdapter;
import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.activity.homeparts.HpAppDrawer;
import com.pelnerex.newilauncher.ioslauncher.activity.homeparts.HpDesktopOption;
import com.pelnerex.newilauncher.ioslauncher.activity.homeparts.HpDragOption;
import com.pelnerex.newilauncher.ioslauncher.activity.homeparts.HpInitSetup;
import com.pelnerex.newilauncher.ioslauncher.activity.homeparts.HpSearchBar;
import com.pelnerex.newilauncher.ioslauncher.adapter.AppSuggestAdapter;
import com.pelnerex.newilauncher.ioslauncher.adapter.ContactAdapter;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.musicplayer.ContanValue;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.musicplayer.PagerControlerPanel;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.musicplayer.VolumeController;
import com.pelnerex.newilauncher.ioslauncher.fragment.SearchFullScreenDialog;
import com.pelnerex.newilauncher.ioslauncher.interfaces.AppAddListener;
import com.pelnerex.newilauncher.ioslauncher.interfaces.AppDeleteListener;
import com.pelnerex.newilauncher.ioslauncher.interfaces.AppUpdateListener;
import com.pelnerex.newilauncher.ioslauncher.interfaces.GPSTracker;
import com.pelnerex.newilauncher.ioslauncher.interfaces.ItemAppSuggestClick;
import com.pelnerex.newilauncher.ioslauncher.interfaces.ItemContactClick;
import com.pelnerex.newilauncher.ioslauncher.internet.CheckConnection;
import com.pelnerex.newilauncher.ioslauncher.internet.FetchWeather;
import com.pelnerex.newilauncher.ioslauncher.lockscreen.Ulti.Utils;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.Services.LockScreenService;
import com.pelnerex.newilauncher.ioslauncher.manager.Setup;
import com.pelnerex.newilauncher.ioslauncher.model.App;
import com.pelnerex.newilauncher.ioslauncher.model.ContactModel;
import com.pelnerex.newilauncher.ioslauncher.model.Item;
import com.pelnerex.newilauncher.ioslauncher.model.weather.Info;
import com.pelnerex.newilauncher.ioslauncher.notifications.NotificationListener;
import com.pelnerex.newilauncher.ioslauncher.permissions.Permissions;
import com.pelnerex.newilauncher.ioslauncher.preferences.Prefs;
import com.pelnerex.newilauncher.ioslauncher.receivers.AppUpdateReceiver;
import com.pelnerex.newilauncher.ioslauncher.receivers.ShortcutReceiver;
import com.pelnerex.newilauncher.ioslauncher.util.AnimationUtil;
import com.pelnerex.newilauncher.ioslauncher.util.AppManager;
import com.pelnerex.newilauncher.ioslauncher.util.AppSettings;
import com.pelnerex.newilauncher.ioslauncher.util.AppUtil;
import com.pelnerex.newilauncher.ioslauncher.util.ContactUtil;
import com.pelnerex.newilauncher.ioslauncher.util.DatabaseHelper;
import com.pelnerex.newilauncher.ioslauncher.util.Definitions;
import com.pelnerex.newilauncher.ioslauncher.util.HomeWatcher;
import com.pelnerex.newilauncher.ioslauncher.util.LauncherAction;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.utils.SimpleGestureFilter;
import com.pelnerex.newilauncher.ioslauncher.util.Tool;
import com.pelnerex.newilauncher.ioslauncher.util.ToolBlur;
import com.pelnerex.newilauncher.ioslauncher.viewutil.DialogHelper;
import com.pelnerex.newilauncher.ioslauncher.viewutil.TextViewMidium;
import com.pelnerex.newilauncher.ioslauncher.viewutil.WidgetHost;
import com.pelnerex.newilauncher.ioslauncher.widget.AppDrawerController;
import com.pelnerex.newilauncher.ioslauncher.widget.AppItemView;
import com.pelnerex.newilauncher.ioslauncher.widget.Desktop;
import com.pelnerex.newilauncher.ioslauncher.widget.DesktopOptionView;
import com.pelnerex.newilauncher.ioslauncher.widget.Dock;
import com.pelnerex.newilauncher.ioslauncher.widget.GroupPopupView;
import com.pelnerex.newilauncher.ioslauncher.widget.ItemOptionView;
import com.pelnerex.newilauncher.ioslauncher.widget.MotionRoundedBitmapFrameLayout;
import com.pelnerex.newilauncher.ioslauncher.widget.PagerIndicator;
import com.pelnerex.newilauncher.ioslauncher.widget.SearchBar;
import com.pelnerex.newilauncher.ioslauncher.widget.callback.LifeCallback;
import com.pelnerex.newilauncher.ioslauncher.widget.more.WidgetCalendar;
import com.suke.widget.SwitchButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import net.gsantner.opoc.util.ContextUtils;

/**
 * The activity is the single listener for desktop edit mode, wallpaper changes, taps on the search
 * and suggestion areas, swipe gestures from SimpleGestureFilter and home-button presses from
 * HomeWatcher. Each of those sources calls straight back into this instance.
 */
public final class HomeActivity extends AppCompatActivity implements Desktop.OnDesktopEditListener, ToolBlur.WallpaperChangedNotifier, View.OnClickListener, SimpleGestureFilter.SimpleGestureListener, HomeWatcher.OnHomePressedListener {
    /**
     * Request codes for the widget pick and create flows, checked in onActivityResult.
     */
    public static final int REQUEST_PICK_APPWIDGET = 9848;
    public static final int REQUEST_CREATE_APPWIDGET = 25717;

    /**
     * These filters are shared by every instance and filled once in the static initializer at the
     * end of the class. registerBroadcastReceiver registers them for each new activity instance.
     */
    private static final IntentFilter _appUpdateIntentFilter = new IntentFilter();
    private static final IntentFilter _shortcutIntentFilter = new IntentFilter();
    private static final IntentFilter _timeChangedIntentFilter = new IntentFilter();

    /**
     * Static, so a callback set once applies to whichever instance is running. Each instance
     * passes OnCreate, OnResume, OnPause, OnDestroy, OnLowMemory and OnSaveInstanceState to it
     * when it is non-null.
     */
    private static LifeCallback lifeCallback;

    private AppUpdateReceiver _appUpdateReceiver;
    private ShortcutReceiver _shortcutReceiver;
    /**
     * Built and registered in registerBroadcastReceiver, and unregistered in onDestroy when it is
     * non-null.
     */
    private BroadcastReceiver _timeChangedReceiver;

    public static float _itemTouchX;
    public static float _itemTouchY;
    /**
     * onCreate (twice), onStart and onResume assign it. onDestroy sets it back to null, so readers
     * must handle null after the activity is destroyed.
     */
    public static HomeActivity _launcher;
    public static HpDesktopOption _desktopOption;
    /**
     * Assigned from Setup.dataManager() in onCreate after Setup is initialised. Every desktop,
     * dock and widget item saved in this class goes through it.
     */
    public static DatabaseHelper _db;

    /**
     * Created and started in init(), started again in onStart (once data is loaded) and in
     * onResume, and stopped in onDestroy. onActivityResult uses it to delete a widget id when the
     * widget flow is cancelled.
     */
    public static WidgetHost _appWidgetHost;
    public static AppWidgetManager _appWidgetManager;

    /**
     * A one-shot flag: handleLauncherResume resets it to false and skips its whole
     * collapse-and-reset pass for that single call.
     */
    public static boolean ignoreResume;


    /**
     * Holds the point the app drawer last opened from. closeAppDrawer passes the same values, so
     * the close animation returns to the point where the opening started.
     */
    private int cx;
    private int cy;

    /**
     * Filled by setDesktopAppForFirst. initDefaultDesktop places the first ten entries at most.
     */
    private final ArrayList<App> appInDesktop = new ArrayList();

    /**
     * Filled by setDockAppForFirst, which stops adding at four entries. setDefaultDock writes them
     * to dock page 0.
     */
    private final ArrayList<App> appInDock = new ArrayList();

    private MainPagerAdapter pagerAdapter;
    private SimpleGestureFilter detector;

    /**
     * Turns true as soon as the expand animation starts. It turns false only when the collapse
     * rotation ends, so a tap during a collapse still takes the collapse branch.
     */
    public boolean isExpland = false;

    /**
     * Receives at most eight apps from the first app-update callback and is handed to
     * AppSuggestAdapter in initAppSuggest.
     */
    public final List<App> mAppSuggest = new ArrayList();

    /**
     * Each key is looked up with AppUtil.findApp in array order, and each match is appended to
     * appInDesktop. The order of these keys therefore decides the grid cell each default desktop
     * app gets in initDefaultDesktop.
     */
    private final String[] packageDesktop = new String[]{
            ".contact",
            "com.android.vending",
            "com.android.dialer",
            "com.google.android.dialer",
            "calculator",
            "com.android.messaging",
            ".photo",
            "com.android.settings",
            "com.android.chrome",
            ".calendar",
            ".clock",
            ".compass",
            "com.android.browser",
            "com.android.camera2"
    };
    /**
     * Looked up in array order by setDockAppForFirst. Only the first four matches are kept, so
     * later keys count only when earlier ones find nothing.
     */
    private final String[] packageDock = new String[]{
            ".contacts",
            "com.android.vending",
            ".photo",
            "com.google.android.apps.messaging",
            "com.android.chrome",
            "com.android.browser",
            "com.google.android.music",
            "com.android.music",
            "com.google.android.apps.photos",
            "com.android.settings",
            "com.android.camera2",
            "com.google.android.apps.docs",
            "com.android.documentsui",
            "com.google.android.videos",
            "com.google.android.apps.photos"
    };
    /**
     * Holds the default shared preferences. setTime reads "time_format" from it, onResume reads
     * "activate_lock", and the editor below stores "all_app" on first launch. initView assigns it
     * before initStatusBar, because initStatusBar calls setTime, which reads it.
     */
    private SharedPreferences sharedPreferencesLockScreen;
    private ImageView imgBattery;
    public ImageView imgSignal;
    private TextViewMidium tvTime;
    public ImageView imgWifi;
    /**
     * The status-bar receiver. initStatusBar creates and registers it, and onDestroy unregisters
     * it.
     */
    Broadcast broadcast;
    private ContactAdapter mContactAdapter;
    private List<ContactModel> mContactModelList;
    private RecyclerView rcvContact;
    private RecyclerView rcvAppSuggest;
    public AppSuggestAdapter mAppSuggestAdapter;
    /**
     * Written by the worker thread in updateWeatherData and read in the handler callback that
     * follows. If a fetch throws, it keeps the value from an earlier fetch.
     */
    Info weatherInfo;
    CheckConnection connectionChecker;
    FetchWeather weatherFetcher;
    /**
     * Created in initWeather on the main thread. Runnables posted to it from the weather worker
     * therefore run on the UI thread.
     */
    Handler handler;
    GPSTracker gps;
    Prefs preferences;
    Permissions permission;
    PopupWindow popupWindow;
    public SwipeRefreshLayout pullToRefresh;
    SwipeRefreshLayout frameLayoutWidget;
    public ViewPager pager;


    public MotionRoundedBitmapFrameLayout dockBlur;
    FrameLayout homeFragmentView;
    public RelativeLayout rllControlCenter;
    public MotionRoundedBitmapFrameLayout contactContainer;
    private MotionRoundedBitmapFrameLayout searchBackGround;
    public MotionRoundedBitmapFrameLayout suggestContainer;
    /**
     * Set true in onPause and false in onResume. While it is true, the app-update listener skips
     * its desktop refresh.
     */
    public boolean onPause;
    TelephonyManager telephonyManager;
    /**
     * Registered for signal-strength changes in initStatusBar and set back to LISTEN_NONE in
     * onDestroy.
     */
    PhoneState phoneStateListener = new PhoneState();
    public SharedPreferences.Editor editor;
    /**
     * Guards the write-settings dialog so that repeated ACTION_WRITE_SEETING broadcasts open only
     * one copy. The dialog's dismiss listener clears it.
     */
    public boolean isShowDiaogControl;
    private ImageView imgExpandApp;
    private PagerControlerPanel pagerControlerPanel;
    /**
     * Becomes true only at the end of initView(). onStart, onResume and onBackPressed check it
     * before touching the widget host or running handleLauncherResume.
     */
    private boolean isDataLoaded;
    HomeWatcher mHomeWatcher;

    /**
     * The callback must be set before onCreate runs for it to receive OnCreate.
     */
    public static void setLifeCallback(LifeCallback lifeCallback) {
        HomeActivity.lifeCallback = lifeCallback;
    }


    /**
     * Replaced with the full app list by the first app-update callback. mAppSuggestDefault is
     * given the same list reference there.
     */
    public static List<App> mAllApp = new ArrayList();
    public static List<App> mAppSuggestDefault = new ArrayList();

    /**
     * init view
     * @param view
     */
    private void initView(View view) {
        // Every lookup here searches the passed view (the inflated widget page), not the activity
        // layout. rllControlCenter must already be assigned by initView(), because the
        // PagerControlerPanel below is built on it.
        searchBackGround = view.findViewById(R.id.search_back_ground);
        contactContainer = view.findViewById(R.id.contact_container);
        suggestContainer = view.findViewById(R.id.suggest_container);
        imgExpandApp = view.findViewById(R.id.img_expand);
        rcvContact = view.findViewById(R.id.rcv_contact);
        rcvAppSuggest = view.findViewById(R.id.rcv_app_suggest);
        suggestContainer.setOnClickListener(this);
        searchBackGround.setOnClickListener(this);
        // initFavoriteContact needs rcvContact, which is found just above.
        initFavoriteContact();
        // pullToRefresh must be found before initWeather, because initWeather installs its refresh
        // listener right away.
        pullToRefresh = view.findViewById(R.id.pullToRefresh);
        initWeather();
        //Control Panel Pager
        pagerControlerPanel = new PagerControlerPanel(this, rllControlCenter);
        pagerControlerPanel.loadData();

        // Both seek-bar touch callbacks have empty bodies, so touching those seek bars changes no
        // state in this activity.
        pagerControlerPanel.setmTouchSeekBarInterface(new PagerControlerPanel.TouchSeekBarInterface() {
            @Override
            public void touchSeekbar(boolean isTouchSeekBar) {
            }
        });

        // volumeController may be null after loadData, and the listener is attached only when it
        // exists.
        if (pagerControlerPanel.volumeController != null) {
            pagerControlerPanel.volumeController.setTouchSeekBarInterface(new VolumeController.OnTouchSeekBarInterface() {
                @Override
                public void touchSeekbar(boolean isTouch) {

                }
            });
        }

    }

    private void initFavoriteContact() {
        // Contacts load synchronously here, during onCreate, and the list given to the adapter is
        // the same one the click callback receives.
        mContactModelList = ContactUtil.getContacts(this);
        mContactAdapter = new ContactAdapter(this, mContactModelList, new ItemContactClick() {
            @Override
            public void onItemContactClick(List<ContactModel> contactModelList, int position) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + contactModelList.get(position).mobileNumber));
                startActivity(intent);
            }
        });
        rcvContact.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rcvContact.setAdapter(mContactAdapter);
        mContactAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        // Only the search background and the suggestion container register this listener. Any
        // other id falls through the switch and nothing happens.
        switch (view.getId()) {
            case R.id.search_back_ground:
                onSearchClick();
                break;
            case R.id.suggest_container:
                onSugestAppClick();
                break;
        }
    }

    private void onSearchClick() {
        SearchFullScreenDialog searchFullScreenDialog = new SearchFullScreenDialog();
        searchFullScreenDialog.show(getSupportFragmentManager().beginTransaction(), SearchFullScreenDialog.TAG);
    }

    private void onSugestAppClick() {
        // Taps are ignored until initAppSuggest has built the adapter, which happens only in the
        // first app-update callback.
        if (mAppSuggestAdapter == null) {
            return;
        } else {
            if (!isExpland) {

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) suggestContainer.getLayoutParams();
                AnimatorSet set = new AnimatorSet();
                // Expanding rotates the arrow 0 to 90 degrees first, and then scales the height
                // from 125dp times 1 to 125dp times 2. On a density-2 screen that means 250px
                // growing to 500px over 200ms.
                ValueAnimator animator = ValueAnimator.ofFloat(1f, 2f);
                animator.setDuration(200);
                int dp2px = Tool.dp2px(125.0f);
                Animator anim = AnimationUtil.rotationAnimator(imgExpandApp, 0, 90, 200, null);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float v = (float) animation.getAnimatedValue();
                        lp.height = (int) (dp2px * v);
                        suggestContainer.setLayoutParams(lp);
                    }
                });
                set.playSequentially(anim, animator);
                set.start();
                // The adapter and the activity flag flip before the animation plays. The list
                // rebinds in expanded form while the container is still growing, and a second tap
                // right away goes to the collapse branch.
                mAppSuggestAdapter.isExpland = true;
                mAppSuggestAdapter.notifyDataSetChanged();
                isExpland = true;

            } else {
                // Collapsing rotates the arrow back first, and clears the expanded flags only when
                // that rotation ends. The height then shrinks to the height at click time divided
                // by 1 through 2. For example, 250dp becomes 125dp.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) suggestContainer.getLayoutParams();
                AnimatorSet set = new AnimatorSet();
                ValueAnimator animator = ValueAnimator.ofFloat(1f, 2f);
                animator.setDuration(200);
                Animator anim = AnimationUtil.rotationAnimator(imgExpandApp, 90, 0, 200, new AnimationUtil.FreeAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mAppSuggestAdapter.isExpland = false;
                        mAppSuggestAdapter.notifyDataSetChanged();
                        isExpland = false;
                        super.onAnimationEnd(animation);
                    }

                });

                // The height is read once before the animator starts, so every frame divides the
                // same starting height and not the one the previous frame left.
                int height = suggestContainer.getHeight();
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float v = (float) animation.getAnimatedValue();
                        lp.height = (int) (height / v);
                        suggestContainer.setLayoutParams(lp);
                    }
                });
                set.playSequentially(anim, animator);
                set.start();
            }
        }
    }


    private void initWeather() {
        // initWeather must run before any weather fetch, because updateWeatherData posts its
        // result to this handler.
        handler = new Handler();
        //get Swipe
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The checker is created lazily here because initWeather returns before creating
                // it when location permission is missing.
                if (connectionChecker == null)
                    connectionChecker = new CheckConnection(HomeActivity.this);
                if (connectionChecker != null && !connectionChecker.isNetworkAvailable()) {
                    showNoInternet();
                    pullToRefresh.setRefreshing(false);
                } else {
                    showCity();
                }

            }
        });
        //set color for the icon loading
        pullToRefresh.setColorSchemeColors(Color.GREEN, Color.YELLOW, Color.GREEN);

        preferences = new Prefs(HomeActivity.this);

        gps = new GPSTracker(HomeActivity.this);
        permission = new Permissions(this);

        // Without coarse location the automatic fetch is skipped. The prefs, GPS and permission
        // helpers are already built, so a later pull-to-refresh can still reach showCity.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        connectionChecker = new CheckConnection(HomeActivity.this);
        if (!connectionChecker.isNetworkAvailable()) {
            showNoInternet();
        } else {
            showCity();
        }
    }

    public void showNoInternet() {

        // Offers two ways to get online. The positive button opens the data-usage screen of the
        // Settings app by explicit component, and the negative one opens Wi-Fi settings. Both
        // start with request code 0.
        new MaterialDialog.Builder(this)
                .title(getString(R.string.no_internet_title))
                .cancelable(true)
                .content(getString(R.string.no_internet_content))
                .positiveText(getString(R.string.no_internet_mobile_data))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent myIntent = new Intent();
                        myIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                        try {
                            startActivityForResult(myIntent, 0);
                        } catch (ActivityNotFoundException e) {
                            // Not every device's Settings app has this screen under this name.
                            Tool.toast(HomeActivity.this, R.string.app_not_found);
                        }
                    }
                })
                .negativeText(getString(R.string.no_internet_wifi))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivityForResult(i, 0);
                    }
                })
                .show();
    }


    public void showCity() {
        // check if GPS enabled
        if (gps.canGetLocation()) {
            changeCity(gps.getLatitude(), gps.getLongitude());
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
            pullToRefresh.setRefreshing(false);
        }
    }

    public void changeCity(String lat, String lon) {
        // Passing a null city selects the latitude/longitude branch in updateWeatherData.
        updateWeatherData(null, lat, lon);
    }

    private void updateWeatherData(final String city, final String lat, final String lon) {
        weatherFetcher = new FetchWeather(HomeActivity.this);
        // execute(...).get() blocks until the fetch completes, so it runs on this worker thread
        // and the UI thread never waits on the network.
        final Thread t = new Thread() {
            public void run() {
                try {
                    // Only the null-city path fetches. A non-null city leaves weatherInfo as it
                    // was and goes straight to the UI post.
                    if (city == null) {
                        weatherInfo = weatherFetcher.execute(lat, lon).get();
                    }
                } catch (InterruptedException iex) {
                    Log.e("InterruptedException", "iex");
                } catch (ExecutionException eex) {
                    Log.e("ExecutionException", "eex");
                }

                // The post is reached whether the fetch succeeded or threw, so the refresh spinner
                // is always cleared.
                handler.post(new Runnable() {
                    public void run() {
                        // A failed fetch still reaches renderWeather, which ends the spinner.
                        if (weatherInfo != null) preferences.setLaunched();
                        // setLaunched is recorded only when weatherInfo is non-null, which can
                        // also be the value left from an earlier fetch.
                        renderWeather(weatherInfo);
                    }
                });
            }
        };
        t.start();
    }

    /**
     * The Info argument is not read. The only effect is stopping the pull-to-refresh spinner.
     */
    public void renderWeather(Info weatherInfo) {
        pullToRefresh.setRefreshing(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Three request codes are handled, and any other code is ignored. Each grant is followed,
        // after a 500ms delay, by a broadcast to ContanValue actions for the matching feature.
        switch (requestCode) {
            case 20:
                // An empty grantResults, as when the request is interrupted, is treated as a
                // denial and goes to permissionDenied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendBroadcast(new Intent(ContanValue.CHECK_PER_WEATHER));
                            sendBroadcast(new Intent(ContanValue.INIT_WEATHER));
                        }
                    }, 500);

                } else
                    permission.permissionDenied();
                break;
            case 21:
                // Codes 21 and 202 check the current permission state again rather than reading
                // grantResults, and a denial does nothing at all.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendBroadcast(new Intent(ContanValue.INIT_IMAGE));

                        }
                    }, 500);
                }
                break;
            case 202:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) ==
                        PackageManager.PERMISSION_GRANTED) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendBroadcast(new Intent(ContanValue.INIT_CONTACT));
                        }
                    }, 500);
                }
                break;
        }
    }

    @Override
    public void onSwipe(int direction) {
        // Direction codes come from SimpleGestureFilter: 2 opens full-screen search and 1 opens
        // the control center. Both act only when the desktop is past its first page and the
        // control center is not already visible.
        switch (direction) {

            case 2:
                if (getDesktop().getCurrentItem() > 0) {
                    if (rllControlCenter.getVisibility() != View.VISIBLE) {
                        onSearchClick();
                        if (Setup.appSettings().getGestureFeedback())
                            Tool.vibrate(pager);
                    }
                }

                break;
            case 1:

                // open the control center
                if (getDesktop().getCurrentItem() > 0) {
                    if (rllControlCenter.getVisibility() != View.VISIBLE) {

                        // The fade-in starts before the view is made visible. Both happen in the
                        // same frame, and the panel's own entry animation follows.
                        Animator controlCenterAnimatorAlpha = AnimationUtil.viewAlphaAnimator(rllControlCenter, true, 300L, null);
                        controlCenterAnimatorAlpha.start();
                        rllControlCenter.setVisibility(View.VISIBLE);
                        pagerControlerPanel.startAnimationControlcenter();

                        if (Setup.appSettings().getGestureFeedback())
                            Tool.vibrate(pager);
                    }
                }

                break;
        }
    }

    @Override
    public void onDoubleTap() {
    }

    public void openAndroidPermissionsMenu() {
        // Write-settings access only needs granting on API 23 and up. The screen opens with
        // request code 2000 only while the permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 2000);
            }
        }
    }

    public void showDiaogControlCenterPermision() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_enable_write_setting);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final TextView tvAllow = dialog.findViewById(R.id.tv_dong_y_dialog);
        tvAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openAndroidPermissionsMenu();
            }
        });
        // Any dismissal clears the guard flag, whether through Allow, Cancel or a touch outside.
        // The next ACTION_WRITE_SEETING broadcast can then show the dialog again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowDiaogControl = false;
            }
        });
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showDialogDrawOver() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled. It closes only through the switch being turned on or the
        // Enable-now text, and both paths call addOverlay.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_enable_draw);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        SwitchButton switchButton = dialog.findViewById(R.id.sw_enable_per);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    dialog.dismiss();
                    addOverlay();
                }
            }
        });
        TextView tvEnableNow = dialog.findViewById(R.id.tv_enable_now);
        tvEnableNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                addOverlay();
            }
        });
        dialog.show();
    }


    /**
     * On API 23 and up, when overlay permission is missing, this opens the system overlay screen
     * with request code 1234, which onActivityResult handles.
     */
    public void addOverlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1234);
            }
        }
    }

    @Override
    public void onHomePressed() {
        // A home press tells other components, through the ACTION_COLLAPSED broadcast, to collapse
        // whatever they have expanded.
        sendBroadcast(new Intent(ContanValue.ACTION_COLLAPSED));


    }

    @Override
    public void onHomeLongPressed() {
        // recent button is pressed, do nothing

    }

    /**
     * Each getter runs findViewById on homeFragmentView on every call, so all of them need
     * initView() to have inflated it first. Called earlier, they throw on the null field.
     */
    public final DrawerLayout getDrawerLayout() {
        return homeFragmentView.findViewById(R.id.drawer_layout);
    }

    public final Desktop getDesktop() {
        return homeFragmentView.findViewById(R.id.desktop);
    }

    public final Dock getDock() {
        return homeFragmentView.findViewById(R.id.dock);
    }

    public final AppDrawerController getAppDrawerController() {
        return homeFragmentView.findViewById(R.id.appDrawerController);
    }

    public final GroupPopupView getGroupPopup() {
        return homeFragmentView.findViewById(R.id.groupPopup);
    }

    public final SearchBar getSearchBar() {
        return homeFragmentView.findViewById(R.id.searchBar);
    }

    public final View getBackground() {
        return homeFragmentView.findViewById(R.id.background_frame);
    }

    public final PagerIndicator getDesktopIndicator() {
        return homeFragmentView.findViewById(R.id.desktopIndicator);
    }

    public final DesktopOptionView getDesktopOptionView() {
        return homeFragmentView.findViewById(R.id.desktop_option);
    }

    /**
     * This is the only getter that inflates home_fragment itself when the field is still null.
     * initView() assigns a fresh inflation to the field unconditionally afterwards.
     */
    public final ItemOptionView getItemOptionView() {
        if (null != homeFragmentView) {
            return homeFragmentView.findViewById(R.id.item_option);
        }

        homeFragmentView = (FrameLayout) getLayoutInflater().inflate(R.layout.home_fragment, null);

        return homeFragmentView.findViewById(R.id.item_option);
    }

    public final FrameLayout getMinibarFrame() {
        return homeFragmentView.findViewById(R.id.minibar_frame);
    }

    public final View getStatusView() {
        return homeFragmentView.findViewById(R.id.status_frame);
    }

    public final View getNavigationView() {
        return homeFragmentView.findViewById(R.id.navigation_frame);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        /*Set the language app*/

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // ToolBlur is initialised before any view registers with it. initView later adds wallpaper
        // notifiers and starts tracking.
        ToolBlur.init(this);

        _launcher = this;

        AndroidThreeTen.init(this);

        ContextUtils contextUtils = new ContextUtils(getApplicationContext());
        // The stored language is applied before super.onCreate and before any layout is inflated.
        contextUtils.setAppLanguage(AppSettings.get().getLanguage());

        super.onCreate(savedInstanceState);

        // Setup is initialised once per process. Setup.appSettings() and Setup.dataManager(), used
        // right after, depend on it.
        if (!Setup.wasInitialised())
            Setup.init(new HpInitSetup(this));

        // The first-launch flag is cleared only in the app-update listener, so every onCreate
        // before that listener's first-launch branch runs sets the wallpaper again.
        if (Setup.appSettings().getAppFirstLaunch())
            setWallPaper();

        _launcher = this;
        _db = Setup.dataManager();

        setContentView(R.layout.activity_home);

        initConfigAds();

        // The lock-screen service is started on every onCreate. On API 26 and up,
        // startForegroundService requires the service to call startForeground soon after it
        // starts.
        Intent intentLockScreenService = new Intent(this, LockScreenService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intentLockScreenService);
        } else {
            startService(intentLockScreenService);
        }

        // The callback receives OnCreate after the content view is set but before initView has
        // built the pager and desktop.
        if (lifeCallback != null) lifeCallback.OnCreate(savedInstanceState);


        initView();

    }

    public void initView() {

        // The preferences are read before initStatusBar, whose setTime call needs them.
        sharedPreferencesLockScreen = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferencesLockScreen.edit();
        initStatusBar();

        detector = new SimpleGestureFilter(this, this);

        pagerAdapter = new MainPagerAdapter();

        pager = findViewById(R.id.viewPager);
        pager.setAdapter(pagerAdapter);

        LayoutInflater inflater = getLayoutInflater();

        // Both pages are inflated without a parent, so nothing is attached to the window until the
        // adapter adds them. Only homeFragmentView is added to the pager here.
        homeFragmentView = (FrameLayout) inflater.inflate(R.layout.home_fragment, null);
        frameLayoutWidget = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_widget, null);


        pagerAdapter.addView(homeFragmentView, 0);

        pager.setCurrentItem(0, true);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerAdapter.notifyDataSetChanged();

        // dockBlur lives inside the home layout. rllControlCenter comes from the activity layout,
        // and initView(frameLayoutWidget) needs it for the control panel.
        dockBlur = homeFragmentView.findViewById(R.id.dock_blur);
        rllControlCenter = findViewById(R.id.rll_root_view_control_center);

        // Registers this activity, and through initBlurBgWidget the dock background, for wallpaper
        // changes. onResume resumes the tracking started here.
        ToolBlur.getInstance().AddWallpaperChangedNotifier(this);
        ToolBlur.getInstance().startWallpaperTracking();
        initBlurBgWidget(dockBlur, 0.6F, 2F);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These flags let the content draw behind the status and navigation bars. That area is
            // covered by the status and navigation frames whose colors initSettings sets.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            );
        }

        // init() relies on homeFragmentView being inflated above, because its helpers look up drag
        // handles and option views inside it.
        init();

        initView(frameLayoutWidget);
        initHomeWatcher();
        isDataLoaded = true;
    }

    private void initConfigAds() {
        // The draw-over dialog appears only on API 23 and up, and only while overlay permission is
        // missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                //show Dialog draw over
                showDialogDrawOver();
            }
        }
    }

    private void initHomeWatcher() {
        // The null check keeps a single watcher. onResume restarts it and onPause stops it.
        if (mHomeWatcher == null) {
            mHomeWatcher = new HomeWatcher(this);
            mHomeWatcher.setOnHomePressedListener(this);
            mHomeWatcher.startWatch();
        }
    }

    private void initStatusBar() {
        imgSignal = findViewById(R.id.imgSignal);
        tvTime = findViewById(R.id.tv_time_statusbar);
        imgWifi = findViewById(R.id.imgWifi);
        imgBattery = findViewById(R.id.imgBattery);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The listener starts receiving signal-strength callbacks from this point. onDestroy
        // removes it.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        broadcast = new Broadcast();
        IntentFilter filter = new IntentFilter();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it delivers the current
        // battery state at once and the icon is set without waiting for a change.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(ContanValue.ACTION_WRITE_SEETING);
        registerReceiver(broadcast, filter);
        // The clock is drawn at once instead of waiting for the first TIME_TICK, which only
        // arrives at a minute boundary.
        setTime();
        if (Utils.wifiConnected(this)) {
            imgWifi.setVisibility(View.VISIBLE);
        } else {
            imgWifi.setVisibility(View.GONE);
        }
    }

    class PhoneState extends PhoneStateListener {
        /**
         * Holds the most recent ASU reading from the callback.
         */
        private int gsmSignalStrength = 0;

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // getGsmSignalStrength reports an ASU value, which these thresholds bucket into signal
            // icons. 99 means unknown and takes the last icon.
            gsmSignalStrength = signalStrength.getGsmSignalStrength();
            if (imgSignal != null) {
                // Examples: 25 gives ic_signal_4, 10 gives ic_signal_3, 0 gives ic_signal_2, and
                // 31 gives ic_signal_5.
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
        }
    }

    public int calulateWifiSignal() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With 4 levels, calculateSignalLevel returns 0 to 3. That range matches the four Wi-Fi
        // icons chosen in the status-bar receiver.
        return WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 4);
    }

    /**
     * level is treated as a percentage in steps of 10, with the upper bound included. For example,
     * 45 shows the 50 icon, 10 shows the 10 icon, and anything above 90 shows the full icon.
     * isPlugged selects the charging icon set.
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

    class Broadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Every broadcast, whatever its action, passes through this switch. Actions without
            // EXTRA_WIFI_STATE default to UNKNOWN, so time ticks and battery changes leave the
            // Wi-Fi visibility alone.
            int status = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            switch (status) {
                case WifiManager.WIFI_STATE_ENABLING:
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    imgWifi.setVisibility(View.VISIBLE);
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    imgWifi.setVisibility(View.GONE);
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    imgWifi.setVisibility(View.GONE);
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    break;
            }
            // The Wi-Fi strength icon is refreshed on every received action, including battery and
            // time broadcasts.
            int signalWifi = calulateWifiSignal();

            if (signalWifi == 0) {
                imgWifi.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_0));
            } else if (signalWifi == 1) {
                imgWifi.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_1));
            } else if (signalWifi == 2) {
                imgWifi.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_2));
            } else if (signalWifi == 3) {
                imgWifi.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_3));
            }


            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {

                // EXTRA_LEVEL is read without EXTRA_SCALE, so the buckets in charging treat it as
                // a percentage. A missing extra reads as 0 and shows the lowest icon.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                // EXTRA_PLUGGED is 0 only on battery power. Any charger type selects the charging
                // icons.
                if (plugged != 0) {
                    charging(true, level);
                } else {
                    charging(false, level);
                }
            } else if (action.equals(Intent.ACTION_TIME_CHANGED)
                    || action.equals(Intent.ACTION_TIME_TICK)
                    || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                setTime();
            }
            if (action.equals(ContanValue.ACTION_WRITE_SEETING)) {
                // The flag is set before the dialog is shown. Broadcasts that arrive while the
                // dialog is open do not stack a second one.
                if (!isShowDiaogControl) {
                    isShowDiaogControl = true;
                    showDiaogControlCenterPermision();
                }

            }
        }
    }


    public void setTime() {
        // The flag defaults to false, so the 24-hour format is used until "time_format" is stored.
        boolean is12Hour = sharedPreferencesLockScreen.getBoolean("time_format", false);
        Calendar ca = Calendar.getInstance();
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        int minute = ca.get(Calendar.MINUTE);
        String min = minute + "";
        Log.e("xxx", "onReceive: " + hour);

        // Only the minutes are zero-padded. For example, 9:05 in 24-hour mode shows "9:05", with
        // minute 5 becoming "05".
        if (min.length() == 1) {
            min = "0" + min;
        }

        if (is12Hour) {

            // Trace: 14:05 in 12-hour mode gives 14 % 12 = 2 and shows "2:05". 0:07 takes the else
            // branch and shows "12:07".
            if (hour > 12) {
                int hour1 = hour % 12;
                tvTime.setText(hour1 + ":" + min);

            } else {
                // midnight and noon read as 12 on a 12-hour clock
                int hour12 = hour % 12;
                tvTime.setText((hour12 == 0 ? 12 : hour12) + ":" + min);
            }
        } else {
            tvTime.setText(hour + ":" + min);
        }
    }


    public void addOverlayLockScreen() {
        // This runs on every onResume while "activate_lock" is on. Once overlay permission is
        // granted, the check makes it a no-op.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!Settings.canDrawOverlays(this)) {
                //show Dialog draw over
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1234);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {

        // Every touch goes to the gesture detector first and is then dispatched normally in any
        // case. A swipe both triggers onSwipe and still reaches the child views. The detector is
        // null until initView creates it.
        if (detector != null && e != null) {
            this.detector.onTouchEvent(e);
        }
        return super.dispatchTouchEvent(e);
    }

    private void initBlurBgWidget(MotionRoundedBitmapFrameLayout blurDrawer, float alpha, float radius) {
        // The dock background is registered for wallpaper changes and drawn without blur, as white
        // at the given alpha with rounded corners. initView passes 0.6 alpha and radius 2.
        ToolBlur.getInstance().AddWallpaperChangedNotifier(blurDrawer);
        blurDrawer.setBlurred(false);
        blurDrawer.setBackGroundColor(Color.WHITE);
        blurDrawer.setAlphaBackground(alpha);
        blurDrawer.setRoundNumber(radius, true);
        blurDrawer.requestLayout();
    }

    public void addView(View view) {
        // The adapter returns the index of the appended page, and the pager scrolls to it.
        final int currentItem = pagerAdapter.addView(view);
        pager.setCurrentItem(currentItem, true);

    }

    private void init() {
        _appWidgetManager = AppWidgetManager.getInstance(this);
        // The resource id is used as the widget host id. The host must exist before the desktop
        // loads any widget items.
        _appWidgetHost = new WidgetHost(getApplicationContext(), R.id.app_widget_host);
        _appWidgetHost.startListening();

        HpDragOption dragOption = new HpDragOption();
        // Drag-and-drop is attached to the left and right handles inside the home layout and to
        // the item option view.
        dragOption.initDragNDrop(this, homeFragmentView.findViewById(R.id.leftDragHandle), homeFragmentView.findViewById(R.id.rightDragHandle), getItemOptionView());

        // Receivers are registered before the app manager starts, and settings and views are
        // applied last, after the listeners exist.
        registerBroadcastReceiver();
        initAppManager();
        initSettings();
        initViews();
    }


    public void initAppManager() {
        // The listeners below are added after AppManager is initialised.
        AppManager.getInstance(this).init();

        Setup.appLoader().addUpdateListener(new AppUpdateListener() {
            @Override
            public boolean onAppUpdated(List<App> apps) {

                // The first branch runs while the desktop has no adapter or pages yet, which is
                // the first load for this desktop view. Later updates only refresh the desktop,
                // and only while resumed and past the first launch.
                if (getDesktop()._adapter == null || getDesktop()._pages == null) {
                    mAllApp = apps;
                    // The default apps are chosen and written to the database before initDesktop,
                    // so the first desktop build reads them.
                    if (Setup.appSettings().getAppFirstLaunch()) {
                        setDesktopAppForFirst(apps);
                        setDockAppForFirst(apps);
                        initDefaultDesktop();
                    }
                    getDesktop().initDesktop();
                    if (Setup.appSettings().getAppFirstLaunch()) {
                        // commit writes the app count synchronously before the first-launch steps
                        // continue.
                        editor.putInt("all_app", apps.size());
                        editor.commit();
                        // The first-launch order is dock items, then the widget and clock/calendar
                        // items, then the remaining apps on a background thread. The first-launch
                        // and intro flags are cleared at once, before that thread finishes, and
                        // the thread shows page 1 again when it is done.
                        setDefaultDock();
                        addWidget();
                        //first launch app
                        updateDataAppDesktop(apps);
                        Setup.appSettings().setAppFirstLaunch(false);
                        Setup.appSettings().setAppShowIntro(false);
                        getDesktop().setCurrentItem(1, true);
                    } else {

                        getDesktop().initDesktop();
                        getDesktop().setCurrentItem(1, true);
                    }
                    getDock().initDock();
                    mAppSuggestDefault = apps;
                    // The suggestions are the first eight apps in loader order. The size check
                    // keeps the list at eight at most even if this branch runs again.
                    for (int i = 0; i < apps.size(); i++) {
                        if (mAppSuggest.size() < 8) {
                            mAppSuggest.add(apps.get(i));
                        }
                    }
                    initAppSuggest(mAppSuggest);
                } else if (!onPause && !Setup.appSettings().getAppFirstLaunch()) {
                    getDesktop().UpdateDesktop();

                }

                return false;
            }
        });


        Setup.appLoader().addAddedListener(new AppAddListener() {
            @Override
            public boolean onAppAdded(List<App> addedList) {
                // Non-empty additions go to UpdateDesktop, which places only the first app of the
                // list.
                if (addedList != null && addedList.size() > 0) {

                    UpdateDesktop(addedList);
                }
                return false;
            }
        });

        Setup.appLoader().addDeleteListener(new AppDeleteListener() {
            @Override
            public boolean onAppDeleted(List<App> deletedList) {
                // After a deletion the desktop and dock are rebuilt. An item being dragged at that
                // moment is also removed from the database.
                getDesktop().UpdateDesktop();

                getDock().initDock();

                if (getItemOptionView().getDragItem() != null) {
                    _db.deleteItem(getItemOptionView().getDragItem(), false);
                }
                return false;
            }
        });
    }

    public void addWidget() {
        // Page 0 gets one widget item that spans the whole grid and is saved only to the database.
        // Page 1 gets a 4x2 calendar at the top and a 2x2 clock at column 0, row 4. Both are added
        // to the live page and also saved.
        Item widgetItem = Item.newWidgetItem(0);
        widgetItem._x = 0;
        widgetItem._y = 0;
        widgetItem._spanX = AppSettings.get().getDesktopColumnCount();
        widgetItem._spanY = AppSettings.get().getDesktopRowCount();
        _db.saveItem(widgetItem, 0, Definitions.ItemPosition.Desktop);

        Item itemWidgetClock = Item.newWidgetClock();
        itemWidgetClock._x = 0;
        itemWidgetClock._y = 4;
        itemWidgetClock._spanX = 2;
        itemWidgetClock._spanY = 2;
        getDesktop().addItemToPage(itemWidgetClock, 1);
        _db.saveItem(itemWidgetClock, 1, Definitions.ItemPosition.Desktop);

        Item itemCalendar = Item.newWidgetCalendar();
        itemCalendar._x = 0;
        itemCalendar._y = 0;
        itemCalendar._spanX = 4;
        itemCalendar._spanY = 2;
        getDesktop().addItemToPage(itemCalendar, 1);
        _db.saveItem(itemCalendar, 1, Definitions.ItemPosition.Desktop);

    }


    public final void UpdateDesktop(List<App> appsUpdated) {
        int cols = Setup.appSettings().getDesktopColumnCount();
        int rows = Setup.appSettings().getDesktopRowCount();
        // The last stored page must exist: an empty page list or an empty appsUpdated list throws
        // here or on the get(0) below.
        List<List<Item>> pages = _db.getDesktop();

        List<Item> pageItem = pages.get(pages.size() - 1);
        int pageSize = pageItem.size();

        int boxCount = cols * rows;
        Item item = Item.newAppItem(appsUpdated.get(0));
        // Looks for the first cell on the last desktop page that no stored item occupies and saves
        // only the first app of appsUpdated there. isEstimated stops any further saves after that
        // first free cell. If the page already holds cols x rows items, or its items cover every
        // cell, the app starts a new page at (0,0) instead.
        boolean isEstimated = false;
        // Example: on a 4x6 grid whose last page holds a single item at (0,0) spanning 4x2, cells
        // 0 to 7 overlap it. Cell 8, at (0,2), is free and receives the app.
        if (pageSize < boxCount) {
            int col = 0;
            int row = 0;
            for (int j = 0; j < boxCount; j++) {
                boolean isSame = false;
                // The position is set before the overlap scan, so each candidate cell is compared
                // against the cells that every stored item on the page spans.
                item.setX(col);
                item.setY(row);
                col++;
                if (col == cols) {
                    col = 0;
                    row++;
                }
                // The counters wrap only after the last cell's position has been assigned, so each
                // of the boxCount iterations tests a distinct cell.
                if (row == rows) {
                    row = 0;
                }
                for (int i = 0; i < pageSize; i++) {
                    Item other = pageItem.get(i);
                    if (item._x >= other._x && item._x < other._x + other._spanX && item._y >= other._y && item._y < other._y + other._spanY) {
                        isSame = true;
                    }
                }

                if (!isSame && !isEstimated) {
                    _db.saveItem(item, pages.size() - 1, Definitions.ItemPosition.Desktop);
                    getDesktop().UpdateDesktop();
                    getDesktop().setCurrentItem(pages.size() - 1, true);
                    isEstimated = true;
                }
            }
        }
        // The new page is at index pages.size(), one past the last stored page. It is rebuilt with
        // initDesktop, not the UpdateDesktop used in the same-page case.
        if (!isEstimated) {
            item._x = 0;
            item._y = 0;
            _db.saveItem(item, pages.size(), Definitions.ItemPosition.Desktop);
            getDesktop().initDesktop();
            getDesktop().setCurrentItem(pages.size(), true);
        }

    }

    public void initAppSuggest(List<App> appList) {
        // Four columns mean the eight suggestions fill two rows.
        rcvAppSuggest.setLayoutManager(new GridLayoutManager(this, 4));
        mAppSuggestAdapter = new AppSuggestAdapter(this, appList, new ItemAppSuggestClick() {
            @Override
            public void onItemAppSuggestClick(List<App> appList, int position) {
                // The clicked cell is the origin of the launch animation. If findViewByPosition
                // returns null, onStartApp does nothing because it requires a non-null view.
                onStartApp(HomeActivity.this, appList.get(position), rcvAppSuggest.getLayoutManager().findViewByPosition(position));
            }
        });
        rcvAppSuggest.setAdapter(mAppSuggestAdapter);
        mAppSuggestAdapter.notifyDataSetChanged();
    }

    public void updateDataAppDesktop(List<App> mAllApp) {
        // The database writes run on a background thread. Only the final desktop rebuild is posted
        // back to the UI thread.
        Thread threadCreateDB = new Thread(new Runnable() {
            @Override
            public void run() {
                App[] apps = new App[mAllApp.size()];
                apps = mAllApp.toArray(apps);
                // Pages of 24 match a 4-column by 6-row grid. Example: 50 apps become pages of 24,
                // 24 and 2, saved as desktop pages 2, 3 and 4, after the widget page and the
                // default page.
                App[][] pages = splitArray(apps, 24);
                int col, row;
                // col and row carry over between pages. A full page of 24 cells ends exactly at
                // (0,0), so each new page starts at the top-left cell.
                col = 0;
                row = 0;
                for (int i = 0; i < pages.length; i++) {

                    for (int j = 0; j < pages[i].length; j++) {

                        Item item = Item.newAppItem(pages[i][j]);
                        item._x = col;
                        item._y = row;
                        col++;
                        if (col == 4) {
                            col = 0;
                            row++;
                        }
                        if (row == 6) {
                            row = 0;
                        }
                        // The page index is offset by 2, so this pass never writes to pages 0 or
                        // 1.
                        _db.saveItem(item, i + 2, Definitions.ItemPosition.Desktop);
                    }

                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getDesktop().initDesktop();
                        getDesktop().setCurrentItem(1, true);
                    }
                });

            }
        });
        threadCreateDB.start();
    }

    public void setDefaultDock() {
        // Every index from 0 to 3 saves the same kind of dock item with _x equal to its index, and
        // any further entries are skipped. All items go to dock page 0.
        for (int i = 0; i < appInDock.size(); i++) {
            if (i == 0) {
                Item dock1 = Item.newAppItemDock(appInDock.get(i));
                dock1._x = i;
                _db.saveItem(dock1, 0, Definitions.ItemPosition.Dock);
            } else if (i == 1) {
                Item dock1 = Item.newAppItemDock(appInDock.get(i));
                dock1._x = i;
                _db.saveItem(dock1, 0, Definitions.ItemPosition.Dock);

            } else if (i == 2) {
                Item dock1 = Item.newAppItemDock(appInDock.get(i));
                dock1._x = i;
                _db.saveItem(dock1, 0, Definitions.ItemPosition.Dock);
            } else if (i == 3) {
                Item dock1 = Item.newAppItemDock(appInDock.get(i));
                dock1._x = i;
                _db.saveItem(dock1, 0, Definitions.ItemPosition.Dock);
            }
        }
    }

    public void initDefaultDesktop() {
        // Action item 8 takes cell (0,2) on page 1, and the apps start at column 2 of row 2.
        Item actionItem = Item.newActionItem(8);
        actionItem._x = 0;
        actionItem._y = 2;
        _db.saveItem(actionItem, 1, Definitions.ItemPosition.Desktop);
        int count = Math.min(appInDesktop.size(), 10);
        int col = 2;
        int row = 2;
        for (int i = 0; i < count; i++) {
            Item item = Item.newAppItem(appInDesktop.get(i));


            item._x = col;
            item._y = row;

            col++;
            if (col == 4) {
                col = 0;
                row++;
            }
            if (row == 6) {
                row = 0;
            }

            // Trace for ten apps: (2,2), (3,2), (0,3), (1,3), (2,3), (3,3). Then row 4 forces
            // column 2, giving (2,4), (3,4), (2,5), (3,5). Columns 0 and 1 of rows 4 and 5 stay
            // free for the 2x2 clock placed by addWidget.
            if (row == 4 && col < 2 || row == 5 && col < 2) {
                col = 2;
            }

            _db.saveItem(item, 1, Definitions.ItemPosition.Desktop);

        }
    }


    public static App[][] splitArray(App[] appsArray, int maxSubArrayLength) {
        // A non-positive size returns null. An empty input gives an array with zero parts.
        if (maxSubArrayLength <= 0) {
            return null;
        }
        int remainder = appsArray.length % maxSubArrayLength;
        // Example: 50 apps in parts of 24 gives remainder 2 and 3 parts. The loop copies [0,24)
        // and [24,48), and the tail [48,50) becomes the last part. With exactly 48 apps the
        // remainder is 0 and the loop fills both parts.
        int partCount = appsArray.length / maxSubArrayLength + (remainder > 0 ? 1 : 0);
        App[][] splittedArray = new App[partCount][];
        int lastPartIndex = (remainder > 0 ? partCount - 1 : partCount);
        for (int i = 0; i < lastPartIndex; i++) {
            int fromIndex = i * maxSubArrayLength;
            splittedArray[i] = Arrays.copyOfRange(appsArray, fromIndex, fromIndex + maxSubArrayLength);
        }
        if (remainder > 0) {
            int fromIndex = (partCount - 1) * maxSubArrayLength;
            splittedArray[partCount - 1] = Arrays.copyOfRange(appsArray, fromIndex, fromIndex + remainder);
        }

        return splittedArray;
    }

    public void setDockAppForFirst(List<App> apps) {
        for (String key : packageDock) {
            App item = AppUtil.findApp(apps, key);
            if (item != null) {

                // Every branch below appends the match in the same way, so the result is the first
                // four matches in packageDock order. The method returns when a fifth match is
                // found.
                if (appInDock.size() < 4) {

                    if (item.getPackageName().contains(".contacts")) {
                        appInDock.add(item);

                    } else if (item.getPackageName().contains(".browser")) {
                        appInDock.add(item);
                    } else if (item.getPackageName().contains(".photo")) {
                        appInDock.add(item);

                    } else if (item.getPackageName().contains("com.android.vending")) {
                        appInDock.add(item);

                    } else {
                        appInDock.add(item);
                    }
                } else {
                    return;
                }
            }
        }
    }

    public void setDesktopAppForFirst(List<App> apps) {

        // No cap is applied here. Every key that matches adds an app, and initDefaultDesktop later
        // places at most ten.
        for (String key : packageDesktop) {

            App item = AppUtil.findApp(apps, key);

            if (item != null) {
                Log.e("HomeActivity", "setDesktopAppForFirst: " + key);
                appInDesktop.add(item);
            } else {
                Log.e("HomeActivity", "setDesktopAppForFirst2: " + key);
            }
        }

    }

    public void initViews() {
        // The search bar, app drawer, dock and desktop listeners are wired before the page
        // indicator and option view are set up.
        HpSearchBar searchBar = new HpSearchBar(this, getSearchBar());
        searchBar.initSearchBar();

        getAppDrawerController().init();
        getDock().setHome(this);
        getDesktop().setDesktopEditListener(this);
        getDesktop().setPageIndicator(getDesktopIndicator());

        PagerIndicator indicator = getDesktopIndicator();
        AppSettings appSettings = Setup.appSettings();

        indicator.setMode(appSettings.getDesktopIndicatorMode());
        _desktopOption = new HpDesktopOption(this);
        getDesktopOptionView().setDesktopOptionViewListener(_desktopOption);
        // The lock icon is set 100ms later, after the option view has had a chance to lay out.
        getDesktopOptionView().postDelayed(new Runnable() {
            @Override
            public void run() {
                getDesktopOptionView().updateLockIcon(appSettings.getDesktopLock());
            }
        }, 100);
        getDesktop().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Desktop page 0 hides the indicator, dock and search bar and triggers a
                // weather-permission check. Every other page shows them again.
                if (position == 0) {
                    sendBroadcast(new Intent(ContanValue.CHECK_PER_WEATHER));
                    updateDesktopIndicator(false);
                    updateDock(false);
                    updateSearchBar(false);
                } else {
                    updateDesktopIndicator(true);
                    updateDock(true);
                    updateSearchBar(true);
                }

                // The home icon is highlighted only while the selected page equals the stored home
                // page.
                getDesktopOptionView().updateHomeIcon(appSettings.getDesktopPageCurrent() == position);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        HpAppDrawer hpAppDrawer = new HpAppDrawer(this, homeFragmentView.findViewById(R.id.appDrawerIndicator));
        hpAppDrawer.initAppDrawer(getAppDrawerController());
        initMinibar();
    }

    public final void initMinibar() {
    }

    public final void initSettings() {

        // Visibility of the search bar, dock and indicator is applied first. Colors and the drawer
        // lock mode follow from settings.
        updateHomeLayout();

        AppSettings appSettings = Setup.appSettings();
        if (appSettings.getDesktopFullscreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        this.getDesktop().setBackgroundColor(appSettings.getDesktopBackgroundColor());
        this.getMinibarFrame().setBackgroundColor(appSettings.getMinibarBackgroundColor());
        this.getStatusView().setBackgroundColor(appSettings.getDesktopInsetColor());
        this.getNavigationView().setBackgroundColor(appSettings.getDesktopInsetColor());
        // When the minibar is disabled the drawer stays locked closed, so it cannot be swiped
        // open.
        this.getDrawerLayout().setDrawerLockMode(appSettings.getMinibarEnable() ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }


    @Override
    public void onWallpaperChanged(Bitmap oldWallpaper, Bitmap newWallpaper) {

    }


    private void registerBroadcastReceiver() {
        this._appUpdateReceiver = new AppUpdateReceiver();
        this._shortcutReceiver = new ShortcutReceiver();
        // The time receiver refreshes only the search-bar clock. The status-bar time is handled
        // separately by the status-bar receiver.
        this._timeChangedReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_TIME_TICK) || intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED) || intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
                    HomeActivity.this.updateSearchClock();
                }
            }
        };
        this.registerReceiver(this._appUpdateReceiver, _appUpdateIntentFilter);
        this.registerReceiver(this._shortcutReceiver, _shortcutIntentFilter);
        this.registerReceiver(this._timeChangedReceiver, _timeChangedIntentFilter);
    }

    public final void onStartApp(Context context, App app, View v) {
        // Nothing happens unless the app, context, view and package name are all non-null.
        if (app != null && context != null && v != null && app._packageName != null) {
            // Tapping the launcher's own icon opens its settings action instead of starting this
            // package again.
            if (this.getPackageName().equals(app._packageName)) {
                LauncherAction.RunAction(LauncherAction.Action.LauncherSettings, context);
            } else {
                try {
                    context.startActivity(Tool.getIntentFromApp(app), this.getActivityAnimationOpts(v));
                    // After a launch the home screen is reset through handleLauncherResume. Any
                    // exception from starting the app shows the app-uninstalled toast.
                    this.handleLauncherResume();
                } catch (Exception e) {
                    e.printStackTrace();
                    Tool.toast(context, R.string.toast_app_uninstalled);
                }

            }
        }
    }

    private Bundle getActivityAnimationOpts(View v) {
        if (null == v) {
            return null;
        } else {
            ActivityOptions opts = null;
            // On API 23 and up a clip reveal starts from the view. For an AppItemView it starts at
            // the drawn icon's left and top, with the icon's width and the full view height. API
            // 21 and 22 get no options, and older versions scale up from the whole view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int width = v.getMeasuredWidth();
                int height = v.getMeasuredHeight();
                int x = 0;
                int y = 0;
                if (v instanceof AppItemView) {
                    AppItemView itemView = (AppItemView) v;
                    x = (int) itemView.getDrawIconLeft();
                    y = (int) itemView.getDrawIconTop();
                    width = (int) itemView.getIconSize();
                }

                opts = ActivityOptions.makeClipRevealAnimation(v, x, y, width, height);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // no animation options on API 21-22
            } else {
                opts = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            }
            // A null bundle leaves the system's default transition in place.
            if (opts != null)
                return opts.toBundle();
            else return null;
        }

    }

    @Override
    public void onStartDesktopEdit() {
        // Edit mode shows the option bar and hides the indicator, dock and search bar.
        // onFinishDesktopEdit reverses each step.
        Tool.visibleViews(100, this.getDesktopOptionView());
        this.updateDesktopIndicator(false);
        this.updateDock(false);
        this.updateSearchBar(false);
    }

    @Override
    public void onFinishDesktopEdit() {
        Tool.invisibleViews(100, this.getDesktopOptionView());
        this.updateDesktopIndicator(true);
        this.updateDock(true);
        this.updateSearchBar(true);
    }

    public final void dimBackground() {
        // The background frame fades in and out over 200ms to dim the desktop behind popups.
        Tool.visibleViews(200, this.getBackground());
    }

    public final void unDimBackground() {
        Tool.invisibleViews(200, this.getBackground());
    }

    public final void clearRoomForPopUp() {
        // This hides the desktop, indicator and dock for a popup but leaves the search bar as it
        // is.
        Tool.invisibleViews(200, this.getDesktop());
        this.updateDesktopIndicator(false);
        this.updateDock(false);
    }

    public final void unClearRoomForPopUp() {
        Tool.visibleViews(200, this.getDesktop());
        this.updateDesktopIndicator(true);
        this.updateDock(true);
    }

    public final void updateDock(boolean showPageIndicator) {
        AppSettings appSettings = Setup.appSettings();
        // Three cases: dock enabled and shown fades in over 100ms; enabled but hidden is set to
        // gone over 10ms; disabled is gone over 100ms. The blurred dock container is toggled, not
        // the Dock view itself.
        if (appSettings.getDockEnable() && showPageIndicator) {
            Tool.visibleViews(100, this.dockBlur);
        } else {
            if(appSettings.getDockEnable()){
                Tool.goneViews(10, this.dockBlur);
            }else {
                Tool.goneViews(100, this.dockBlur);

            }
        }

    }

    public final void updateSearchBar(boolean showSearchBar) {
        AppSettings appSettings = Setup.appSettings();
        if (appSettings.getSearchBarEnable() && showSearchBar) {
            Tool.visibleViews(100, this.getSearchBar());
        } else {
            // An enabled but hidden search bar becomes invisible and keeps its layout space. A
            // disabled one becomes gone and frees it.
            if (appSettings.getSearchBarEnable()) {
                Tool.invisibleViews(100, this.getSearchBar());
            } else {
                Tool.goneViews(100, this.getSearchBar());
            }
        }

    }

    public final void updateDesktopIndicator(boolean showPageIndicator) {
        AppSettings appSettings = Setup.appSettings();
        // The indicator becomes gone both when hidden and when disabled in settings.
        if (appSettings.getDesktopShowIndicator() && showPageIndicator) {
            Tool.visibleViews(100, this.getDesktopIndicator());
        } else {
            Tool.goneViews(100, this.getDesktopIndicator());
        }


    }

    public final void updateSearchClock() {
        // The clock is updated only when its text is non-null. Any exception from updateClock
        // replaces the text with the bad-format string.
        if (this.getSearchBar()._searchClock.getText() != null) {
            try {
                this.getSearchBar().updateClock();
            } catch (Exception e) {
                this.getSearchBar()._searchClock.setText(R.string.bad_format);
            }

        }
    }

    public final void updateHomeLayout() {
        // All three home elements are shown, each still subject to its own enable setting.
        this.updateSearchBar(true);
        this.updateDock(true);
        this.updateDesktopIndicator(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 0 and 2000, used by the settings screens in this class, take no action here.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK_APPWIDGET) {
                _desktopOption.configureWidget(data);
            } else if (requestCode == REQUEST_CREATE_APPWIDGET) {
                _desktopOption.createWidget(data);
            } else if (requestCode == 20) {
                connectionChecker = new CheckConnection(HomeActivity.this);
                if (!connectionChecker.isNetworkAvailable()) {
                    showNoInternet();
                } else {
                    showCity();
                }
            } else if (requestCode == 1234) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    addOverlayLockScreen();
                } else if (Settings.canDrawOverlays(this)) {
                    addOverlayLockScreen();
                }
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // When the widget flow is cancelled with an allocated id still in the extras, the id
            // is deleted from the host so it does not stay reserved.
            if (data != null) {
                int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                if (appWidgetId != -1) {
                    _appWidgetHost.deleteAppWidgetId(appWidgetId);
                }
            }
        }
        if (requestCode == 1234 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The control center fades out over 300ms and becomes gone only when the fade ends.
        if (rllControlCenter.getVisibility() == View.VISIBLE) {
            AnimationUtil.viewAlphaAnimator(rllControlCenter, false, 300, new AnimationUtil.FreeAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rllControlCenter.setVisibility(View.GONE);
                }
            }).start();
        }


        // Back always sends the collapse broadcast and dismisses the popup. super.onBackPressed is
        // not called, so Back never finishes the home activity.
        sendBroadcast(new Intent(ContanValue.ACTION_COLLAPSED));


        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (isDataLoaded) {
            this.handleLauncherResume();
        }
    }

    @Override
    public void onStart() {
        // isDataLoaded is set at the end of initView in onCreate, so the widget host already
        // exists whenever this check passes.
        if (isDataLoaded) {
            _appWidgetHost.startListening();
        }

        _launcher = this;
        super.onStart();
    }

    public void checkNotificationPermissions() {
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(HomeActivity.this);
        boolean enabled = false;
        // Notification access counts as enabled only if this package appears among the enabled
        // listener packages.
        for (String name : packageNames) {
            if (name.equals(getPackageName())) {
                enabled = true;
            }

        }
        if (!enabled) {
            DialogHelper.alertDialog(HomeActivity.this, getString(R.string.notification_title), getString(R.string.notification_summary), getString(R.string.enable), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                        which) {
                    Tool.toast(HomeActivity.this, getString(R.string.toast_notification_permission_required));
                    startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                }
            });
        } else {
            // When access exists, the notification listener is asked to refresh. setPackage limits
            // the broadcast to this app.
            Intent i = new Intent(NotificationListener.UPDATE_NOTIFICATIONS_ACTION);
            i.setPackage(getPackageName());
            i.putExtra(NotificationListener.UPDATE_NOTIFICATIONS_COMMAND, NotificationListener.UPDATE_NOTIFICATIONS_UPDATE);
            sendBroadcast(i);
        }
    }

    @Override
    public void onResume() {
        if (mHomeWatcher != null) {
            mHomeWatcher.startWatch();
        }
        // Clearing the flag lets the app-update listener refresh the desktop again.
        onPause = false;
        if (sharedPreferencesLockScreen != null && sharedPreferencesLockScreen.getBoolean("activate_lock", false)) {
            addOverlayLockScreen();
        }

        ToolBlur.getInstance().resumeWallpaperTracking();
        super.onResume();
        if (_appWidgetHost != null) _appWidgetHost.startListening();
        _launcher = this;

        AppSettings appSettings = Setup.appSettings();
        // A pending restart clears the flag and recreates the activity. The return skips the
        // orientation, notification and OnResume steps for this instance, and the new instance
        // runs them.
        if (appSettings.getAppRestartRequired()) {
            appSettings.setAppRestartRequired(false);
            this.recreate();
            return;
        } else {

            if (appSettings.getNotificationStatus()) {
                checkNotificationPermissions();
            }

            // Orientation mode 2 forces landscape, mode 1 follows the sensor, and any other value
            // forces portrait.
            if (appSettings.getDesktopOrientationMode() == 2) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (appSettings.getDesktopOrientationMode() == 1) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (isDataLoaded) {
                this.handleLauncherResume();
            }

        }
        if (lifeCallback != null) lifeCallback.OnResume();

        // The calendar widget is reinitialised on every resume when an instance exists.
        if (WidgetCalendar.get() != null) {
            WidgetCalendar.get().initCalendar();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is set after super.onPause, and the home watcher is stopped until onResume
        // starts it again.
        onPause = true;
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
        if (lifeCallback != null) lifeCallback.OnPause();
    }

    /**
     * Unregisters the receivers from initStatusBar and registerBroadcastReceiver, and the signal
     * listener from initStatusBar. The static
     * launcher reference is cleared so the destroyed instance is no longer reachable.
     */
    @Override
    public void onDestroy() {
        if (this.broadcast != null) {
            this.unregisterReceiver(this.broadcast);
        }
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (_appWidgetHost != null) {
            _appWidgetHost.stopListening();
        }

        _launcher = null;

        // Location updates are stopped before the remaining receivers are unregistered.
        if (gps != null) gps.stopUsingGPS();
        if (_appUpdateReceiver != null) {
            this.unregisterReceiver(_appUpdateReceiver);
        }
        if (_shortcutReceiver != null) {
            this.unregisterReceiver(_shortcutReceiver);
        }

        if (_timeChangedReceiver != null) {
            this.unregisterReceiver(_timeChangedReceiver);
        }
        super.onDestroy();
        if (lifeCallback != null) lifeCallback.OnDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (lifeCallback != null) lifeCallback.OnLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (lifeCallback != null) lifeCallback.OnSaveInstanceState(outState);
    }

    private void handleLauncherResume() {
        // When the flag is set, that single call only resets it and leaves every view as it is.
        if (ignoreResume) {
            ignoreResume = false;
        } else {
            // The search bar, group popup, item options and drawers always collapse. Then only the
            // first matching case applies: leave edit mode through a click on the page, close the
            // app drawer, or return to the stored home page. Example: on page 3 with home page 1
            // the desktop jumps to 1; on page 0 it stays.
            this.getSearchBar().collapse();
            this.getGroupPopup().collapse();
            this.getItemOptionView().collapse();
            getDrawerLayout().closeDrawers();
            if (this.getDesktop().getInEditMode()) {
                this.getDesktop().getCurrentPage().performClick();
            } else if (this.getAppDrawerController().getDrawer().getVisibility() == View.VISIBLE) {
                this.closeAppDrawer();
            } else {
                if (this.getDesktop().getCurrentItem() != 0) {
                    this.getDesktop().setCurrentItem(Setup.appSettings().getDesktopPageCurrent());
                }
            }
        }
    }

    public final void openAppDrawer() {
        // With no view and zero coordinates the else branch uses (0,0), so the drawer opens from
        // the top-left corner.
        this.openAppDrawer(null, 0, 0);
    }


    public final void openAppDrawer(View v, int x, int y) {
        // With a view and no positive coordinates, the start point is the view's centre in window
        // coordinates. Example: a view at (100,400) sized 80x100 gives (140,450). An AppItemView
        // showing its label moves up by half of 14dp (7px at density 2 gives 443). The
        // controller's top padding is then subtracted.
        if ((x <= 0 || y <= 0) && null != v) {
            int[] xy = new int[2];
            v.getLocationInWindow(xy);
            AppItemView itemView;
            this.cx = xy[0];
            this.cy = xy[1];
            this.cx = (int) (this.cx + v.getWidth() / 2.0F);
            this.cy = (int) (this.cy + v.getHeight() / 2.0F);
            if (v instanceof AppItemView) {
                itemView = (AppItemView) v;
                if (itemView != null && itemView.getShowLabel()) {
                    this.cy = (int) (this.cy - Tool.dp2px(14.0F) / 2.0F);
                }
            }
            this.cy -= this.getAppDrawerController().getPaddingTop();
        } else {
            this.cx = x;
            this.cy = y;
        }
        this.getAppDrawerController().open(this.cx, this.cy);
    }

    public final void closeAppDrawer() {
        this.getAppDrawerController().close(this.cx, this.cy);
    }

    private void setWallPaper() {
        // Glide decodes the bundled image. setBitmap then runs on an AsyncTask thread, so the
        // wallpaper write stays off the UI thread. An IOException is only printed.
        Glide.with(this).asBitmap().load(R.drawable.bg_blur2).
                into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(
                            @NonNull final Bitmap bitmap,
                            @Nullable Transition<? super Bitmap> transition) {
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                DisplayMetrics displayMetrics =
                                        new DisplayMetrics();
                                getWindowManager().getDefaultDisplay()
                                        .getMetrics(displayMetrics);

                                try {
                                    WallpaperManager.getInstance(
                                            getApplication()).setBitmap(bitmap);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    static {
        // The filters are filled when the class loads, before any instance registers receivers
        // with them. The package filter needs the "package" data scheme, because package
        // broadcasts carry a package URI and would not match without it.
        _timeChangedIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        _timeChangedIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        _timeChangedIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        _appUpdateIntentFilter.addDataScheme("package");
        _appUpdateIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        _appUpdateIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        _appUpdateIntentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        _shortcutIntentFilter.addAction("com.android.launcher.action.INSTALL_SHORTCUT");
    }
}
