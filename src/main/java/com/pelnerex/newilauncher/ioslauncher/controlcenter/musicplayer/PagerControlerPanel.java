/*
 * Runs a control-center panel whose layout is built elsewhere and handed in as root. It shows
 * system state (Wi-Fi, Bluetooth, airplane mode, ringer, rotation, brightness, volume) on tile
 * icons and changes that state when a tile is tapped. On Android M and later, a saved preference
 * code decides whether a tap acts at once or opens CheckPermissionViewActivity. Music info comes
 * from a background track scan whose callback binds and starts MusicService. Once connected, the
 * service's state and track index drive the title, artwork and play/pause icon. Broadcast
 * receivers registered in the constructor and in initBroads keep the panel in sync until
 * removeView unregisters them.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.musicplayer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.adapters.FavoriteAppAdapter;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.asyntask.LoadAllMusicAsyntask;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.StrObject;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.models.MusicModels;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.services.MusicService;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites.CheckPermissionViewActivity;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.utils.PreferenceUtils;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.utils.PreferencesUtil;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.widget.ColorPickerSeekBar;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.widget.CustomImageView;
import com.pelnerex.newilauncher.ioslauncher.lockscreen.Ulti.MyApplication;
import com.pelnerex.newilauncher.ioslauncher.util.AnimationUtil;
import com.pelnerex.newilauncher.ioslauncher.util.ToolBlur;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Serves as the single click listener for every tile. The constructor runs findViews, and
 * findViews ends by calling loadData, so all view fields are set before any check or set method
 * touches them.
 */
public class PagerControlerPanel implements View.OnClickListener, ToolBlur.WallpaperChangedNotifier {

    private ImageView img_pager_control_panel_background;
    public ImageView imgPagerControlPanelImage;
    private TextView tvPagerControlTimeout;
    public TextView tvPagerMusicTitle;
    /**
     * Toggle tiles. The set methods and check methods swap their images to show on or off state.
     */
    private CustomImageView ivPagerControlAirplane, ivPagerControlWifi, ivPagerControlBluetooth, ivPagerControlSound, ivPagerControlRotate, ivPagerControlFlash, ivPagerControlTimer, ivPagerControlCaculator, ivPagerControlSetting, ivPagerControlCamera;
    private ImageView ivPagerMusicPrev, ivPagerMusicNext;
    public ImageView ivPagerMusicPlayPause;
    private LinearLayout lnlPagerControlTab, lnlControl;
    private ColorPickerSeekBar seekPagerControlVolume, seekPagerControlBrightness;
    private TimeOutScreen mTimeOutScreen;
    public LinearLayout lnlTimeOut;
    /**
     * Cached on/off flags. The check methods fill them from the system, and the set methods flip
     * them. Wi-Fi and Bluetooth taps decide direction from these flags, not by reading the device
     * again.
     */
    private boolean isWifi, isBluetooth, isLighOn, isAirplane;
    /**
     * While the torch is on, camera stays open and parameters holds the flash mode. The off paths
     * in setFlashlight and openCamera need both fields to switch the torch off and release the
     * camera.
     */
    private Camera.Parameters parameters;
    private Camera camera;
    /**
     * Stays null until onServiceConnected runs. Every music control returns early while it is
     * null.
     */
    public MusicService musicService;
    public VolumeController volumeController;
    public boolean isBound = false;
    public Context mContext;
    public AudioManager audioManager;
    private View viewControlMusic, view1;
    public Intent intent;
    public boolean isCamera;
    /**
     * Holds the brightness read in checkScreen (0 to 255). It stays 0 if the setting cannot be
     * read.
     */
    private float curBrightnessValue;
    public TouchSeekBarInterface mTouchSeekBarInterface;
    private View mView;
    /**
     * A one-element array, so the anonymous click listener in setBrightness can write to it.
     */
    public boolean[] checkTouch = {false};
    /**
     * Airplane-mode filter the constructor registers for mReceiver, alongside the separate STOP
     * filter.
     */
    public IntentFilter intentFilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
    public RecyclerView rcvFavoriteApp;
    /**
     * Filled in findViews in a fixed order. startAnimationControlcenter reads indexes 0 to 11 by
     * position, so the order and count here set each tile's animation speed.
     */
    private ArrayList<View> views = new ArrayList<>();
    /**
     * A null field means that receiver is not registered. initBroads and removeView both test
     * these fields before acting.
     */
    private BroadcastReceiver mReceiverUpdateMusic,mReceiverUpdateFuncition,mReceiverUpdateFavorite,mLoadMuic,mReceiverCollapsed;
    public static final String TAG = "PagerControlerPanel";
    /**
     * True once a music app has been chosen and its package saved. A tap or long press on the
     * music tab then launches that app instead of asking for storage access.
     */
    public boolean isCheckSetImageApp = false;
    /**
     * Replaced by each finished track scan and passed to the service on connect. setInfoMusic
     * indexes it with the service's current index.
     */
    public ArrayList<MusicModels> mArrMusic = new ArrayList<>();
    /**
     * Assigned by setConnection. loadData calls updateListMusic before setConnection, so the bind
     * in the scan callback depends on this field being set by the time the callback runs.
     */
    public ServiceConnection connection;
    public PreferencesUtil preferencesUtil = new PreferencesUtil();
    /**
     * The constructor needs a root view that holds every id findViews looks up. The constructor
     * ends up performing the first full state load.
     */
    public PagerControlerPanel(Context context, View root) {
        this.mContext = context;
        // init must run before getInstance; the two calls after it start wallpaper tracking for
        // this notifier.
        ToolBlur.init(mContext);
        ToolBlur.getInstance().AddWallpaperChangedNotifier(this);
        ToolBlur.getInstance().startWallpaperTracking();
        ToolBlur.getInstance().resumeWallpaperTracking();
        // One receiver object, mReceiver, handles both the STOP action and airplane-mode changes.
        // It is registered once for each filter.
        ContextCompat.registerReceiver(this.mContext, mReceiver, new IntentFilter("STOP"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this.mContext, mReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        this.mView = root;
        // findViews finishes by calling loadData, so the panel is fully populated when the
        // constructor returns.
        findViews();
    }

    /**
     * Shakes the whole panel, then fades and scales each tile in. Durations step down by tile
     * position in views: flash, timer, calculator and camera take 666 ms; timeout, setting and
     * rotate take 555 ms; music tab, airplane and Wi-Fi take 444 ms; Bluetooth and sound take 333
     * ms. It needs all 12 entries, or get throws IndexOutOfBoundsException.
     */
    public void startAnimationControlcenter() {
        mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake__));
        setAnimation(views.get(0), 666);
        setAnimation(views.get(1), 666);
        setAnimation(views.get(2), 666);
        setAnimation(views.get(3), 666);
        setAnimation(views.get(4), 555);
        setAnimation(views.get(5), 555);
        setAnimation(views.get(6), 555);
        setAnimation(views.get(7), 444);
        setAnimation(views.get(8), 444);
        setAnimation(views.get(9), 444);
        setAnimation(views.get(10), 333);
        setAnimation(views.get(11), 333);
    }

