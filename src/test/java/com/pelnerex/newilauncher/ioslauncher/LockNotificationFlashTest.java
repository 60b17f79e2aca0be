/*
 * Checks two lock-screen helpers that report through callbacks: NotificationHelper grouping
 * status-bar notifications, and FlashTask switching the torch through Flash. Each callback stores
 * its value in an AtomicReference. await parks 20 ms at a time and idles the main looper until the
 * reference is non-null, for up to 500 rounds (about 10 s), then fails if it is still null. sbn
 * builds a real StatusBarNotification with a chosen package, id, title and post time.
 */
package com.pelnerex.newilauncher.ioslauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.Process;
import java.util.concurrent.locks.LockSupport;
import android.service.notification.StatusBarNotification;


import com.pelnerex.newilauncher.ioslauncher.lockscreenos.helper.Flash;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.helper.FlashTask;
import com.pelnerex.newilauncher.ioslauncher.lockscreenos.helper.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LockNotificationFlashTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void notificationsGroupedByAppNewestFirstWithoutEmptyOnes() {
        String me = app.getPackageName();
        // The five inputs are two titled notifications of this package, one untitled of this
        // package, one titled of com.other and one untitled of com.empty. Dropping the untitled
        // ones should leave a group for this package and one for com.other.
        ArrayList<StatusBarNotification> list = new ArrayList<>(Arrays.asList(
                sbn("com.other", 1, "a", 100), sbn(me, 2, "b", 200), sbn(me, 3, "c", 300),
                sbn(me, 4, null, 400), sbn("com.empty", 5, null, 500)));
        AtomicReference<List<com.pelnerex.newilauncher.ioslauncher.lockscreenos.models.Notification>> result = new AtomicReference<>();
        NotificationHelper.get().getNotification(list, result::set);
        await(result);
        assertEquals(2, result.get().size());
        // The first group's post time is its newest kept item (300, not the untitled 400). Within
        // the group, ids run newest first: 3, then 2.
        assertEquals(300, result.get().get(0).getPostTime());
        assertEquals(Arrays.asList(3, 2), Arrays.asList(result.get().get(0).getNotifications().get(0).getId(),
                result.get().get(0).getNotifications().get(1).getId()));
        // The com.other group holds its single notification.
        assertEquals(1, result.get().get(1).getSize());
    }

    @Test
    public void flashTaskTurnsTorchOnAndReportsIt() {
        CameraManager cameraManager = app.getSystemService(CameraManager.class);
        AtomicReference<Boolean> result = new AtomicReference<>();
        new FlashTask(new Flash(app), result::set).execute();
        await(result);
        // With no camera registered, Flash must report false.
        assertFalse(result.get());
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Camera "0" is given a flash unit so the second run can switch the torch on.
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameraManager).addCamera("0", characteristics);
        // Cleared so await waits for the second callback instead of returning at once with the
        // first result.
        result.set(null);
        new FlashTask(new Flash(app), result::set).execute();
        await(result);
        assertTrue(result.get());
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
    }

    private StatusBarNotification sbn(String pkg, int id, String title, long postTime) {
        Notification n = new Notification.Builder(app, "c").setContentTitle(title).build();
        // Key and op package are both pkg, with tag null, the test's own uid and user, no override
        // group, and the given post time.
        return new StatusBarNotification(pkg, pkg, id, null, Process.myUid(), 0, n, Process.myUserHandle(), null, postTime);
    }

    private static void await(AtomicReference<?> result) {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            LockSupport.parkNanos(20_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Turns a timeout into a test failure.
        assertTrue(result.get() != null);
    }
}
