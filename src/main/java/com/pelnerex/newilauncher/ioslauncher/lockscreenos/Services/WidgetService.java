/*
 * Shows a full-screen lock-screen overlay from a foreground service and removes it when the user
 * unlocks. onCreate inflates the layout, wires its views in initView and adds it to the
 * WindowManager, and onDestroy removes it, so stopping the service is how every unlock path ends.
 * A vertical slide on the home area either ends the service or toggles a four-digit pad whose
 * typed digits collect in passCode and are compared by check against the stored passcode. Three
 * app-local broadcasts let other code hide the pad, end the service, or open the pad.
 */
package com.pelnerex.newilauncher.ioslauncher.lockscreenos.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.lockscreen.Ulti.MyApplication;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.adapters.KeyInputAdapterAdapter;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.helper.Settings;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.interfaces.Callback;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.models.Key;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.utils.BlurBuilder;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.utils.DebugLog;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.utils.Utils;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.views.StatusBar;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.views.slideLayout.Direction;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.views.slideLayout.ISlideChangeListener;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.views.slideLayout.SlideLayout;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.views.slideLayout.TranslateRenderer;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.views.slideLayout.VerticalSlider;

import java.util.ArrayList;
import java.util.List;

public class WidgetService extends Service {
    public static final String TAG = "WidgetService";
    /**
     * Set true at the end of view setup in initView and false in onDestroy, so while the overlay
     * is attached it reads true.
     */
    public static boolean isRunning = false;
    public View viewPass;
    public View viewLock;
    public View btnHomeCard;

    public ImageView imgBg;
    public ImageView viewPassBg;
    private View overlayView;
    private WindowManager mWindowManager;
    private BroadcastReceiver broadcastReceiver;
    private WindowManager.LayoutParams wmParams;
    private SlideLayout slideLayout;

    private KeyInputAdapterAdapter keyInputAdapter;

    private TextView tvTextUnlock;
    /**
     * Counts finished up-and-down bounces of the home button; startAnimationHomeButton stops
     * restarting itself once this reaches 2.
     */
    private int countRepeatAnim=0;
    private StatusBar statusBar;

    private SharedPreferences sharedPreferences;
    private PendingIntent intentOpen;

