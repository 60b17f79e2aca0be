/*
 * Keeps a runtime screen-off receiver alive for as long as the service runs: onCreate registers it
 * and onDestroy unregisters it. onStartCommand makes a silent, minimum-importance channel on
 * Android 8 and later and promotes the service to the foreground. It returns START_STICKY so the
 * system restarts the service after killing it. Each screen-off broadcast rechecks the overlay
 * permission and the preference before starting WidgetService.
 */
package com.pelnerex.newilauncher.ioslauncher.lockscreenos.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.pelnerex.newilauncher.ioslauncher.R;

/**
 * Resident foreground service that shows the lock screen (WidgetService) each time the screen
 * turns off, while "activate_lock" is on (default true) and the app may draw over other apps.
 * SCREEN_OFF reaches only receivers registered at runtime, hence this service.
 */
public class LockScreenService extends Service {
    private static final String CHANNEL_ID = "lock_screen_service";
    /**
     * A fixed id, so each start command replaces the same ongoing notification instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 2;

    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Before Android 6 drawing over other apps needs no runtime grant, so canDraw is true
            // there.
            boolean canDraw = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
            if (canDraw && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("activate_lock", true)) {
                context.startService(new Intent(context, WidgetService.class));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.lock_service_channel), NotificationManager.IMPORTANCE_MIN);
            // The channel has no sound, so the ongoing notification never makes a noise.
            channel.setSound(null, null);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(getString(R.string.lock_service_text))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build();
        // On Android 8 and later the notification uses the channel created above; this runs on
        // every start command.
        startForeground(NOTIFICATION_ID, notification);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate so the receiver does not outlive the service.
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
