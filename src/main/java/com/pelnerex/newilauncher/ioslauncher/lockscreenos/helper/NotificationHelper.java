/*
 * Groups active status-bar notifications by package and delivers the groups, sorted, through an
 * NLCallback. getNotification filters and buckets the input with putMap on an AsyncTask background
 * thread. It then builds one Notification per package from the group's leading entry and orders
 * the entries within each group as well as the groups themselves. The callback receives null
 * instead of an empty list; it runs synchronously on the caller's thread for null or empty input,
 * and otherwise on the background thread.
 */
package com.pelnerex.newilauncher.ioslauncher.lockscreenos.helper;

import android.os.AsyncTask;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.pelnerex.newilauncher.ioslauncher.lockscreen.Ulti.MyApplication;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.interfaces.NLCallback;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.models.Notification;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NotificationHelper {
    private static NotificationHelper instance;

    /**
     * Lazily creates the one shared instance on the first call.
     */
    public static NotificationHelper get() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public void getNotification(final ArrayList<StatusBarNotification> statusBarNotifications,
                                final NLCallback nlCallback) {
        if (statusBarNotifications == null || statusBarNotifications.size() == 0) {
            nlCallback.onGetNL(null);
            return;
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... input) {
                ArrayList<Notification> result = new ArrayList<>();
                HashMap<String, ArrayList<StatusBarNotification>> map = new HashMap<>();
                for (StatusBarNotification sbn : statusBarNotifications) {
                    putMap(map, sbn);
                }
                // putMap only adds keys for packages with at least one kept entry, so each key
                // here yields one group.
                for (String key : map.keySet()) {
                    ArrayList<StatusBarNotification> sbnTemp = map.get(key);
                    if (sbnTemp != null && sbnTemp.size() > 0) {
                        Notification notification = new Notification();
                        // Collections.sort is stable, so sorting by post time and then by priority
                        // leaves entries in descending priority, newest first within equal
                        // priority. For example, entries (priority 0, time 200), (1, 100) and (1,
                        // 300) end as (1, 300), (1, 100), (0, 200).
                        Collections.sort(sbnTemp, (sbn, other) -> {
                            if (sbn.getPostTime() > other.getPostTime())
                                return -1;
                            else if (sbn.getPostTime() < other.getPostTime())
                                return 1;
                            return 0;
                        });
                        Collections.sort(sbnTemp, (sbn, other) -> {
                            if (sbn.getNotification().priority > other.getNotification().priority)
                                return -1;
                            else if (sbn.getNotification().priority < other.getNotification().priority)
                                return 1;
                            return 0;
                        });
                        // Every group field comes from entry 0, the highest-priority and then
                        // newest entry. Its post time may not be the group's newest: with (1, 100)
                        // and (0, 200), the group time is 100.
                        notification.setAppName(Utils.getAppNameFromPkgName(MyApplication.get(), sbnTemp.get(0).getPackageName()));
                        notification.setIcon(Utils.getIconFromPkgName(MyApplication.get(), sbnTemp.get(0).getPackageName()));
                        notification.setPkName(sbnTemp.get(0).getPackageName());
                        notification.setNotifications(sbnTemp);
                        notification.setPostTime(sbnTemp.get(0).getPostTime());
                        result.add(notification);
                    }
                }

                if (result.size() > 0) {
                    // Groups use the same two stable passes, by the leading entry's post time and
                    // then by its priority, so higher-priority groups come first and newer ones
                    // lead among ties.
                    Collections.sort(result, (group, other) -> {
                        if (group.getPostTime() > other.getPostTime())
                            return -1;
                        else if (group.getPostTime() < other.getPostTime())
                            return 1;
                        return 0;
                    });

                    Collections.sort(result, (group, other) -> {
                        if (group.getNotifications().get(0).getNotification().priority > other.getNotifications().get(0).getNotification().priority)
                            return -1;
                        else if (group.getNotifications().get(0).getNotification().priority < other.getNotifications().get(0).getNotification().priority)
                            return 1;
                        return 0;
                    });
                    nlCallback.onGetNL(result);
                } else {
                    // Reached when every input entry was filtered out by putMap.
                    nlCallback.onGetNL(null);
                }

                return null;
            }
        }.execute();
    }

    //utils
    public void putMap(Map<String, ArrayList<StatusBarNotification>> map, StatusBarNotification sbnTemp) {
        ArrayList<StatusBarNotification> sbns = map.get(sbnTemp.getPackageName());

        if (sbns == null)
            sbns = new ArrayList<>();

        if (!TextUtils.isEmpty(sbnTemp.getNotification().extras.getCharSequence("android.title")) || !TextUtils.isEmpty(sbnTemp.getNotification().extras.getCharSequence("android.text"))) {
            sbns.add(sbnTemp);
            map.put(sbnTemp.getPackageName(), sbns);
        }
    }
}
