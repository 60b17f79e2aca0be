/*
 * Builds a launcher widget page from a layout with a search bar, a favourite-contacts row, a
 * suggested-apps grid, a photo slideshow, a clock and a weather view, most of them on rounded
 * translucent containers. Construction finds the views, loads contacts, sets up weather and starts
 * a background query of launchable activities; up to eight of the results fill the suggestion
 * grid. While the view is attached, a broadcast receiver lets other code trigger permission
 * checks, weather setup, a contact reload or a new photo. Each resume of the home activity also
 * refreshes the photo and the clock. Tapping the suggestion box animates its height between a
 * collapsed and an expanded size, and tapping the search bar opens a full-screen search dialog.
 */
package com.pelnerex.newilauncher.ioslauncher.widget;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.adapter.AppSuggestAdapter;
import com.pelnerex.newilauncher.ioslauncher.adapter.ContactAdapter;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.musicplayer.ContanValue;
import com.pelnerex.newilauncher.ioslauncher.fragment.SearchFullScreenDialog;
import com.pelnerex.newilauncher.ioslauncher.interfaces.GPSTracker;
import com.pelnerex.newilauncher.ioslauncher.interfaces.ItemAppSuggestClick;
import com.pelnerex.newilauncher.ioslauncher.interfaces.ItemContactClick;
import com.pelnerex.newilauncher.ioslauncher.internet.CheckConnection;
import com.pelnerex.newilauncher.ioslauncher.model.App;
import com.pelnerex.newilauncher.ioslauncher.model.ContactModel;
import com.pelnerex.newilauncher.ioslauncher.permissions.Permissions;
import com.pelnerex.newilauncher.ioslauncher.preferences.Prefs;
import com.pelnerex.newilauncher.ioslauncher.util.AnimationUtil;
import com.pelnerex.newilauncher.ioslauncher.util.ContactUtil;
import com.pelnerex.newilauncher.ioslauncher.util.Tool;
import com.pelnerex.newilauncher.ioslauncher.util.ToolBlur;
import com.pelnerex.newilauncher.ioslauncher.widget.callback.LifeCallback;
import com.pelnerex.newilauncher.ioslauncher.widget.photo.PhotoSlideView;
import com.pelnerex.newilauncher.ioslauncher.widget.time.TimeWidgetView;
import com.pelnerex.newilauncher.ioslauncher.widget.weather.WeatherView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for two of its children itself: the search bar and the suggestion container.
 */
public class FragmentWidget extends FrameLayout implements View.OnClickListener {
    CheckConnection connection;
    GPSTracker gps;
    Handler handler;
    public SwipeRefreshLayout pullToRefresh;
    public MotionRoundedBitmapFrameLayout searchBackGround, contactContainer, suggestContainer, editContainer;

    Prefs preferences;
    public TimeWidgetView timeWidgetView;
    public PhotoSlideView photoSlideView;
    Permissions permission;
    public AppSuggestAdapter mAppSuggestAdapter;
    private ContactAdapter mContactAdapter;
    private RecyclerView rcvAppSuggest, rcvContact;
    private List<ContactModel> mContactModelList;
    /**
     * Tracks whether the suggestion box is expanded. It turns true as soon as the expand animation
     * starts, but turns false only after the collapse icon rotation has ended.
     */
    public boolean isExpland = false;
    ImageView imgExpandApp;
    /**
     * Holds the apps shown in the grid. onPostExecute adds to it only while it has fewer than
     * eight entries, so it never grows past eight.
     */
    public final List<App> mAppSuggest = new ArrayList<>();
    /**
     * Collects every launchable activity found by AsyncGetApps; the suggestion list is taken from
     * the front of it.
     */
    public final List<App> mAppSuggestDefault = new ArrayList<>();
    /**
     * The latest app-loading task. getAllApps uses its status to decide whether to start a new
     * one.
     */
    private AsyncTask _task;
    /**
     * Built once in the constructor and reused for every registration in onAttachedToWindow.
     */
    private final IntentFilter filter = new IntentFilter();