    /**
     * Cancels the running hint animations and then snaps both views back with zero duration, so a
     * slide starts from the resting layout and the hint text is hidden.
     */
    public void stopAnimationHomeButton() {
        btnHomeCard.animate().cancel();
        tvTextUnlock.animate().cancel();
        tvTextUnlock.animate().setDuration(0).translationY(0).alpha(0).start();
        btnHomeCard.animate().setDuration(0).translationY(0).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void keyboard_handler(View layout_inflate, String msg, boolean withButton) {

    }

    public Handler handler = new Handler();
    /**
     * Reschedules itself every 100 ms from initView onward; onDestroy removes it, and without that
     * removal it would keep posting after the overlay is gone.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            hideSystemUI();
            handler.postDelayed(runnable, 100);
        }
    };

    public void hideSystemUI() {


    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // On Android O and later a started service must call startForeground soon after starting,
        // so a minimal notification is posted on a silent, minimum-importance channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_channel_01";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_MIN);
            channel.setSound(null, null);

            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.icon)
                    .setContentTitle("")
                    .setContentText("")
                    .build();
            startForeground(1, notification);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        overlayView = inflater.inflate(R.layout.layout_lock_screen, null);
        initView(overlayView);

        // Android O and later reject the older system window types for apps, so
        // TYPE_APPLICATION_OVERLAY is used there; both branches cover the whole screen and keep
        // the translucent pixel format so the overlay can show transparency.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    , PixelFormat.TRANSLUCENT);
        } else {
            wmParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    , PixelFormat.TRANSLUCENT);
        }


        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Adding an overlay window needs the draw-over-other-apps permission; without it this call
        // throws and the service does not come up.
        mWindowManager.addView(overlayView, wmParams);
        keyboard_handler(overlayView, "", false);


    }

    /**
     * Finds the views first because every setup step below uses them; setupKeyInput must run
     * before any broadcast or slide can call viewPassCodeStart, which relies on keyInputAdapter.
     */
    private void initView(View view) {
        imgBg = view.findViewById(R.id.imgBG);
        btnHomeCard = view.findViewById(R.id.btnHomeCard);
        tvTextUnlock = view.findViewById(R.id.tvTextUnlock);
        slideLayout = view.findViewById(R.id.slideLayout);
        viewLock = view.findViewById(R.id.viewLock);
        viewPass = view.findViewById(R.id.viewPass);
        viewPassBg = view.findViewById(R.id.imgPass);
        statusBar = view.findViewById(R.id.layout_bar_status);


        initBG();
        setupBottomButton();
        setupHomeButton();
        setupKeyInput();

        setupKeyButton();
        statusBar.init();
        isRunning = true;
        countRepeatAnim=0;
        startAnimationHomeButton();
        // Starts the repeating 100 ms runnable; it runs until onDestroy removes it.
        handler.postDelayed(runnable, 100);
        statusBar.start();
        // Handles three actions: PASS_SETUP hides the pad, OPEN_ADS ends the service and so
        // removes the overlay, and OPEN_ADS_HAS_LOCK swaps the lock view for the pad and animates
        // it in with a vibration, the same steps as a finished slide with the pad hidden.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("PASS_SETUP")) {
                    viewPassSetup();
                } else if (action.equals("OPEN_ADS")) {
                    stopSelf();
                } else if (action.equals("OPEN_ADS_HAS_LOCK")) {
                    viewPass.setVisibility(View.VISIBLE);
                    viewLock.setVisibility(View.GONE);
                    viewPassCodeStart();
                    Utils.vibrator(WidgetService.this);                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PASS_SETUP");
        intentFilter.addAction("OPEN_ADS");
        intentFilter.addAction("OPEN_ADS_HAS_LOCK");
        // Registered as not exported, so apps other than this one cannot deliver these actions;
        // onDestroy unregisters it.
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }
    /**
     * Runs twice per call from initView: the end action increments countRepeatAnim from 0 to 1 and
     * recurses, and the second run takes it to 2 and stops.
     */
    private void startAnimationHomeButton() {

        // Raises the button by two and a half times its layout height over 800 ms, then lowers it
        // over 1000 ms; for a height of 60 px the peak translationY is -150.
        btnHomeCard.animate().translationY((float) (-btnHomeCard.getLayoutParams().height * 2.5)).setDuration(800).withEndAction(new Runnable() {
            @Override
            public void run() {
                btnHomeCard.animate().translationY(0).setDuration(1000).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (++countRepeatAnim < 2) {
                            startAnimationHomeButton();
                        }
                    }
                }).start();
            }
        }).start();

        // Runs alongside the bounce: fades the hint out over 200 ms, fades it in while moving up
        // four button heights over 600 ms, fades it out over 700 ms, then snaps it back to its
        // start position.
        tvTextUnlock.animate().alpha(0).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                tvTextUnlock.animate().alpha(1).translationY(-btnHomeCard.getLayoutParams().height * 4).setDuration(600).withEndAction(new Runnable() {
                    @Override
                    public void run() {

                        tvTextUnlock.animate().alpha(0).setDuration(700).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                tvTextUnlock.animate().translationY(0).setDuration(0).start();
                            }
                        });
                    }
                }).start();
            }
        }).start();

    }

    /**
     * Holds at most 4 digits. check clears it after a wrong four-digit try, so the pad takes the
     * next one.
     */
    public StringBuffer passCode = new StringBuffer();

    /**
     * Fades in the blurred wallpaper behind the pad over 500 ms, makes the pad opaque at once, and
     * slides it from the -250 offset left by the stop paths down to 0 over 666 ms.
     */
    public void viewPassCodeStart() {
        viewPassBg.setVisibility(View.VISIBLE);
        viewPassBg.animate().alpha(1).setDuration(500).start();
        viewPass.animate().alpha(1).setDuration(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                viewPass.animate().translationY(0).setDuration(666).start();
            }
        }).start();

        keyInputAdapter.startAnimation();
    }

    /**
     * Clears intentOpen, fades the pad and its background out over 666 ms, then parks the pad at
     * -250 so the next viewPassCodeStart slides it down again; the callback runs only after that
     * fade ends.
     */
    public void viewPassCodeStop(Callback callback) {
        intentOpen=null;
        keyInputAdapter.stopAnimation();
        viewPassBg.animate().alpha(0).setDuration(666).withEndAction(new Runnable() {
            @Override
            public void run() {
                viewPassBg.setVisibility(View.GONE);
            }
        }).start();

        viewPass.animate().alpha(0.1f).setDuration(666).withEndAction(new Runnable() {
            @Override
            public void run() {
                viewPass.animate().translationY(-250).setDuration(0).start();
                if (callback != null)
                    callback.callback(0, 0);
            }
        }).start();
    }

    /**
     * Hides the pad at once, with no animation, leaving it at the same alpha and offset that
     * viewPassCodeStop leaves, so viewPassCodeStart still works afterwards.
     */
    public void viewPassSetup() {
        intentOpen=null;
        viewPassBg.animate().alpha(0).setDuration(0).start();

        viewPass.animate().alpha(0.1f).setDuration(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                viewPass.animate().translationY(-250).setDuration(0).start();
            }
        }).start();

        keyInputAdapter.stopAnimationNow();
        viewPass.setVisibility(View.GONE);
    }

    /**
     * Builds the keypad in the order it is laid out, three per row, with each digit's letter group
     * as its second value.
     */
    private void setupKeyInput() {
        ArrayList<Key> keyArrayList = new ArrayList<>();
        keyArrayList.add(new Key("1", ""));
        keyArrayList.add(new Key("2", "ABC"));
        keyArrayList.add(new Key("3", "DEF"));
        keyArrayList.add(new Key("4", "GHI"));
        keyArrayList.add(new Key("5", "JKL"));
        keyArrayList.add(new Key("6", "MNO"));
        keyArrayList.add(new Key("7", "PQRS"));
        keyArrayList.add(new Key("8", "TUV"));
        keyArrayList.add(new Key("9", "WXYZ"));
        keyArrayList.add(new Key("10", ""));
        keyArrayList.add(new Key("0", ""));
        keyArrayList.add(new Key("10", ""));
        // Each click parses the key label as an int and passes it to input.
        keyInputAdapter = new KeyInputAdapterAdapter(this, keyArrayList) {
            @Override
            public void OnItemClick(String number) {
                input(Integer.parseInt(number));
            }
        };
        RecyclerView rcvKeyInput = viewPass.findViewById(R.id.rcvKeyInput);
        rcvKeyInput.setLayoutManager(new GridLayoutManager(this, 3));
        rcvKeyInput.setAdapter(keyInputAdapter);
    }

    /**
     * Ignores presses once four digits are held, and runs check after every digit, so a match ends
     * the service as soon as the typed digits equal the stored code.
     */
    public void input(int key) {
        if (passCode.length() < 4) {
            passCode.append(key);
            check();
        }
    }

    /**
     * Compares the typed digits to the stored passcode, using a built-in default when none is
     * saved; e.g. with a stored 1234, typing 1, 2, 3 vibrates each time but keeps the digits, and
     * 4 matches and ends the service.
     */
    private void check() {
        // On a match a pending intentOpen is sent first, and a cancelled intent is only logged, so
        // stopSelf still runs and the overlay still closes.
        if (passCode.toString().equals(sharedPreferences.getString("passcode", "0000"))) {
            if (intentOpen!=null)
                try
                {
                    intentOpen.send();

                }catch (PendingIntent.CanceledException e)
                {
                    e.printStackTrace();
                }
            stopSelf();
        } else {
            Utils.vibrator(this);
            // A wrong entry vibrates; only a full wrong four-digit entry is cleared, so shorter
            // entries keep growing.
            if (passCode.length() == 4) passCode.setLength(0);
        }
    }


    private void setupBottomButton() {
    }

    private void setupKeyButton() {
    }

    /**
     * Sets up the slide gesture on the home area and hides the hint text until the bounce
     * animation shows it.
     */
    private void setupHomeButton() {
        tvTextUnlock.setText(Settings.get().getTextUnlock(this));
        tvTextUnlock.animate().alpha(0).setDuration(0).start();
        slideLayout.setRenderer(new TranslateRenderer());
        slideLayout.setSlider(new VerticalSlider(Direction.INVERSE));
        slideLayout.setChildId(R.id.viewHomeClick);
        slideLayout.addSlideChangeListener(new ISlideChangeListener() {
            @Override
            public void onSlideStart(SlideLayout layout) {
                stopAnimationHomeButton();
            }

            @Override
            public void onSlideChanged(SlideLayout layout, float progress) {
                // Fades the home button as the slide goes on; at progress 0.25 its alpha is 0.75.
                btnHomeCard.setAlpha(1 - progress);
            }

            @Override
            public void onSlideFinished(SlideLayout layout, boolean directionMatched) {
                // A slide that finishes the wrong way does nothing more, and the layout is left as
                // it is.
                if (!directionMatched) {
                    return;
                }
                // With the passcode off, a finished slide unlocks straight away by stopping the
                // service.
                if (!Settings.get().isPassCodeEnabled(WidgetService.this)) {
                    Utils.vibrator(WidgetService.this);
                    stopSelf();
                } else {

                    // The pad background's visibility tells whether the pad is showing: if so, the
                    // pad is closed and the lock view returns after the fade; if not, the pad
                    // opens. Both branches reset the slide layout so the next slide starts fresh.
                    if (viewPassBg.getVisibility() == View.VISIBLE) {
                        viewPassCodeStop(new Callback() {
                            @Override
                            public void callback(Object object, int index) {
                                viewPass.setVisibility(View.GONE);
                                viewLock.setVisibility(View.VISIBLE);
                            }
                        });
                        layout.reset();
                    } else {
                        viewPass.setVisibility(View.VISIBLE);
                        viewLock.setVisibility(View.GONE);
                        viewPassCodeStart();
                        Utils.vibrator(WidgetService.this);
                        layout.reset();
                    }
                }
            }
        });
    }

    /**
     * Loads the saved wallpaper once, putting the full image behind the lock view and a blurred
     * copy behind the pad.
     */
    private void initBG() {

        String path = Settings.get().getWallpaper(this);
        // A value containing "//" is loaded as a URI or URL; any other value is parsed as a
        // drawable resource id, and a non-numeric value throws NumberFormatException here.
        if (path.contains("//")) {
            Glide.with(this).asBitmap()
                    .load(path)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            imgBg.setImageBitmap(resource);
                            viewPassBg.setImageBitmap(BlurBuilder.blur(MyApplication.get(), resource));
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
        } else {
            Glide.with(this).asBitmap()
                    .load(Integer.parseInt(path))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            imgBg.setImageBitmap(resource);
                            viewPassBg.setImageBitmap(BlurBuilder.blur(MyApplication.get(), resource));
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
        }
        DebugLog.e("image", path);
    }

    /**
     * Posts the foreground notification again on each start with the same id of 1, so repeated
     * starts replace one notification instead of adding more.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_channel_01";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);

            channel.setSound(null, null);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.icon)
                    .setContentTitle("")
                    .setContentText("").build();

            startForeground(1, notification);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Undoes what onCreate and initView set up: the receiver, the overlay window, the running
     * flag, the repeating runnable and the status bar.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }

        // overlayView is set in onCreate before the window is added, so it is normally non-null
        // here.
        if (overlayView != null) mWindowManager.removeView(overlayView);
        isRunning = false;
        handler.removeCallbacks(runnable);
        statusBar.stop();
        stopSelf();
    }

}
