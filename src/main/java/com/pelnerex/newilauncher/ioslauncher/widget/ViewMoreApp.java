/*
 * Builds a tile showing an Item's label and icon inside a shimmer ribbon that reacts to taps. The
 * constructor inflates the layout and then calls initView to bind the item. Action 8 gets the
 * launcher's own icon, and action 9 stops binding so the tile stays as inflated. A tap plays a
 * scale animation, and for action 8 the settings screen opens after it.
 */
package com.pelnerex.newilauncher.ioslauncher.widget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.activity.HomeActivity;
import com.pelnerex.newilauncher.ioslauncher.activity.SettingLauncherActivity;
import com.pelnerex.newilauncher.ioslauncher.manager.Setup;
import com.pelnerex.newilauncher.ioslauncher.model.Item;
import com.pelnerex.newilauncher.ioslauncher.util.Tool;
import com.skydoves.androidribbon.RibbonView;
import com.skydoves.androidribbon.ShimmerRibbonView;

public class ViewMoreApp extends FrameLayout {


    public Item mItem;
    public ShimmerRibbonView mShimmerRibbonView;
    public RelativeLayout rllApp;


    private TextView mTvAppName;
    /**
     * Counts taps from the click listener; the shimmer stops when this reaches exactly 2, and
     * later taps leave it stopped.
     */
    public int count = 0;

    public ViewMoreApp(Context context, Item item) {
        super(context);
        mItem = item;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root must come before initView, whose findViewById calls
        // search the inflated children.
        inflater.inflate(R.layout.view_more_app, this);
        initView();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void initView() {
        mShimmerRibbonView = this.findViewById(R.id.img_icon_app);
        rllApp = this.findViewById(R.id.rll_app);
        mTvAppName = findViewById(R.id.tv_app_name);
        // A null item leaves the tile as inflated, with no label, ribbon or click handling.
        if (mItem == null)
            return;
        // action 8 opens the launcher settings
        if (mItem.getActionValue() == 8){
            mItem.setIcon(ContextCompat.getDrawable(Setup.appContext(), R.drawable.icon));
            mItem.setLabel(mItem.getLabel());
        } else if (mItem.getActionValue() == 9){
            return;
        }
        Log.e("xxx2", "initView: " + mItem.getLabel());
        mTvAppName.setText(mItem.getLabel());
        mShimmerRibbonView.setRibbon(new RibbonView.Builder(getContext())
                .setRibbonDrawable(mItem.getIcon())
                .build());

        mShimmerRibbonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                count++;
                Tool.createScaleInScaleOutAnim(rllApp, new Runnable() {
                    @Override
                    public void run() {
                        // Runs as the animation's completion callback, so settings open only after
                        // the scale effect; the home activity's static launcher reference serves
                        // as the context.
                        if (mItem.getActionValue() == 8){
                            HomeActivity._launcher.startActivity(new Intent(HomeActivity._launcher, SettingLauncherActivity.class));
                        }
                    }
                });
                if (count == 2){
                    mShimmerRibbonView.stopShimmer();
                }
            }
        });
    }
}
