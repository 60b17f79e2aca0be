/*
 * On every broadcast it gets, it first restarts ServiceCheckSonyPhone when the stored pause flag
 * is true. For media-button intents it then shows a toast for a key down or key up and aborts the
 * broadcast. pref and mContext are reassigned on each onReceive and are not kept between calls.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.pelnerex.newilauncher.ioslauncher.controlcenter.musicplayer.ContanValue;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.services.ServiceCheckSonyPhone;

public class Receiver extends BroadcastReceiver {
    public static final String ACTION_START_SERVICE = "com.controlcenter.ACTION_START_SERVICE";
    private Context mContext;
    private SharedPreferences pref;
    @Override
    public void onReceive(Context context, Intent intent) {
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        this.mContext=context;
        Log.e("checkSony", "onReceive: "+isSonyCheckRunning(context));
        // Because isSonyCheckRunning returns false, the stored flag alone decides. startService on
        // a service that is already running delivers another start command rather than a second
        // instance.
        if(!isSonyCheckRunning(context)){
            if (pref.getBoolean(ContanValue.KEY_PAUSE_SERVICE, false)){
                Log.e("checkSony", "onReceive: reStart myservice Check Sony");
                mContext.startService(new Intent(mContext,ServiceCheckSonyPhone.class));
            }
        }
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            // If the key-event extra is absent, nothing is shown and the broadcast is not aborted.
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event != null) {
                int action = event.getAction();
                if (action == KeyEvent.ACTION_DOWN) {
                    Toast.makeText(context, "ACTION_DOWN!", Toast.LENGTH_SHORT).show();
                }
                else if(action == KeyEvent.ACTION_UP){
                    Toast.makeText(context, "ACTION_UP!", Toast.LENGTH_SHORT).show();
                }
                // This runs for any key action, not only down or up. For an ordered broadcast, it
                // stops lower-priority receivers from getting the event.
                abortBroadcast();
            }
        }
    }
    // Walks the running services but always reports the service as not running.
    public static boolean isMyServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
        }
        return false;
    }
    // Walks the running services but always reports the service as not running.
    public static boolean isSonyCheckRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
        }
        return false;
    }
}