    /**
     * Inflates the layout into this frame before initView runs, because initView looks up its
     * children by id. The filter actions are added before any attach can register the receiver.
     */
    public FragmentWidget(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fragment_widget, this);
        initView();
        filter.addAction(ContanValue.CHECK_PER_WEATHER);
        filter.addAction(ContanValue.INIT_WEATHER);
        filter.addAction(ContanValue.INIT_IMAGE);
        filter.addAction(ContanValue.INIT_CONTACT);
        // Only these four actions are delivered to the receiver; any other action it tests for
        // never arrives through this registration. The receiver is registered while the page is
        // attached, since Desktop may detach this view and attach it again.
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the unregister in onDetachedFromWindow. Unregistering a receiver that was
        // never registered throws IllegalArgumentException, so the two must stay balanced.
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregisters before calling super, so no broadcast reaches this view while it is being
        // torn down.
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    /**
     * Lays the suggestions out in four columns and replaces any earlier adapter with one built
     * over the given list.
     */
    public void initAppSuggest(List<App> apps) {
        rcvAppSuggest.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAppSuggestAdapter = new AppSuggestAdapter(getContext(), apps, new ItemAppSuggestClick() {
            @SuppressLint("WrongConstant")
            @Override
            public void onItemAppSuggestClick(List<App> input, int idInput) {
                // Passes the tapped App together with its row view to the home activity, which
                // starts the app from that view.
                HomeActivity._launcher.onStartApp(getContext(), input.get(idInput), rcvAppSuggest.getLayoutManager().findViewByPosition(idInput));
            }
        });
        rcvAppSuggest.setAdapter(mAppSuggestAdapter);
        mAppSuggestAdapter.notifyDataSetChanged();
    }

    public void getAllApps() {
        // Starts a new load when none exists yet or the previous one has finished.
        if (_task == null || _task.getStatus() == AsyncTask.Status.FINISHED) {
            _task = new AsyncGetApps().execute();
        } else if (_task.getStatus() == AsyncTask.Status.RUNNING) {
            _task.cancel(false);
            _task = new AsyncGetApps().execute();
        }
    }

