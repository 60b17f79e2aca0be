/*
 * Robolectric tests for the control-center panel inside HomeActivity and the permission and picker
 * activities it opens. start builds HomeActivity, idles and drains the activities started during
 * setup, so click later returns only what a tap started. setUp makes AsyncTasks run inline, so
 * background loads end within idle. Device state comes from shadows and from Audio, a fake
 * MediaStore provider. installApp adds fake launcher activities and media-button receivers to the
 * package manager.
 */
package com.pelnerex.newilauncher.ioslauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.ParcelFileDescriptor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.SharePrefer;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.StrObject;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.musicplayer.ContanValue;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.musicplayer.PagerControlerPanel;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.musicplayer.VolumeController;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.services.MusicService;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites.CheckPermissionViewActivity;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites.ChooseAppActivity;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites.ChooseFavoriteAppActivity;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.utils.PreferenceUtils;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.widget.ColorPickerSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/** The control-center panel inside HomeActivity (rll_root_view_control_center). */
@RunWith(RobolectricTestRunner.class)
public class ControlPanelTest {
    /**
     * JUnit makes a new instance per test, so these fields start fresh for each one.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();
    private HomeActivity home;

    @Before
    public void setUp() {
        // AsyncTask bodies run on the calling thread, so the music load finishes before
        // assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowSettings.setCanDrawOverlays(true);
    }

    private void start() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idles, then throws away every activity started during setup.
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T v(int id) {
        return home.findViewById(id);
    }

    /**
     * Returns the next started activity after the tap, or null; only one is taken per tap.
     */
    private Intent click(int id) {
        v(id).performClick();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private int icon(int id) {
        return shadowOf(((ImageView) v(id)).getDrawable()).getCreatedFromResId();
    }

    private static void layout(View view) {
        // A fixed 1080 x 1600 layout makes a RecyclerView create its rows; before it,
        // getChildAt(0) has nothing to return.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1600);
    }

    private void installApp(String pkg, String label, boolean mediaButton) {
        // The activity is pkg + ".Main" with a launcher filter; with mediaButton, a receiver pkg +
        // ".Button" with a MEDIA_BUTTON filter is added too. The picker test expects the music
        // picker to find the .Button receiver and the favourite picker the .Main activity.
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity).nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, launcher);
        if (mediaButton) {
            ComponentName receiver = new ComponentName(pkg, pkg + ".Button");
            shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver).nonLocalizedLabel = label;
            shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
        }
    }

    @Test
    public void panelOpensWithAnimationAndImgDownClosesIt() throws Exception {
        start();
        View panel = v(R.id.rll_root_view_control_center);
        assertEquals(View.GONE, panel.getVisibility());
        // Waits up to 500 steps of 10 ms, 5 s in all, for the desktop to settle on page 1 before
        // opening the panel.
        for (int i = 0; i < 500 && home.getDesktop().getCurrentItem() != 1; i++) {
            Thread.sleep(10);
            idle();
        }
        home.onSwipe(1);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNotNull(panel.getAnimation());
        click(R.id.img_down);
        // One second lets the closing animation end so the panel reaches GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void launcherTilesOpenTheirScreensCameraAfterItsPermission() {
        start();
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, click(R.id.iv_pager_control_home).getAction());
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, click(R.id.iv_pager_control_timer).getAction());
        // The calculator tile is checked by component class name; the other tiles by intent
        // action.
        assertEquals("com.android.calculator2.Calculator", click(R.id.iv_pager_control_caculator).getComponent().getClassName());
        assertEquals(Settings.ACTION_SETTINGS, click(R.id.iv_pager_control_setting).getAction());
        // With no camera grant saved, the tile opens the permission activity with "Camera"; once
        // the value is saved under CONSTANTS_CAMERA, it opens image capture.
        assertEquals("Camera", click(R.id.iv_pager_control_camera).getStringExtra("Intent_For_View"));
        PreferenceUtils.save("CONSTANTS_CAMERA", 1111, app);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, click(R.id.iv_pager_control_camera).getAction());
    }

    @Test
    public void wifiAndBluetoothTilesTurnThemOnAndOff() {
        // BLUETOOTH_CONNECT is granted so the tile can switch the adapter.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        start();
        click(R.id.iv_pager_control_wifi);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi2, icon(R.id.iv_pager_control_wifi));
        click(R.id.iv_pager_control_wifi);
        assertFalse(wifi.isWifiEnabled());
        click(R.id.iv_pager_control_bluetooth);
        assertTrue(adapter.isEnabled());
        click(R.id.iv_pager_control_bluetooth);
        assertFalse(adapter.isEnabled());
    }

    @Test
    public void ringerTileAsksForDndAccessReplaysTheTapThenCyclesModes() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        start();
        // Without Do Not Disturb access, the tile opens CheckPermissionViewActivity with "Audio".
        // That activity asks for the policy-access screen for a result. Granting access and
        // returning RESULT_OK replays the tap, so the mode goes from normal to vibrate, then
        // further taps give silent and then normal.
        Intent ask = click(R.id.iv_pager_control_sound);
        assertEquals("Audio", ask.getStringExtra("Intent_For_View"));
        CheckPermissionViewActivity check = Robolectric.buildActivity(CheckPermissionViewActivity.class, ask).setup().get();
        ShadowActivity.IntentForResult dndSettings = shadowOf(check).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, dndSettings.intent.getAction());
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        shadowOf(check).receiveResult(dndSettings.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        click(R.id.iv_pager_control_sound);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        click(R.id.iv_pager_control_sound);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void rotationTileLocksAndUnlocksRotation() {
        // Rotation starts on; the first tap writes 0 and shows the checked icon, and the second
        // writes 1.
        Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 1);
        start();
        click(R.id.iv_pager_control_rotate);
        assertEquals(0, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals(R.drawable.ic_lock_rotate_checked, icon(R.id.iv_pager_control_rotate));
        click(R.id.iv_pager_control_rotate);
        assertEquals(1, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, -1));
    }

    @Test
    public void flashTileAsksForCameraReplaysTheTapThenTurnsTorchOff() {
        start();
        // The first tap asks for CAMERA through the permission activity. Granting it and answering
        // the recorded request turns the torch on (flat2); the next tap turns it off (flat1)
        // without a toast.
        Intent ask = click(R.id.iv_pager_control_flash);
        assertEquals("Camera", ask.getStringExtra("Intent_For_View"));
        CheckPermissionViewActivity check = Robolectric.buildActivity(CheckPermissionViewActivity.class, ask).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest request = shadowOf(check).getLastRequestedPermission();
        check.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(R.drawable.flat2, icon(R.id.iv_pager_control_flash));
        click(R.id.iv_pager_control_flash);
        assertEquals(R.drawable.flat1, icon(R.id.iv_pager_control_flash));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void timeoutRowWritesScreenOffTimeoutAndCloses() {
        start();
        // The timeout text opens the list of choices; 2 minutes writes 120000 ms, and the list
        // closes within a second.
        click(R.id.tv_pager_control_timeout);
        assertEquals(View.VISIBLE, v(R.id.lnl_timeout).getVisibility());
        click(R.id.tv_time_out_2m);
        assertEquals(120000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, v(R.id.lnl_timeout).getVisibility());
    }

    @Test
    public void brightnessAndVolumeSlidersFollowAndWriteSystemValues() {
        // Brightness 100 and music volume 3 are set first to check that the sliders start from
        // system values.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 100);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        start();
        SeekBar bar = v(R.id.seek_pager_control_brightness);
        assertEquals(100, bar.getProgress());
        // The bar is laid out at 100 x 400 so a touch position maps to a value.
        bar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 100, 400);
        long now = SystemClock.uptimeMillis();
        // A single MOVE with no DOWN changes this bar; at y 100 of 400 the written brightness is
        // expected to be 192.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 100, 0));
        idle();
        assertEquals(192, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 0));
        SeekBar volume = v(R.id.seek_pager_control_volume);
        // The volume slider's max follows the stream max, and setProgress writes straight to the
        // stream.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        assertEquals(3, volume.getProgress());
        volume.setProgress(7);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private void musicList() {
        // Grants storage and saves the grant value so the card reads songs from the provider.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PreferenceUtils.save("CONSTANTS_READ_STORAGE", 2222, app);
        // Registers Audio under the "media" authority, the one MediaStore URIs use, so the card's
        // queries reach it.
        Robolectric.setupContentProvider(Audio.class, "media");
        // The provider's flags are static, so each test resets artClosed.
        Audio.artClosed = false;
    }

    private MusicService music() {
        musicList();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // Binding to MusicService hands back this service's binder, so the panel and the test
        // share one instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        // Every source reports a 60000 ms duration so the shadow player can prepare it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        return service;
    }

    @Test
    public void musicCardPlaysPausesAndSkipsDeviceAudio() {
        MusicService service = music();
        start();
        TextView title = v(R.id.tv_pager_control_title);
        // The card starts on "One", next goes to "Two" past the short clip, and prev returns to
        // "One"; each play/pause tap flips the state between 0 and 1.
        assertEquals("One", title.getText().toString());
        click(R.id.iv_pager_music_play_pause);
        assertEquals(0, service.getState());
        click(R.id.iv_pager_music_play_pause);
        assertEquals(1, service.getState());
        click(R.id.iv_pager_music_next);
        assertEquals("Two", title.getText().toString());
        click(R.id.iv_pager_music_prev);
        assertEquals("One", title.getText().toString());
    }

    @Test
    public void chosenMusicAppShowsOnCardAndStartsFromIt() {
        installApp("com.example.music", "Music", true);
        start();
        // The picker runs as its own activity; tapping its first row sets the card title to the
        // app label, and tapping the card launches that package.
        ChooseAppActivity choose = Robolectric.buildActivity(ChooseAppActivity.class).setup().get();
        idle();
        RecyclerView list = choose.findViewById(R.id.rv_music_app);
        layout(list);
        list.getChildAt(0).performClick();
        idle();
        assertEquals("Music", ((TextView) v(R.id.tv_pager_control_title)).getText().toString());
        assertEquals("com.example.music", click(R.id.lnl_pager_control).getComponent().getPackageName());
    }

    @Test
    public void favouriteAppShowsInPanelRowAndStartsFromIt() {
        installApp("com.example.fav", "Aaa fav", false);
        start();
        ChooseFavoriteAppActivity choose = Robolectric.buildActivity(ChooseFavoriteAppActivity.class).setup().get();
        idle();
        RecyclerView list = choose.findViewById(R.id.rv_music_app);
        layout(list);
        list.getChildAt(0).performClick();
        idle();
        RecyclerView row = v(R.id.rcv_favorite_app);
        layout(row);
        row.getChildAt(0).findViewById(R.id.img_app).performClick();
        assertEquals("com.example.fav", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Tapping a favourite also broadcasts ACTION_COLLAPSED.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> ContanValue.ACTION_COLLAPSED.equals(i.getAction())));
    }

    @Test
    public void pickersFindTheSavedPlayerInTheirLists() {
        installApp("com.example.music", "Music", true);
        try {
            // The saved player is JSON whose name field is matched against each entry's className.
            // The finally block clears it because the SharePrefer singleton outlives the test.
            SharePrefer.getInstance().setMusicPlayer("{\"name\":\"com.example.music.Button\"}");
            ChooseAppActivity music = Robolectric.buildActivity(ChooseAppActivity.class).setup().get();
            idle();
            // The music adapter's list holds plain Objects, hence the cast; the favourite
            // adapter's list is typed.
            assertEquals("com.example.music.Button", ((StrObject) music.selectedAppAdapter.list.get(music.selectedPosition)).className);
            SharePrefer.getInstance().setMusicPlayer("{\"name\":\"com.example.music.Main\"}");
            ChooseFavoriteAppActivity favourite = Robolectric.buildActivity(ChooseFavoriteAppActivity.class).setup().get();
            idle();
            assertEquals("com.example.music.Main", favourite.selectedAppAdapter.list.get(favourite.selectedPosition).className);
        } finally {
            SharePrefer.getInstance().setMusicPlayer("");
        }
    }

    @Test
    public void musicPlaysAgainAfterItsServiceStopped() {
        // EMULATE makes a shadow player in the wrong state act as a device player would.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        MusicService service = music();
        start();
        click(R.id.iv_pager_music_play_pause);
        // Unbinding stands for the service stopping; the next tap must still bring the state to 0.
        service.onUnbind(null);
        click(R.id.iv_pager_music_play_pause);
        assertEquals(0, service.getState());
    }

    @Test
    public void musicLoadClosesItsCursorAndAlbumArtFile() {
        // Invalid image data is rejected, so decoding the empty art file does not yield a bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        music();
        start();
        // After loading, both the cursor and the album-art descriptor must be closed.
        assertTrue(Audio.cursor.isClosed());
        assertTrue(Audio.artClosed);
    }

    @Test
    public void removeViewBeforeTheServiceConnectsUnregistersTheReceivers() throws Exception {
        musicList();
        // The service cannot be bound, so the panel never connects. removeView must still
        // unregister all four receivers.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        start();
        // pagerControlerPanel is private, so reflection reads it.
        Field panel = HomeActivity.class.getDeclaredField("pagerControlerPanel");
        panel.setAccessible(true);
        ((PagerControlerPanel) panel.get(home)).removeView();
        for (String action : new String[]{"LOAD_MUSIC", "ACTION_UPDATE_FAVORITE", "STOP", ContanValue.ACTION_COLLAPSED}) {
            assertFalse(action, shadowOf(app).hasReceiverForIntent(new Intent(action)));
        }
    }

    @Test
    public void cameraRequestInterruptedSavesNoGrant() {
        Intent ask = new Intent(app, CheckPermissionViewActivity.class).putExtra("Intent_For_View", "Camera");
        CheckPermissionViewActivity check = Robolectric.buildActivity(CheckPermissionViewActivity.class, ask).setup().get();
        // Empty permission and result arrays mean the request was interrupted; no grant may be
        // saved and the activity must finish.
        check.onRequestPermissionsResult(3000, new String[0], new int[0]);
        assertEquals(0, PreferenceUtils.getIntFromPreference("CONSTANTS_CAMERA", app));
        assertTrue(check.isFinishing());
    }

    @Test
    public void musicTabOfAnUninstalledAppStartsNothing() {
        // The saved music app is not installed, so neither a tap nor a long press on the tab
        // starts anything.
        PreferenceUtils.save("PAKAGE_APP_MUSIC", "com.example.gone", app);
        PreferenceUtils.save("PAKAGE_NAME_APP", "Gone", app);
        start();
        assertNull(click(R.id.lnl_pager_control));
        v(R.id.lnl_pager_control).performLongClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void twentyMinuteTimeoutRowWritesTwentyMinutes() {
        start();
        click(R.id.tv_pager_control_timeout);
        assertEquals("20 minutes", ((TextView) v(R.id.tv_time_out_20m)).getText().toString());
        click(R.id.tv_time_out_20m);
        // 20 minutes is 20 × 60 × 1000 = 1200000 ms.
        assertEquals(1200000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    @Test
    public void volumeControllerBarsSetSystemMusicAndRingVolume() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int[] ids = {R.id.sb_volume_control_system, R.id.sb_volume_control_music, R.id.sb_volume_control_ring};
        int[] streams = {AudioManager.STREAM_SYSTEM, AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING};
        // A hand-built layout holds three ColorPickerSeekBars under the ids VolumeController looks
        // up. Each stream starts at 1, so setting progress 2 is a visible change.
        LinearLayout root = new LinearLayout(app);
        root.setId(R.id.lnl_volume_control);
        for (int i = 0; i < 3; i++) {
            audio.setStreamVolume(streams[i], 1, 0);
            ColorPickerSeekBar bar = new ColorPickerSeekBar(app);
            bar.setId(ids[i]);
            root.addView(bar);
        }
        // Built only to wire its listeners onto the bars.
        new VolumeController(app, root);
        for (int i = 0; i < 3; i++) {
            ((SeekBar) root.findViewById(ids[i])).setProgress(2);
            assertEquals(2, audio.getStreamVolume(streams[i]));
        }
    }

    /** MediaStore audio rows: two songs and one clip under 10 s that the card skips; an album-art file. */
    public static class Audio extends ContentProvider {
        /**
         * Static, so a test can read what the provider instance recorded; it holds the cursor from
         * the last query.
         */
        static Cursor cursor;
        static boolean artClosed;

        /**
         * Opens a real read-write file in the cache dir, created if missing, wrapped so that close
         * only sets the flag.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // closing a real descriptor needs java.io opened to Robolectric: record the close instead
            return new ParcelFileDescriptor(ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "art"), ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE)) {
                @Override
                public void close() {
                    artClosed = true;
                }
            };
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Values are positional, so each row lines up only with a six-column projection in the
            // order the card asks for.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/music/one.mp3", "one.mp3", 60000, "A", "One", 1});
            cursor.addRow(new Object[]{"/music/beep.mp3", "beep.mp3", 2000, "A", "Beep", 1});
            cursor.addRow(new Object[]{"/music/two.mp3", "two.mp3", 90000, "B", "Two", 2});
            return Audio.cursor = cursor;
        }

        /**
         * The other provider operations do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