    /**
     * Runs two animators over speed milliseconds: alpha rises from 0.5 to 1, and both scales grow
     * from 0.8 to 1. Each animator is started on its own.
     */
    private void setAnimation(View viewToAnimate, long speed) {
        viewToAnimate.setAlpha(0.5f);
        AnimatorSet animSetXY = new AnimatorSet();
        ObjectAnimator y = ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0.5f, 1f);
        ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0f).start();

        ObjectAnimator x = ObjectAnimator.ofPropertyValuesHolder(viewToAnimate,
                PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f));

        y.setDuration(speed);
        x.setDuration(speed);
        animSetXY.playTogether(y, x);
        y.start();
        x.start();
    }


    /**
     * Reads every tile's current state into the UI. On M and later, the rotate, ringer, Bluetooth
     * and brightness checks run only when the app may write system settings; without that
     * permission those icons keep their layout defaults. checkScreen writes
     * SCREEN_BRIGHTNESS_MODE, so it needs the permission.
     */
    public void loadData() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            checkRotate();
            checkAudio();
            checkBluetooth();
            checkScreen();
        }else {
            if(!Settings.System.canWrite(mContext)){
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
            }else {
                checkRotate();
                checkAudio();
                checkBluetooth();
                checkScreen();
            }
        }
        // These checks only read state, so they run on every version without the write-settings
        // check.
        checkWifi();
        checkVolume();
        checkAirPlane();
        checkMusicPlayer();
        updateListMusic();
        // Only sets up the connection object; the bind happens later, in updateListMusic's scan
        // callback.
        setConnection();
        initBroads();
        // The favourites adapter is set only for a non-empty list. With no favourites, the
        // RecyclerView keeps whatever adapter it already had.
        ArrayList<StrObject> data = preferencesUtil.getFavorites(mContext);
        if (data != null&&data.size()>0){
            FavoriteAppAdapter adapter = new FavoriteAppAdapter(mContext,data);
            rcvFavoriteApp.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
    private void initBroads(){
        // HomeActivity calls loadData again after the constructor did: register the receivers once
        if (mReceiverUpdateFuncition != null) return;
        // This local filter shadows the airplane-mode field of the same name.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CONSTANTS_CAMERA_BROADCAST");
        intentFilter.addAction("CONSTANTS_CAMERA_AUDIO");
        mReceiverUpdateFuncition = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()){
                    // Replays the last camera-related tile tap. onClick sets isCamera to true for
                    // the camera tile and false for the flash tile, so this broadcast picks the
                    // matching action.
                    case "CONSTANTS_CAMERA_BROADCAST":
                        if (isCamera){
                            openCamera();
                        }else {
                            setFlashlight();
                        }
                        break;
                    case "CONSTANTS_CAMERA_AUDIO":
                        // The ringer tap is replayed only once DND access was granted (98765).
                        if (PreferenceUtils.getIntFromPreference("CONSTANTS_AUDIO", mContext) != 98765) {
                            return;
                        }
                        setAudio();
                        break;
                }
            }
        };
        ContextCompat.registerReceiver(mContext, mReceiverUpdateFuncition, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        IntentFilter intentFilter1 = new IntentFilter();
        // A LOAD_MUSIC broadcast runs the track scan again. The scan callback binds the service
        // again and replaces mArrMusic.
        intentFilter1.addAction("LOAD_MUSIC");
        mLoadMuic = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateListMusic();
            }
        };
        ContextCompat.registerReceiver(mContext, mLoadMuic, intentFilter1, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Receives the chosen music app in the packageName and name_app extras. It shows them and
        // saves both, so checkMusicPlayer can restore them on the next load.
        mReceiverUpdateMusic = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                isCheckSetImageApp = true;
                Bundle bundle = intent.getExtras();
                String pakageName = bundle.getString("packageName");
                String name = bundle.getString("name_app");
                imgPagerControlPanelImage.setImageDrawable(getIconApp(pakageName));
                tvPagerMusicTitle.setText(name);
                PreferenceUtils.save("PAKAGE_APP_MUSIC", pakageName, mContext);
                PreferenceUtils.save("PAKAGE_NAME_APP", name, mContext);

            }
        };
        // Rebuilds the favourites list from preferences on every broadcast. Unlike loadData, it
        // sets the adapter even when the list is empty.
        mReceiverUpdateFavorite = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getBundleExtra("bundle");
                ArrayList<StrObject> data = preferencesUtil.getFavorites(mContext);
                FavoriteAppAdapter adapter = new FavoriteAppAdapter(mContext,data);
                rcvFavoriteApp.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        };
        // The music and favourite receivers are both created before either is registered.
        // removeView checks them separately.
        ContextCompat.registerReceiver(mContext, mReceiverUpdateMusic, new IntentFilter("ACTION_UPDATE_MUSIC"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(mContext, mReceiverUpdateFavorite, new IntentFilter("ACTION_UPDATE_FAVORITE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Home, Back and a favourite-app launch send ACTION_COLLAPSED: the panel closes.
        mReceiverCollapsed = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) { mView.setVisibility(View.GONE); }
        };
        ContextCompat.registerReceiver(mContext, mReceiverCollapsed, new IntentFilter(ContanValue.ACTION_COLLAPSED), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Returns the installed app's icon. On any failure, such as a package that is not installed,
     * it returns the bundled R.drawable.icon instead.
     */
    public Drawable getIconApp(String packagename){
        Drawable drawable;
        try {
            drawable = mContext.getPackageManager().getApplicationIcon(packagename);
        }catch (Exception e){
            drawable = mContext.getResources().getDrawable(R.drawable.icon);
        }
        return drawable;
    }

    /**
     * Builds the callbacks for binding MusicService. On connect, the service receives the current
     * track list. State -1 is taken to mean nothing is loaded, so the views are left alone. State
     * 0 is handled as playing: the pause icon shows, and a tap pauses.
     */
    public void setConnection() {
        connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                isBound = false;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                musicService = ((MusicService.MyBinder) service).getService();
                musicService.setArrMusic(mArrMusic);
                if (musicService.getState() != -1){
                    setInfoMusic();
                if (musicService.getState() == 0) {
                    ivPagerMusicPlayPause.setImageResource(R.drawable.ic_pause_normal);
                }
                }
                // isBound is set only after the service reference and views are updated, and
                // cleared again on disconnect.
                isBound = true;
            }
        };
    }
    /**
     * Scans tracks off the main thread, then binds and starts MusicService. Before M it always
     * scans. On M and later it scans only when the stored CONSTANTS_READ_STORAGE value is 2222;
     * otherwise it does nothing and the music tab keeps its previous content.
     */
    public void updateListMusic() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LoadAllMusicAsyntask task = new LoadAllMusicAsyntask(mContext, new LoadAllMusicAsyntask.OnLoadListMusicListener() {
                @Override
                public void onPostExcute(ArrayList<MusicModels> arrMusic) {
                    mArrMusic = arrMusic;
                    intent = new Intent(mContext, MusicService.class);
                    intent.putExtra(ContanValue.KEY_MUSIC_PATH, "");
                    // BIND_AUTO_CREATE creates the service if needed. startService makes it a
                    // started service, which needs stopService, as the STOP branch of mReceiver
                    // calls, to end it.
                    mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                    mContext.startService(intent);
                    try {
                        // Before the first connection, the first scanned track is shown directly.
                        // If the list is empty, get(0) throws, the exception is caught, and the
                        // title stays unchanged.
                        if (musicService == null) {
                            tvPagerMusicTitle.setText(arrMusic.get(0).getSongName());
                            Glide.with(mContext)
                                    .load(getAlbumartURI(mContext, Long.valueOf(arrMusic.get(0).getAlbumID())))
                                    .apply(new RequestOptions().error(R.drawable.ic_icon_music))
                                    .into(imgPagerControlPanelImage);
                        }
                    }catch (IndexOutOfBoundsException ex){
                        ex.printStackTrace();
                    }
                }
            });
            // THREAD_POOL_EXECUTOR lets this scan run alongside other AsyncTasks instead of
            // queueing behind them on the serial default executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }else if (PreferenceUtils.getIntFromPreference("CONSTANTS_READ_STORAGE",mContext) == 2222){
            LoadAllMusicAsyntask task = new LoadAllMusicAsyntask(mContext, new LoadAllMusicAsyntask.OnLoadListMusicListener() {
                @Override
                public void onPostExcute(ArrayList<MusicModels> arrMusic) {
                    mArrMusic = arrMusic;
                    intent = new Intent(mContext, MusicService.class);
                    intent.putExtra(ContanValue.KEY_MUSIC_PATH, "");
                    mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                    mContext.startService(intent);
                    try {
                        if (musicService == null){
                            tvPagerMusicTitle.setText(arrMusic.get(0).getSongName());
                            Glide.with(MyApplication.getInstance())
                                    .load(getAlbumartURI(mContext, Long.valueOf(arrMusic.get(0).getAlbumID())))
                                    .apply(new RequestOptions().error(R.drawable.ic_icon_music))
                                    .into(imgPagerControlPanelImage);
                        }
                    }catch (IndexOutOfBoundsException ex){
                        ex.printStackTrace();
                    }
                }
            });
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
    }
    public Uri getAlbumartURI(Context context, Long albumId) {
        ParcelFileDescriptor fd;
        Bitmap bm;
        BitmapFactory.Options options = new BitmapFactory.Options();
        Uri ART_CONTENT_URI = Uri.parse("content://media/external/audio/albumart");
        Uri albumArtUri = ContentUris.withAppendedId(ART_CONTENT_URI, albumId);
        try {
            // A missing art entry throws FileNotFoundException. That is caught and turned into a
            // null return.
            fd = context.getContentResolver().openFileDescriptor(albumArtUri, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            fd = null;
        }
        if (fd == null) {
            return null;
        } else {
            // The bitmap is decoded only to confirm the art is readable and is then dropped; the
            // caller receives the URI, not the image.
            bm = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
            try {
                // The descriptor is closed before the decode result is checked, so it is released
                // on both the null and the non-null path.
                fd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bm == null) {
                return null;
            } else {
                return albumArtUri;
            }
        }
    }

    /**
     * Binds the volume bar to STREAM_MUSIC. Its max is the stream's maximum index, for example 15,
     * so bar progress 0 to 15 maps one-to-one to the volume index. Flag 0 sets the volume without
     * showing the system volume UI. Any exception is only logged.
     */
    private void checkVolume() {
        try {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            seekPagerControlVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            seekPagerControlVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            seekPagerControlVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }


                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Reports touch start and end to mTouchSeekBarInterface without a null check, so
            // setmTouchSeekBarInterface must have been called before the user first touches the
            // bar.
            seekPagerControlVolume.setChageTouchListenner(new ColorPickerSeekBar.changeTouch() {
                @Override
                public void change(boolean isTouch) {
                    mTouchSeekBarInterface.touchSeekbar(isTouch);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Switches brightness to manual mode so the values the brightness bar writes are the ones
     * applied, rather than adaptive brightness. It then shows the current value on a 0 to 255 bar.
     * This needs WRITE_SETTINGS, which loadData checks for on M and later.
     */
    private void checkScreen() {
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        //get the current value for screen brightness
        try
        {
            // If the setting is missing, the exception is logged and the bar shows the previous
            // curBrightnessValue, which is 0 on the first load.
            curBrightnessValue = android.provider.Settings.System.getInt(
                    mContext.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
        }
        catch (Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
        }

        // 255 matches the range of SCREEN_BRIGHTNESS, so bar progress is written as-is by
        // setBrightness.
        seekPagerControlBrightness.setMax(255);
        seekPagerControlBrightness.setProgress((int) curBrightnessValue);
        seekPagerControlBrightness.setChageTouchListenner(new ColorPickerSeekBar.changeTouch() {
            @Override
            public void change(boolean isTouch) {
                mTouchSeekBarInterface.touchSeekbar(isTouch);
            }
        });
    }
    /**
     * Reads AIRPLANE_MODE_ON, where 1 means on and a missing value is treated as 0. mReceiver also
     * calls this on every airplane-mode change broadcast, keeping the icon current.
     */
    public void checkAirPlane(){
        isAirplane = Settings.System.getInt(mContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
        if (isAirplane){
            ivPagerControlAirplane.setImageResource(R.drawable.ic_plane_checked);
        }else {
            ivPagerControlAirplane.setImageResource(R.drawable.ic_plane_normal);
        }
    }

    /**
     * Restores the music app saved by mReceiverUpdateMusic. Both the package and the name must be
     * non-empty for the app's icon and name to replace the default music view.
     */
    private void checkMusicPlayer() {
        String pakageName = PreferenceUtils.getStringFromPreference("PAKAGE_APP_MUSIC", mContext);
        String nameApp = PreferenceUtils.getStringFromPreference("PAKAGE_NAME_APP", mContext);
        Log.e(TAG, "checkMusicPlayer: "+nameApp+" pakageName: "+pakageName );
        if (!pakageName.equals("") && !nameApp.equals("")) {
            imgPagerControlPanelImage.setImageDrawable(getIconApp(pakageName));
            tvPagerMusicTitle.setText(nameApp);
            isCheckSetImageApp = true;
        }else {
            isCheckSetImageApp = false;
        }
    }

    /**
     * Looks up every view, wires the listeners, then fills views in the order the entrance
     * animation uses. loadData comes last because the check methods write into the fields set
     * above.
     */
    private void findViews() {
        mView.findViewById(R.id.img_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Depends on the static HomeActivity._launcher being set while this panel is on
                // screen.
                HomeActivity._launcher.onBackPressed();
            }
        });
        rcvFavoriteApp = mView.findViewById(R.id.rcv_favorite_app);
        lnlTimeOut =  mView.findViewById(R.id.lnl_timeout);
        // With nested scrolling off, the favourites list moves with its scrolling parent instead
        // of taking scroll gestures itself.
        rcvFavoriteApp.setNestedScrollingEnabled(false);
        rcvFavoriteApp.setHasFixedSize(false);
        seekPagerControlVolume = mView.findViewById(R.id.seek_pager_control_volume);

        ivPagerMusicPrev = mView.findViewById(R.id.iv_pager_music_prev);
        ivPagerMusicPlayPause = mView.findViewById(R.id.iv_pager_music_play_pause);
        imgPagerControlPanelImage = mView.findViewById(R.id.img_pager_control_image);
        lnlPagerControlTab = mView.findViewById(R.id.lnl_pager_control);
        img_pager_control_panel_background = mView.findViewById(R.id.img_pager_control_panel_background);
        // The background image starts hidden; showImageBackgroud toggles it.
        img_pager_control_panel_background.setVisibility(View.GONE);
        ivPagerMusicNext = mView.findViewById(R.id.iv_pager_music_next);
        tvPagerMusicTitle = mView.findViewById(R.id.tv_pager_control_title);
        // A TextView must be selected for marquee ellipsizing to scroll, so long song titles can
        // move.
        tvPagerMusicTitle.setSelected(true);
        tvPagerControlTimeout = mView.findViewById(R.id.tv_pager_control_timeout);
        // The airplane tile is bound to the id iv_pager_control_home; onClick matches that id to
        // open airplane-mode settings.
        ivPagerControlAirplane = mView.findViewById(R.id.iv_pager_control_home);
        ivPagerControlWifi = mView.findViewById(R.id.iv_pager_control_wifi);
        ivPagerControlBluetooth = mView.findViewById(R.id.iv_pager_control_bluetooth);
        ivPagerControlSound = mView.findViewById(R.id.iv_pager_control_sound);
        ivPagerControlRotate = mView.findViewById(R.id.iv_pager_control_rotate);
        seekPagerControlBrightness = mView.findViewById(R.id.seek_pager_control_brightness);
        ivPagerControlFlash = mView.findViewById(R.id.iv_pager_control_flash);
        ivPagerControlTimer = mView.findViewById(R.id.iv_pager_control_timer);
        ivPagerControlCaculator = mView.findViewById(R.id.iv_pager_control_caculator);
        ivPagerControlCamera = mView.findViewById(R.id.iv_pager_control_camera);
        ivPagerControlSetting = mView.findViewById(R.id.iv_pager_control_setting);
        lnlControl = mView.findViewById(R.id.lnControl);

        lnlControl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mContext, "longclick", Toast.LENGTH_SHORT).show();
                // Returning false leaves the long press unconsumed, so the layout's normal click
                // handling still applies.
                return false;
            }
        });
        // setBrightness attaches the brightness bar listeners here; checkScreen later sets its
        // progress. Any failure is only logged.
        try {
            setBrightness();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ivPagerControlSetting.setOnClickListener(this);
        ivPagerControlAirplane.setOnClickListener(this);
        ivPagerControlWifi.setOnClickListener(this);
        ivPagerControlBluetooth.setOnClickListener(this);
        ivPagerControlSound.setOnClickListener(this);
        ivPagerControlRotate.setOnClickListener(this);
        ivPagerControlFlash.setOnClickListener(this);
        ivPagerControlTimer.setOnClickListener(this);
        ivPagerControlCaculator.setOnClickListener(this);
        ivPagerControlCamera.setOnClickListener(this);
        ivPagerMusicPrev.setOnClickListener(this);
        ivPagerMusicPlayPause.setOnClickListener(this);
        ivPagerMusicNext.setOnClickListener(this);
        tvPagerControlTimeout.setOnClickListener(this);
        lnlPagerControlTab.setOnClickListener(this);
        // Add order fixes each tile's index in startAnimationControlcenter. Moving an entry
        // changes its animation speed.
        views.add(ivPagerControlFlash);
        views.add(ivPagerControlTimer);
        views.add(ivPagerControlCaculator);
        views.add(ivPagerControlCamera);
        views.add(tvPagerControlTimeout);
        views.add(ivPagerControlSetting);
        views.add(ivPagerControlRotate);
        views.add(lnlPagerControlTab);
        views.add(ivPagerControlAirplane);
        views.add(ivPagerControlWifi);
        views.add(ivPagerControlBluetooth);
        views.add(ivPagerControlSound);
        // A long press on the music tab does the same as a tap: it launches the chosen app, or on
        // M and later asks for storage access. Returning true stops a click from following.
        lnlPagerControlTab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (isCheckSetImageApp) {

                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(PreferenceUtils.getStringFromPreference("PAKAGE_APP_MUSIC", mContext));
                    // null once the chosen app has been uninstalled
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Opens the permission screen only when the stored CONSTANTS_READ_STORAGE
                        // code is not 2222. With the code already saved, a long press with no
                        // chosen app does nothing.
                        if (PreferenceUtils.getIntFromPreference("CONSTANTS_READ_STORAGE", mContext) != 2222) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, CheckPermissionViewActivity.class);
                            intent.putExtra("Intent_For_View", "READ_STORAGE");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                }
                return true;
            }
        });
        ivPagerControlWifi.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //Open and manage Wifi Settings.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

                // Returning true consumes the press, so releasing it does not also toggle Wi-Fi.
                return true;
            }
        });
        loadData();
    }

    /*----------------------------------------Animation---------------------------------------------*/
    private void removeViewAnimate(final View view) {

        AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0f);

        alphaAnim.setDuration(300);
        alphaAnim.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnim);
        animationSet.setDuration(300);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 100);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animationSet);
    }

    /**
     * Receiver fields are nulled after unregistering so a repeat call skips them. Failures are
     * only logged and setInfoMusic still runs. The receiver registered in the constructor is
     * unregistered last, as STOP may have done so already.
     */
    public void removeView() {
        // Each view field is cleared after its fade starts, so a second removeView does not
        // animate it again.
        if (view1 != null) {
            removeViewAnimate(view1);
            view1 = null;
        }
        if (viewControlMusic != null) {
            removeViewAnimate(viewControlMusic);
            viewControlMusic = null;
        }
        try {
        // One null check on mReceiverUpdateMusic guards four receivers registered together in
        // initBroads. Clearing mReceiverUpdateFuncition lets a later initBroads register a fresh
        // set.
        if (mReceiverUpdateMusic != null) {
            mContext.unregisterReceiver(mReceiverUpdateMusic);
            mContext.unregisterReceiver(mReceiverUpdateFuncition);
            mContext.unregisterReceiver(mLoadMuic);
            mContext.unregisterReceiver(mReceiverCollapsed);
            mReceiverUpdateMusic = null;
            mReceiverUpdateFuncition = null;
        }
        if (mReceiverUpdateFavorite!= null){
            mContext.unregisterReceiver(mReceiverUpdateFavorite);
            mReceiverUpdateFavorite = null;
        }
        mContext.unregisterReceiver(mReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Refreshes the music views from the service, if it is connected, even when unregistering
        // failed.
        setInfoMusic();
    }
    /*----------------------------------------Animation---------------------------------------------*/
    BluetoothAdapter mBluetoothAdapter;
    /**
     * A null default adapter means the device has no Bluetooth; the tile then shows off and
     * isBluetooth stays false. Otherwise the flag and icon follow isEnabled().
     */
    private void checkBluetooth() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            isBluetooth = false;
            ivPagerControlBluetooth.setImageResource(R.drawable.ic_bluetooth_normal);
        }else {
            if(mBluetoothAdapter.isEnabled()) {
                isBluetooth = true;
                ivPagerControlBluetooth.setImageResource(R.drawable.ic_bluetooth_checked);
            }else {
                isBluetooth = false;
                ivPagerControlBluetooth.setImageResource(R.drawable.ic_bluetooth_normal);
            }
        }
    }
    /*Check wifi*/
    private void checkWifi() {
        // Seeds isWifi, which setWifi then uses to decide the direction of the next tap.
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            ivPagerControlWifi.setImageResource(R.drawable.ic_wifi_normal);
            isWifi = false;
        } else {
            ivPagerControlWifi.setImageResource(R.drawable.wifi2);
            isWifi = true;
        }
    }
    /*check rotate*/
    public void checkRotate(){
        try {
            int oldOrientationValue = Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION); //0 or 1 as return value

            if (oldOrientationValue == 1){
                ivPagerControlRotate.setImageResource(R.drawable.ic_lock_rotate_normal);
            }else {
                ivPagerControlRotate.setImageResource(R.drawable.ic_lock_rotate_checked);
            }

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }
    /*check audio*/
    private void checkAudio(){
        // Maps the ringer mode to the same three icons that setAudio cycles through.
        AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        int mode = audioManager.getRingerMode();
        // Any other ringer mode leaves the icon unchanged.
        if(mode == AudioManager.RINGER_MODE_SILENT){
            ivPagerControlSound.setImageResource(R.drawable.ic_mute_checked);
        }else if(mode == AudioManager.RINGER_MODE_VIBRATE){
            ivPagerControlSound.setImageResource(R.drawable.ic_vb);
        }else if(mode == AudioManager.RINGER_MODE_NORMAL){
            ivPagerControlSound.setImageResource(R.drawable.ic_volume_sound);
        }
    }
    /*Set flash*/

    public void setFlashlight() {
        try {
            if (isLighOn) {
                ivPagerControlFlash.setImageLevel(0);
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                ivPagerControlFlash.setBackgroundColor(Color.TRANSPARENT);
                ivPagerControlFlash.setImageResource(R.drawable.flat1);
                camera.setParameters(parameters);
                camera.stopPreview();
                if (camera != null) {
                    camera.release();
                }
                isLighOn = false;

            }
            else {
                mContext.getPackageManager();
                // isCameraUsebyApp probes by opening and releasing the camera. The torch turns on
                // only if that probe succeeds; otherwise the cmera_on_not_flash toast is shown.
                if (!isCameraUsebyApp()) {
                    ivPagerControlFlash.setImageLevel(1);
                    // Camera.open returns null on a device with no back-facing camera.
                    // getParameters then throws, and the catch shows the not_flast toast.
                    camera = Camera.open();
                    parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    ivPagerControlFlash.setImageResource(R.drawable.flat2);
                    camera.setParameters(parameters);
                    camera.startPreview();
                    isLighOn = true;
                } else {
                    Toast.makeText(mContext, R.string.cmera_on_not_flash, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            Toast.makeText(mContext, R.string.not_flast, Toast.LENGTH_SHORT).show();
        }
    }
/*set blutooth*/
    public void setBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return;
        }
        if (isBluetooth) {
            isBluetooth = false;
            bluetoothAdapter.disable();
            ivPagerControlBluetooth.setImageResource(R.drawable.ic_bluetooth_normal);
        } else {
            ivPagerControlBluetooth.setImageResource(R.drawable.blutooth2);
            isBluetooth = true;
            bluetoothAdapter.enable();
        }
    }
    /*set wifi*/
    private void setWifi() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (isWifi) {
            wifiManager.setWifiEnabled(false);
            isWifi = false;
            ivPagerControlWifi.setImageResource(R.drawable.ic_wifi_normal);
        } else {
            isWifi = true;
            wifiManager.setWifiEnabled(true);
            ivPagerControlWifi.setImageResource(R.drawable.wifi2);
        }
    }
    /*Set rotate*/
    public void setRotate(){
        try {
            int oldOrientationValue = Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            //if 0 then rotation off else auto rotation on
            if (oldOrientationValue == 1){
                Settings.System.putInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                ivPagerControlRotate.setImageResource(R.drawable.ic_lock_rotate_checked);
            }else{
                Settings.System.putInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                ivPagerControlRotate.setImageResource(R.drawable.ic_lock_rotate_normal);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }
    /*set audio*/
    public void setAudio() {
        AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);

        int mode = audioManager.getRingerMode();
        if (mode == AudioManager.RINGER_MODE_SILENT) {
            ivPagerControlSound.setImageResource(R.drawable.ic_volume_sound);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
        else if (mode == AudioManager.RINGER_MODE_VIBRATE) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            ivPagerControlSound.setImageResource(R.drawable.ic_mute_checked);
        }
        else if (mode == AudioManager.RINGER_MODE_NORMAL) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            ivPagerControlSound.setImageResource(R.drawable.ic_vb);
        }
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.lnl_pager_control:
                // Same branching as the music tab's long-press handler in findViews, kept in step
                // with it.
                if (isCheckSetImageApp) {
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(PreferenceUtils.getStringFromPreference("PAKAGE_APP_MUSIC", mContext));
                    // null once the chosen app has been uninstalled
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PreferenceUtils.getIntFromPreference("CONSTANTS_READ_STORAGE", mContext) != 2222) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, CheckPermissionViewActivity.class);
                            intent.putExtra("Intent_For_View", "READ_STORAGE");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.iv_pager_control_home: {
                // Airplane mode is not toggled here; the tile opens the system airplane-mode
                // settings screen. The icon catches up through mReceiver.
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

                break;
            }

            case R.id.iv_pager_control_wifi:
                setWifi();
                break;
            case R.id.iv_pager_control_bluetooth:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    setBluetooth();
                }else {
                    // Inverted compared with the other tiles: a stored code equal to 3333 opens
                    // the permission screen, and any other value toggles Bluetooth directly.
                    if (PreferenceUtils.getIntFromPreference("CONSTANTS_BLUETO0TH", mContext) == 3333) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, CheckPermissionViewActivity.class);
                        intent.putExtra("Intent_For_View", "BlueTooth");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        setBluetooth();
                    }
                }
                break;
            case R.id.iv_pager_control_sound:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    setAudio();
                }else {
                    if (PreferenceUtils.getIntFromPreference("CONSTANTS_AUDIO", mContext) != 98765) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, CheckPermissionViewActivity.class);
                        intent.putExtra("Intent_For_View", "Audio");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        setAudio();
                    }
                }
                break;
            case R.id.iv_pager_control_rotate:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    setRotate();
                }else {
                    if (!Settings.System.canWrite(mContext)) {
                        // Without write-settings access, the panel sends ACTION_WRITE_SEETING
                        // instead of changing rotation; the change is not retried afterwards.
                        mContext.sendBroadcast(new Intent(ContanValue.ACTION_WRITE_SEETING));
                    } else {
                        setRotate();
                    }
                }
                break;
            case R.id.iv_pager_control_flash:
                // isCamera is recorded before the permission check, so CONSTANTS_CAMERA_BROADCAST
                // can later replay the flashlight action.
                isCamera = false;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    setFlashlight();
                }else {
                    // Flash and camera share the CONSTANTS_CAMERA code 1111 and the same Camera
                    // permission view.
                    if (PreferenceUtils.getIntFromPreference("CONSTANTS_CAMERA", mContext) != 1111) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, CheckPermissionViewActivity.class);
                        intent.putExtra("Intent_For_View", "Camera");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        setFlashlight();
                    }
                }
                break;
            case R.id.iv_pager_control_timer: {
                Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            }

            // Starts the calculator through an explicit component name. Any Throwable, such as
            // that app being missing, is swallowed, so the tap then does nothing.
            case R.id.iv_pager_control_caculator: {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    ComponentName cn = new ComponentName("com.android.calculator2",
                            "com.android.calculator2.Calculator");
                    intent.setComponent(cn);
                    mContext.startActivity(intent);
                } catch (Throwable e) {

                }
                break;
            }
            case R.id.iv_pager_control_camera:
                // Set to true so a replayed CONSTANTS_CAMERA_BROADCAST opens the camera instead of
                // the torch.
                isCamera = true;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openCamera();
                }else {
                    if (PreferenceUtils.getIntFromPreference("CONSTANTS_CAMERA", mContext) != 1111) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, CheckPermissionViewActivity.class);
                        intent.putExtra("Intent_For_View", "Camera");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        openCamera();
                    }
                }
                break;
            // Fades the timeout layer in and builds a new TimeOutScreen on each tap. A callback
            // with true fades the layer out and sets it to GONE when the animation ends; false
            // leaves it showing.
            case R.id.tv_pager_control_timeout: {
                AnimationUtil.viewAlphaAnimator(lnlTimeOut, true, 300, null).start();
                mTimeOutScreen = new TimeOutScreen(mContext, lnlTimeOut);
                mTimeOutScreen.setmOnCheckTimOut(new TimeOutScreen.OnCheckTimOut() {
                    @Override
                    public void CheckTimeOut(boolean isShowTimeOut) {
                        if (isShowTimeOut) {
                            if (lnlTimeOut.getVisibility() == View.VISIBLE) {
                                AnimationUtil.viewAlphaAnimator(lnlTimeOut, false, 300, new AnimationUtil.FreeAnimatorListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        super.onAnimationEnd(animator);
                                        lnlTimeOut.setVisibility(View.GONE);
                                    }
                                }).start();

                            }
                        }
                    }

                });
                break;
            }
            case R.id.iv_pager_control_setting: {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            }
            case R.id.iv_pager_music_prev:
                // Both guards matter, because preview dereferences musicService and setInfoMusic
                // indexes mArrMusic.
                if (mArrMusic.size()==0||musicService==null){
                    return;
                }else {
                    musicService.preview();
                    setInfoMusic();
                }
                break;
            case R.id.iv_pager_music_play_pause:
                // On M and later, the storage code 2222 must be saved first. Then state 0 pauses,
                // state 1 resumes, and any other state, such as -1 before anything has played,
                // starts track 0 through nextTo(0). The pre-M branch below does the same without
                // the storage check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PreferenceUtils.getIntFromPreference("CONSTANTS_READ_STORAGE", mContext) != 2222) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, CheckPermissionViewActivity.class);
                        intent.putExtra("Intent_For_View", "READ_STORAGE");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }else {
                        if (mArrMusic.size() == 0 || musicService == null) {
                            return;
                        } else {
                            if (musicService.getState() == 0) {
                                musicService.pauseMusic();
                                ivPagerMusicPlayPause.setImageResource(R.drawable.ic_play_normal);
                            } else if (musicService.getState() == 1) {
                                musicService.resumeMusic();
                                ivPagerMusicPlayPause.setImageResource(R.drawable.ic_pause_normal);
                            } else {
                                musicService.nextTo(0);
                                ivPagerMusicPlayPause.setImageResource(R.drawable.ic_pause_normal);
                            }
                        }
                    }
                }else {
                    if (mArrMusic.size() == 0 || musicService == null) {
                        return;
                    } else {
                        if (musicService.getState() == 0) {
                            musicService.pauseMusic();
                            ivPagerMusicPlayPause.setImageResource(R.drawable.ic_play_normal);
                        } else if (musicService.getState() == 1) {
                            musicService.resumeMusic();
                            ivPagerMusicPlayPause.setImageResource(R.drawable.ic_pause_normal);
                        } else {
                            musicService.nextTo(0);
                            ivPagerMusicPlayPause.setImageResource(R.drawable.ic_pause_normal);
                        }
                    }
                }
                break;
            case R.id.iv_pager_music_next:
                // Same guards as prev. setInfoMusic then reads the new index from the service for
                // the title and artwork.
                if (mArrMusic.size()==0||musicService==null){
                    return;
                }else {
                    musicService.next();
                    setInfoMusic();
                }
                break;
        }
    }

    /**
     * Turns off a running torch and releases the camera before sending the capture intent, so the
     * camera app can open the camera. FLAG_ACTIVITY_NEW_TASK is set on the intent before it is
     * started from mContext.
     */
    public void openCamera() {
        if (isLighOn) {
            ivPagerControlFlash.setImageLevel(0);
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.stopPreview();
            if (camera != null) {
                camera.release();
            }
            isLighOn = false;
        }
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Returns early on an empty list or before the service connected. Otherwise getMusicIndex must
     * be a valid index into mArrMusic.
     */
    public void setInfoMusic() {
        if (mArrMusic.size() == 0 || musicService == null) {
            return;
        } else {
            // Only state 0 shows the pause icon; state 1 and every other state show the play icon.
            if (musicService.getState() == 0) {
                ivPagerMusicPlayPause.setImageResource(R.drawable.ic_pause_normal);
            } else if (musicService.getState() == 1) {
                ivPagerMusicPlayPause.setImageResource(R.drawable.ic_play_normal);
            } else {
                ivPagerMusicPlayPause.setImageResource(R.drawable.ic_play_normal);
            }
            MusicModels models = mArrMusic.get(musicService.getMusicIndex());
            tvPagerMusicTitle.setText(models.getSongName());
            // Artwork that is missing or cannot be decoded makes getAlbumartURI return null, so
            // Glide shows ic_music_note_black_24dp here. This is not the ic_icon_music drawable
            // used in updateListMusic.
            Glide.with(mContext).load(getAlbumartURI(mContext, Long.valueOf(models.getAlbumID()))).apply(new RequestOptions().error(R.drawable.ic_music_note_black_24dp)).into(imgPagerControlPanelImage);
        }
    }

    /* The camera counts as busy when it cannot be opened here */
    public boolean isCameraUsebyApp() {
        // Opens the camera and releases it right away. A RuntimeException from open counts as
        // busy. A null result, meaning no back-facing camera, counts as free.
        Camera camera;
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            return true;
        }
        if (camera == null) {
            return false;
        }
        camera.release();
        return false;
    }

    /**
     * Writes bar progress (0 to 255) straight to SCREEN_BRIGHTNESS; for example, progress 128
     * writes 128. On M and later without write-settings access, each progress change sends
     * ACTION_WRITE_SEETING instead. The listener fires on every change, including setProgress
     * calls from checkScreen.
     */
    public void setBrightness() {
        seekPagerControlBrightness.setMax(255);
        seekPagerControlBrightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the brightness bar as clicked in the shared checkTouch flag.
                checkTouch[0] = true;
            }
        });
        seekPagerControlBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
                final Handler handler = new Handler();
                // The posted Runnable writes the same value again after the current message has
                // been handled.
                handler.post(new Runnable() {
                    public void run() {
                        Thread t = new Thread(new Runnable() {
                            public void run() {
                                Log.d(TAG, String.valueOf(progress));
                                Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
                            }
                        });
                        t.run();
                    }
                });
                }else {
                    if(!Settings.System.canWrite(mContext)){
                        mContext.sendBroadcast(new Intent(ContanValue.ACTION_WRITE_SEETING));
                    }else {
                        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
                        final Handler handler = new Handler();
                        handler.post(new Runnable() {
                            public void run() {
                                Thread t = new Thread(new Runnable() {
                                    public void run() {
                                        Log.d(TAG, String.valueOf(progress));
                                        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
                                    }
                                });
                                t.run();
                            }
                        });
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Must be called before either seek bar is touched; both touch callbacks call this interface
     * without a null check.
     */
    public void setmTouchSeekBarInterface(TouchSeekBarInterface mTouchSeekBarInterface) {
        this.mTouchSeekBarInterface = mTouchSeekBarInterface;
    }

    /**
     * true shows the panel's background image and false hides it; findViews starts it hidden.
     */
    public void showImageBackgroud(boolean checkTrasparent){
        if (checkTrasparent) {
            img_pager_control_panel_background.setVisibility(View.VISIBLE);
        } else {
            img_pager_control_panel_background.setVisibility(View.GONE);
        }
    }
    @Override
    public void onWallpaperChanged(Bitmap oldBitmap, final Bitmap bmp) {
    }


    /**
     * Receives the isTouch flag forwarded from the changeTouch callbacks of the volume and
     * brightness bars.
     */
    public interface TouchSeekBarInterface {
        void touchSeekbar(boolean isTouch);
    }
    /**
     * Handles airplane-mode changes by refreshing the tile. STOP stops and unbinds MusicService,
     * then unregisters this receiver. unbindService throws IllegalArgumentException when not
     * bound; if it does, the receiver stays registered until removeView unregisters it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                checkAirPlane();
            }
            if (intent.getAction().equals("STOP")){
                try {
                    mContext.stopService(new Intent(mContext,MusicService.class));
                    mContext.unbindService(connection);
                    context.unregisterReceiver(this);
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                }
            }
        }
    };
}
