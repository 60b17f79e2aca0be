/*
 * Lists the apps that have a broadcast receiver for ACTION_MEDIA_BUTTON and saves the one the user
 * taps as the music player in SharePrefer. onCreate attaches SelectedAppAdapter to the
 * RecyclerView, with this activity as its onStrIntef listener, and starts GetListAppAsyntask with
 * this activity. queryMediaButtonReceivers builds the sorted StrObject list, findSelectedPosition
 * finds the saved entry, and startAct and dismissProgress show and hide a CustomProgress. The
 * saved value is a JSON object with app, pkg and name keys, and only name is read back.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.adapters.SelectedAppAdapter;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.asyntask.GetListAppAsyntask;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.AppTitleComparator;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.ChooseAppNotFoundToast;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.CustomProgress;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.SharePrefer;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.StrObject;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.onStrIntef;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.dialog.CustomLoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ChooseAppActivity extends AppCompatActivity implements onStrIntef {
    private static final String TAG = "ChooseAppActivity";
    private RecyclerView recyclerView;
    private ImageView imgBack;
    /**
     * -1 means no selection, which is the same value findSelectedPosition returns when nothing
     * matches.
     */
    public int selectedPosition = -1;
    public SelectedAppAdapter selectedAppAdapter;
    private CustomProgress customProgress;
    private CustomLoadingDialog customLoadingDialog;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_music);
        imgBack = findViewById(R.id.iv_back_music_activity);

        recyclerView = findViewById(R.id.rv_music_app);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        selectedAppAdapter = new SelectedAppAdapter(this);
        selectedAppAdapter.setListener(this);

        recyclerView.setAdapter(selectedAppAdapter);

        // The loading dialog is configured here but is not shown by this class.
        initDialogLoading();

        new GetListAppAsyntask(this).execute();

        imgBack.setOnClickListener(view -> finish());
    }

    /**
     * Returns the index of the entry matching the "name" key of the saved player JSON. It returns
     * -1 for a null or empty list, when nothing is saved, when no entry matches, or when parsing
     * throws.
     */
    public static int findSelectedPosition(ChooseAppActivity activity, List appInfoList) {
        if (appInfoList == null) {
            return -1;
        }
        if (appInfoList.size() > 0) {
            try {
                String musicPlayer = SharePrefer.getInstance().getMusicPlayer();
                if (TextUtils.isEmpty(musicPlayer)) {
                    return -1;
                }
                JSONObject jsonObject = new JSONObject(musicPlayer);
                String packageNameCurrent = jsonObject.optString("name");
                for (int i = 0; i < appInfoList.size(); i++) {
                    // Entries must be StrObject; any other type throws ClassCastException, which
                    // the catch turns into -1.
                    StrObject selectedAppInfo = (StrObject) appInfoList.get(i);
                    // The stored name key is compared with className, not the package name,
                    // because onAppSelected saves className under that key.
                    if (packageNameCurrent.equals(selectedAppInfo.className)) {
                        return i;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Each resolved receiver becomes one StrObject, so an app with several media-button receivers
     * appears once per receiver. The list is sorted with AppTitleComparator. An empty list shows
     * ChooseAppNotFoundToast through runOnUiThread, so this method can run off the main thread.
     * Any throw also shows the toast and returns null.
     */
    @SuppressLint("WrongConstant")
    public List queryMediaButtonReceivers() {
        try {
            PackageManager pm = getPackageManager();
            final Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            final List<ResolveInfo> receiversList = pm.queryBroadcastReceivers(intent, 0);
            List appInfoList = new ArrayList();
            if (receiversList != null && receiversList.size() > 0) {
                for (ResolveInfo info : receiversList) {
                    StrObject appInfo = new StrObject();
                    appInfo.label = info.loadLabel(getPackageManager()).toString();
                    appInfo.packageName = info.activityInfo.packageName;
                    appInfo.className = info.activityInfo.name;
                    appInfoList.add(appInfo);
                }
                Collections.sort(appInfoList, new AppTitleComparator(this));
            }
            if (appInfoList.isEmpty()) {
                runOnUiThread(new ChooseAppNotFoundToast(this));
            }
            return appInfoList;
        } catch (Throwable th) {
            runOnUiThread(new ChooseAppNotFoundToast(this));
        }
        return null;
    }

    private void initDialogLoading() {
        try {
            customLoadingDialog = new CustomLoadingDialog(this);
            customLoadingDialog.setContentText("Loading...");
            customLoadingDialog.setCancelable(true);
            customLoadingDialog.setBackPressed(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The CustomProgress is created once per activity, made non-cancelable and reused by later
     * calls; dismissProgress hides it.
     */
    public static void startAct(ChooseAppActivity activity) {
        if (activity.customProgress == null) {
            activity.customProgress = new CustomProgress(activity);
            activity.customProgress.setCancelable(false);
        }
        activity.customProgress.show();
    }

    public void dismissProgress() {
        // Both checks make this a no-op when startAct has not run or the dialog is already hidden.
        // onDestroy calls it so no dialog is left attached to a finishing window.
        if (customProgress != null) {
            if (customProgress.isShowing()) {
                customProgress.dismiss();
            }
        }
    }


    /**
     * A tap overwrites the saved player JSON but does not finish the activity. If a put throws,
     * setMusicPlayer is skipped and the error is dropped.
     */
    @Override
    public final void onAppSelected(StrObject music) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("app", music.label);
            jsonObject.put("pkg", music.packageName);
            jsonObject.put("name", music.className);

            SharePrefer.getInstance().setMusicPlayer(jsonObject.toString());

            Log.e(TAG, "Click_Item: " + music);

        } catch (Throwable e) {
            e.getMessage();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }
}