    /**
     * Wires the views in an order the later calls depend on. The contacts row and the weather
     * setup both need their views already found, and the blur styling waits until the first layout
     * pass has given the containers a size.
     */
    private void initView() {
        searchBackGround = findViewById(R.id.search_back_ground);
        contactContainer = findViewById(R.id.contact_container);
        suggestContainer = findViewById(R.id.suggest_container);
        editContainer = findViewById(R.id.edit_container);
        imgExpandApp = findViewById(R.id.img_expand);
        photoSlideView = findViewById(R.id.photo_slide_view);
        timeWidgetView = findViewById(R.id.time_widget_view);
        rcvContact = findViewById(R.id.rcv_contact);
        rcvAppSuggest = findViewById(R.id.rcv_app_suggest);
        suggestContainer.setOnClickListener(this);
        searchBackGround.setOnClickListener(this);
        initFavoriteContact();
        // Must be looked up before initWeather, which attaches the refresh listener to it.
        pullToRefresh = findViewById(R.id.pullToRefresh);
        initWeather();
        // Starts the background query. The grid is filled later, on the main thread, in
        // onPostExecute.
        getAllApps();
        // Runs after the first layout pass of the search background, then removes itself: it
        // applies the blurred background style to all four containers, whose requestLayout would
        // otherwise start another pass, and so on without end.
        searchBackGround.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                searchBackGround.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Wallpaper tracking is resumed before the containers register for
                // wallpaper-change notices in initBlurBgWidget.
                ToolBlur.getInstance().resumeWallpaperTracking();
                initBlurBgWidget(contactContainer, 0.6f, 2);
                initBlurBgWidget(suggestContainer, 0.6f, 2);
                initBlurBgWidget(searchBackGround, 0.6f, 1);
                initBlurBgWidget(editContainer, 0.6f, 5);
            }
        });

        // Shows an image right away; taps and OnResume load again later.
        photoSlideView.loadNewImage();
        photoSlideView.setOnClickListener(view -> {
            // A tap only runs the slideshow's own permission check.
            photoSlideView.checkImagePermission();

        });

        // Registers a static callback on HomeActivity. Only OnResume does anything here: it
        // reloads the photo and updates the clock each time the activity resumes.
        HomeActivity.setLifeCallback(new LifeCallback() {
            @Override
            public void OnCreate(Bundle savedInstanceState) {

            }

            @Override
            public void OnDestroy() {

            }

            @Override
            public void OnPause() {

            }

            @Override
            public void OnResume() {
                if (photoSlideView != null)
                    photoSlideView.loadNewImage();
                if (timeWidgetView != null)
                    timeWidgetView.update();
            }

            @Override
            public void OnLowMemory() {

            }

            @Override
            public void OnSaveInstanceState(Bundle outState) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        // Only the two ids given this listener in initView are handled; any other id falls through
        // doing nothing.
        switch (view.getId()) {
            case R.id.search_back_ground: {
                onSearchClick();
                break;
            }
            case R.id.suggest_container: {
                onSugestAppClick();
                break;
            }
        }
    }

    /**
     * The callers use 0.6 for alpha and 1, 2 or 5 for radius (in steps of 8 dp).
     */
    public void initBlurBgWidget(MotionRoundedBitmapFrameLayout parent, float alpha, float radius) {
        // Registers the container for wallpaper-change notices, then styles it as unblurred white
        // at the given alpha with the given corner setting. It ends with requestLayout so that the
        // new shape is drawn.
        ToolBlur.getInstance().AddWallpaperChangedNotifier(parent);
        parent.setBlurred(false);
        parent.setBackGroundColor(Color.WHITE);
        parent.setAlphaBackground(alpha);
        parent.setRoundNumber(radius, true);
        parent.requestLayout();
    }

    public void initFavoriteContact() {
        // Reads the contacts through the launcher activity. Each INIT_CONTACT broadcast calls this
        // again and builds a new adapter over a fresh list.
        mContactModelList = ContactUtil.getContacts(HomeActivity._launcher);
        mContactAdapter = new ContactAdapter(getContext(), mContactModelList, new ItemContactClick() {
            @SuppressLint("WrongConstant")
            @Override
            public void onItemContactClick(List<ContactModel> input, int idInput) {
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed,
                // so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + input.get(idInput).mobileNumber));
                getContext().startActivity(callIntent);
            }
        });
        // Contacts scroll sideways in one row.
        rcvContact.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rcvContact.setAdapter(mContactAdapter);
        mContactAdapter.notifyDataSetChanged();
    }

    /**
     * Runs from initView and again on each INIT_WEATHER broadcast, each time replacing the helpers
     * and the refresh listener. The first weather load happens only when coarse location is
     * granted and a network is available. Pull-to-refresh still works without that permission and
     * goes straight to showCity.
     */
    public void initWeather() {
        handler = new Handler();
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Created on first use, because the early return for a missing permission can skip
                // the assignment further down.
                if (connection == null) {
                    connection = new CheckConnection(getContext());
                }
                // check network
                if (!connection.isNetworkAvailable()) {
                    showNoInternet();
                    // Stops the spinner here, since showCity will not run to stop it.
                    pullToRefresh.setRefreshing(false);
                    return;
                }
                showCity();
            }
        });
        pullToRefresh.setColorSchemeColors(Color.GREEN, Color.YELLOW, Color.GREEN);
        preferences = new Prefs(getContext());
        gps = new GPSTracker(getContext());
        permission = new Permissions(HomeActivity._launcher);
        // Without coarse location the method stops after the setup above, and no weather is loaded
        // until a later refresh or re-init.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        connection = new CheckConnection(getContext());
        if (!connection.isNetworkAvailable()) {
            showNoInternet();
            return;
        }


        //get user choice city to show weather
        showCity();
    }


    /**
     * Offers two ways out: the positive button opens the mobile data screen and the negative
     * button opens Wi-Fi settings. Both are started through the launcher activity with request
     * code 0.
     */
    public void showNoInternet() {
        new MaterialDialog.Builder(getContext())
                .title(getContext().getResources().getString(R.string.no_internet_title))
                .cancelable(true)
                .content(getContext().getResources().getString(R.string.no_internet_content))
                .positiveText(getContext().getResources().getString(R.string.no_internet_mobile_data))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        Intent intent = new Intent();
                        // Targets the system Settings app's data usage screen by explicit
                        // component name; where that activity does not exist under this name,
                        // a toast says so.
                        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                        try {
                            // Only this button guards against a missing target activity.
                            HomeActivity._launcher.startActivityForResult(intent, 0);
                        } catch (ActivityNotFoundException e) {
                            Tool.toast(getContext(), R.string.app_not_found);
                        }

                    }
                })
                .negativeText(getContext().getResources().getString(R.string.no_internet_wifi))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // ACTION_WIFI_SETTINGS is a standard Settings action that opens the system
                        // Wi-Fi screen.
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        HomeActivity._launcher.startActivityForResult(intent, 0);
                    }
                })
                .show();

    }

    /**
     * When the tracker can report a position, the weather is loaded for its latitude and
     * longitude. Otherwise the tracker shows its settings alert and the refresh spinner is
     * stopped.
     */
    public void showCity() {
        if (gps.canGetLocation()) {
            // GPS enable
            changeCity(gps.getLatitude(), gps.getLongitude());
        } else {
            gps.showSettingsAlert();
            pullToRefresh.setRefreshing(false);
        }
    }


    /**
     * Kept as a public entry point that goes straight to updateWeatherData with the coordinates as
     * strings.
     */
    public void changeCity(String latitude, String longitude) {
        updateWeatherData(latitude, longitude);
    }

    @SuppressLint("CommitPrefEdits")
    private void updateWeatherData(final String latitude, final String longitude) {
        Log.e("launcher", "fragmentwidget");
        // Stops the spinner before the load starts, so the pull gesture ends at once and
        // WeatherView shows its own progress.
        pullToRefresh.setRefreshing(false);
        // Looked up on every call instead of being kept in a field.
        WeatherView weatherView = findViewById(R.id.weather_view);
        weatherView.loadWeather(latitude, longitude);
    }

    /**
     * Does nothing until the suggestion adapter exists, which happens only once the first app load
     * has finished. Each branch runs a 200 ms icon rotation followed by a 200 ms height change,
     * about 400 ms in all.
     */
    private void onSugestAppClick() {
        if (mAppSuggestAdapter == null) {
            return;
        }
        if (!isExpland) {
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) suggestContainer.getLayoutParams();

            AnimatorSet animatorSet = new AnimatorSet();

            // The value runs from 1 to 2 and is used as a multiplier when expanding and as a
            // divisor when collapsing.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 2);
            valueAnimator.setDuration(200);

            // Expanding always starts from 125 dp, whatever the current height is. On a screen
            // with 3 pixels per dp that is 375 px, growing to 750 px.
            final int startHeight = Tool.dp2px(125);

            // Turns the arrow a quarter turn clockwise. It plays before the height animation
            // because of playSequentially.
            Animator animatorIcon = AnimationUtil.rotationAnimator(imgExpandApp, 0, 90, 200, null);

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The height grows from startHeight to twice that as the value goes 1 to 2, e.g.
                    // 125dp up to 250dp, truncated to whole pixels.
                    params.height = (int) (startHeight * (float) animation.getAnimatedValue());
                    suggestContainer.setLayoutParams(params);
                }
            });
            animatorSet.playSequentially(animatorIcon, valueAnimator
            );
            animatorSet.start();
            // The adapter switches to its expanded content before the box starts growing, so the
            // new rows appear while it grows.
            mAppSuggestAdapter.isExpland = true;
            mAppSuggestAdapter.notifyDataSetChanged();
            isExpland = true;

        } else {
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) suggestContainer.getLayoutParams();

            AnimatorSet animatorSet = new AnimatorSet();

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 2);
            valueAnimator.setDuration(200);

            // The rotation back from 90 to 0 degrees clears both expanded flags when it ends. The
            // adapter therefore changes back just before the height starts shrinking.
            Animator animatorIcon = AnimationUtil.rotationAnimator(imgExpandApp, 90, 0, 200, new AnimationUtil.FreeAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAppSuggestAdapter.isExpland = false;
                    mAppSuggestAdapter.notifyDataSetChanged();
                    isExpland = false;
                    super.onAnimationEnd(animation);
                }
            });

            // The start height is the current height, and dividing by 1 to 2 ends at half of it.
            // With a 250dp container it goes back down to 125dp before truncation.
            final int startHeight = suggestContainer.getHeight();

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    params.height = (int) (startHeight / (float) animation.getAnimatedValue());
                    suggestContainer.setLayoutParams(params);
                }
            });
            // The icon rotation plays first, then the shrink. Together they take about 400 ms,
            // like the expand.
            animatorSet.playSequentially(animatorIcon, valueAnimator
            );
            animatorSet.start();

        }
    }

    /**
     * Shows the dialog in a new transaction on the launcher's support fragment manager; show
     * commits that transaction itself.
     */
    private void onSearchClick() {
        SearchFullScreenDialog searchFullScreenDialog = new SearchFullScreenDialog();
        searchFullScreenDialog.show(HomeActivity._launcher.getSupportFragmentManager().beginTransaction(), SearchFullScreenDialog.TAG);
    }


    /**
     * Asks for coarse location first, with request code 20. The contact check runs only when
     * location is already granted, so contacts are requested on a later CHECK_PER_WEATHER
     * broadcast. Below API 23, runtime permissions do not exist, so nothing is requested there.
     */
    public void checkWeatherPermission() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                HomeActivity._launcher.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 20);
            }
        } else {
            checkContactPermission();
        }
    }

    private void checkContactPermission() {
        // If either permission is missing, both are requested together under request code 202.
        if ((ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                HomeActivity._launcher.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE}, 202);
            }
        }
    }


    /**
     * Queries launchable activities on a worker thread and then fills the suggestion grid on the
     * main thread. It is a raw AsyncTask, so the result travels as an Object.
     */
    private class AsyncGetApps extends AsyncTask {
        private List<App> tempApps;
        private final PackageManager _packageManager;

        @SuppressLint("NewApi")
        protected AsyncGetApps() {
            // Takes the package manager when the task is created on the main thread, before
            // doInBackground runs.
            _packageManager = getContext().getPackageManager();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            // Runs on the main thread instead of onPostExecute, so a task cancelled by getAllApps
            // never fills the grid.
            tempApps = null;
            Log.e("xxx", "onCancelled: ");

            super.onCancelled();
        }

        @SuppressLint("NewApi")
        @Override
        protected Object doInBackground(Object[] params) {
            List<UserHandle> profiles = null;
            // The profiles list is read only on API 26 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LauncherApps launcherApps = (LauncherApps) getContext().getSystemService(Context.LAUNCHER_APPS_SERVICE);

                profiles = launcherApps.getProfiles();
            }

            final Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Matches every activity that declares MAIN with the LAUNCHER category, the same set
            // of apps a home screen would list.
            final List<ResolveInfo> appList = _packageManager.queryIntentActivities(intent, 0);
            for (ResolveInfo info : appList) {
                App app = new App(_packageManager, info);
                // Icons are loaded here on the worker thread, not later when the grid binds its
                // rows.
                app.setIcon(info.loadIcon(_packageManager));
                mAppSuggestDefault.add(app);
            }
            return mAppSuggestDefault;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Copies entries from the front of the full list, in query order, until the grid list
            // holds eight. With 30 apps found, the first 8 are shown and the rest are skipped.
            if (mAppSuggestDefault != null) {
                if (mAppSuggestDefault.size() > 0) {
                    for (int i = 0; i < mAppSuggestDefault.size(); i++) {
                        if (mAppSuggest.size() < 8) {
                            mAppSuggest.add(mAppSuggestDefault.get(i));
                        }
                    }

                    // Runs only when at least one app was found. Until then the adapter stays null
                    // and suggestion taps are ignored.
                    initAppSuggest(mAppSuggest);
                }
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Registered without a Handler, so onReceive runs on the main thread and can touch the views
     * directly. Each action maps to one re-init method on this view.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Checks CHECK_PER_WEATHER first, then INIT_WEATHER, INIT_CONTACT and INIT_IMAGE, and
            // handles only the first action that matches.
            if (intent.getAction().equals(ContanValue.CHECK_PER_WEATHER)) {
                checkWeatherPermission();
            } else if (intent.getAction().equals(ContanValue.INIT_WEATHER)) {
                initWeather();
            } else if (intent.getAction().equals(ContanValue.INIT_CONTACT)) {
                initFavoriteContact();
            } else if (intent.getAction().equals(ContanValue.INIT_IMAGE)) {
                // Re-checks the slideshow for null before loading a new image, as OnResume does.
                if (photoSlideView != null) {
                    photoSlideView.loadNewImage();
                }
            }
        }
    };
}
