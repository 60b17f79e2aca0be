/*
 * Connects SettingControlCenter's annotated fields and row clicks to the views of its layout, and
 * is created when ButterKnife.bind runs. The constructor looks up each view, casts the ones stored
 * in fields, and attaches debouncing listeners that all call target.onClick. unbind reverses this
 * once.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.suke.widget.SwitchButton;

public class SettingControlCenter_ViewBinding implements Unbinder {
    private SettingControlCenter target;
    private View view7f0a0272;
    private View view7f0a0275;
    private View view7f0a0274;

    public SettingControlCenter_ViewBinding(SettingControlCenter target) {
        // Looks up views in the decor view, so it only finds them after setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    public SettingControlCenter_ViewBinding(final SettingControlCenter target, View source) {
        this.target = target;

        View view;
        // If the id is missing from the layout, the lookup fails with an error that includes this
        // description.
        view = Utils.findRequiredView(source, R.id.rl_controller_favorite, "field 'rllFavorite' and method 'onClick'");
        target.rllFavorite = Utils.castView(view, R.id.rl_controller_favorite, "field 'rllFavorite'", RelativeLayout.class);
        // Kept only so that unbind can remove its listener.
        view7f0a0272 = view;
        // The debouncing listener drops rapid repeated clicks, then forwards the view to
        // target.onClick, which dispatches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.swTapOpenPanel = Utils.findRequiredViewAsType(source, R.id.sw_tap_open_panel, "field 'swTapOpenPanel'", SwitchButton.class);
        target.swVibrate = Utils.findRequiredViewAsType(source, R.id.sw_vibrate, "field 'swVibrate'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.rl_vibrate, "method 'onClick'");
        view7f0a0275 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_tap_open_panel, "method 'onClick'");
        view7f0a0274 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingControlCenter target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rllFavorite = null;
        target.swTapOpenPanel = null;
        target.swVibrate = null;

        // Removing the listeners drops the references to target that the anonymous listeners hold.
        view7f0a0272.setOnClickListener(null);
        view7f0a0272 = null;
        view7f0a0275.setOnClickListener(null);
        view7f0a0275 = null;
        view7f0a0274.setOnClickListener(null);
        view7f0a0274 = null;
    }
}
