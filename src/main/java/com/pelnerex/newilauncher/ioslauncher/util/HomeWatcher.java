/*
 * Lets a screen react to Home and recents presses. It registers a receiver for the
 * close-system-dialogs broadcast and routes the broadcast's reason to a listener. mWatching pairs
 * startWatch with stopWatch, so the receiver is registered at most once and is only unregistered
 * while registered. The listener is read on every broadcast, so it can be set or replaced at any
 * time.
 */
package com.pelnerex.newilauncher.ioslauncher.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * Reports Home and recents key presses, which the system announces with the
 * close-system-dialogs broadcast and its "reason" extra.
 */
public class HomeWatcher {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private final InnerReceiver mReceiver = new InnerReceiver();
    private OnHomePressedListener mListener;
    private boolean mWatching;

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    /**
     * Registers the receiver; a second call while watching does nothing.
     */
    public void startWatch() {
        if (!mWatching) {
            // Registered as exported because the broadcast is sent by the system, not by this app.
            ContextCompat.registerReceiver(mContext, mReceiver, mFilter, ContextCompat.RECEIVER_EXPORTED);
            mWatching = true;
        }
    }

    public void stopWatch() {
        if (mWatching) {
            mContext.unregisterReceiver(mReceiver);
            mWatching = false;
        }
    }

    public interface OnHomePressedListener {
        void onHomePressed();

        /** Called for the recents key. */
        void onHomeLongPressed();
    }

    class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // A broadcast without a reason, or one that arrives before a listener is set, is
            // dropped, and so are reasons other than the two keys.
            if (mListener == null || reason == null) return;
            if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                mListener.onHomePressed();
            } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                mListener.onHomeLongPressed();
            }
        }
    }
}
