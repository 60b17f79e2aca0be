package com.pelnerex.newilauncher.ioslauncher.permissions;

import android.app.Activity;
import android.widget.Toast;

import com.pelnerex.newilauncher.ioslauncher.R;

/**
 * Feedback for the launcher's runtime permission requests.
 */
public class Permissions {
    private final Activity mActivity;

    public Permissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * Tells the user that without the location permission the weather cannot be shown.
     */
    public void permissionDenied() {
        Toast.makeText(mActivity, R.string.location_permission_denied, Toast.LENGTH_LONG).show();
    }
}
