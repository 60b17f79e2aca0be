/*
 * Lists every launchable activity (ACTION_MAIN with CATEGORY_LAUNCHER). When the user taps one, it
 * is saved through SharePrefer.setMusicPlayer in the same JSON form that ChooseAppActivity uses,
 * so both screens write the same preference. onCreate first fills a banner slot from the static ad
 * fields of Splashscreen_Acticity. It then attaches SelectedFavoriteAppAdapter to the
 * RecyclerView, shows a CustomLoadingDialog and starts GetListFavoriteAppAsyntask with this
 * activity. The dialog stays up until dismissDialogLoading clears it, and onDestroy calls that
 * method through releaseLoadingDialog.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.ShowAds;
import com.pelnerex.newilauncher.ioslauncher.Splashscreen_Acticity;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.adapters.SelectedFavoriteAppAdapter;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.asyntask.GetListFavoriteAppAsyntask;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.ChooseFavoriteAppNotFoundToast;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.FavoriteAppTitleComparator;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.SharePrefer;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.StrObject;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.onStrIntef;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.dialog.CustomLoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ChooseFavoriteAppActivity extends AppCompatActivity implements onStrIntef {
    private static final String TAG = "ChooseFavoriteAppActivity";
    private RecyclerView recyclerView;
    private ImageView imgBack;
    public int selectedPosition = -1;
    public SelectedFavoriteAppAdapter selectedAppAdapter;
    private CustomLoadingDialog customLoadingDialog;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_favorite);


        // The values 2, the text null and the empty string select the in-house banner path, but
        // only 2 shows the image; any other adstatus falls to the network banners below.
        if (Splashscreen_Acticity.adstatus.equals("2") || Splashscreen_Acticity.adstatus.equals("null") || Splashscreen_Acticity.adstatus.equals("") || Splashscreen_Acticity.adstatus.equals(null)) {
            if (Splashscreen_Acticity.adstatus.equals("2")) {
                final ImageView imag = findViewById(R.id.img_ads);
                imag.setVisibility(View.VISIBLE);
                // The image loads only when bannerimg is non-empty and not the text null. The
                // click listener is attached either way and opens bannerurl with ACTION_VIEW; if
                // no app can handle it, the error is caught and logged.
                if (Splashscreen_Acticity.bannerimg != null && !Splashscreen_Acticity.bannerimg.equals("") && !Splashscreen_Acticity.bannerimg.equals("null")) {
                    Glide
                            .with(ChooseFavoriteAppActivity.this)
                            .load(Splashscreen_Acticity.bannerimg)
                            .centerCrop()
                            .into(imag);
                }
                imag.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            ChooseFavoriteAppActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Splashscreen_Acticity.bannerurl)));
                        } catch (ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                        }
                    }
                });
            }
        } else {
            // fbbanner takes precedence over admobbanner; when neither is set, rel_banr is left
            // empty.
            if (Splashscreen_Acticity.fbbanner == null || Splashscreen_Acticity.fbbanner.equals("") || Splashscreen_Acticity.fbbanner.equals("null")) {
                if (Splashscreen_Acticity.admobbanner == null || Splashscreen_Acticity.admobbanner.equals("") || Splashscreen_Acticity.admobbanner.equals("null")) {
                } else {
                    RelativeLayout adcontainer = findViewById(R.id.rel_banr);
                    ShowAds.googlebanner(ChooseFavoriteAppActivity.this, adcontainer);
                }
            } else {
                RelativeLayout adcontainer = findViewById(R.id.rel_banr);
                ShowAds.facebookbanner(ChooseFavoriteAppActivity.this, adcontainer);
            }
        }

        imgBack = findViewById(R.id.iv_back_music_activity);

        recyclerView = findViewById(R.id.rv_music_app);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        selectedAppAdapter = new SelectedFavoriteAppAdapter(this);
        selectedAppAdapter.setListener(this);

        recyclerView.setAdapter(selectedAppAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);

        // initDialogLoading shows the dialog before the list task starts, so it covers the loading
        // time until dismissDialogLoading runs.
        initDialogLoading();

        new GetListFavoriteAppAsyntask(this).execute();
        imgBack.setOnClickListener(view -> finish());
    }

    private void loadParamBackApp() {
    }

    /**
     * Same lookup as ChooseAppActivity.findSelectedPosition, against the same preference, so an
     * app saved from either screen is found here if its class name is in this list. It returns -1
     * for a null or empty list, when nothing is saved, when nothing matches, or when parsing or
     * casting throws.
     */
    public static int findSelectedPosition(ChooseFavoriteAppActivity activity, List appInfoList) {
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
                    StrObject selectedAppInfo = (StrObject) appInfoList.get(i);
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
     * Adds one entry per launcher activity, so an app with several launcher activities appears
     * once for each, and sorts the list with FavoriteAppTitleComparator. An empty list shows
     * ChooseFavoriteAppNotFoundToast through runOnUiThread and is still returned. Any throw shows
     * the toast and returns null, which findSelectedPosition maps to -1.
     */
    @SuppressLint("WrongConstant")
    public List queryLauncherActivities() {
        try {
            PackageManager pm = getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
            List appInfoList = new ArrayList();
            if (resInfos != null && resInfos.size() > 0) {
                for (ResolveInfo info : resInfos) {
                    StrObject appInfo = new StrObject();
                    appInfo.label = info.loadLabel(getPackageManager()).toString();
                    appInfo.packageName = info.activityInfo.packageName;
                    appInfo.className = info.activityInfo.name;
                    appInfoList.add(appInfo);
                }
                Collections.sort(appInfoList, new FavoriteAppTitleComparator(this));
            }
            if (appInfoList.isEmpty()) {
                runOnUiThread(new ChooseFavoriteAppNotFoundToast(this));
            }
            return appInfoList;
        } catch (Throwable th) {
            runOnUiThread(new ChooseFavoriteAppNotFoundToast(this));
        }
        return null;
    }

    private void initDialogLoading() {
        try {
            customLoadingDialog = new CustomLoadingDialog(this);
            customLoadingDialog.setContentText("Loading...");
            customLoadingDialog.setCancelable(true);
            customLoadingDialog.setBackPressed(true);
            // If construction or show throws, the error is only logged. customLoadingDialog is
            // then either null or set but not showing, and dismissDialogLoading handles both
            // cases.
            customLoadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialogLoading() {
        if (customLoadingDialog != null) {
            // Nulling the field makes later calls no-ops, so the onDestroy call after an earlier
            // dismiss does nothing.
            customLoadingDialog.dismiss();
            customLoadingDialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loadParamBackApp();
    }

    public void releaseLoadingDialog() {
        dismissDialogLoading();
    }

    public static void startAct(ChooseFavoriteAppActivity activity) {

    }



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
        releaseLoadingDialog();
        super.onDestroy();
    }
}
