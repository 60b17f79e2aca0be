/*
 * Wires six timeout rows and their container, all found inside a view the caller supplies, to one
 * click handler. Tapping a row maps it to an index from 0 to 5 and writes the matching screen-off
 * timeout to system settings. Every tap, including one on the container, then reports true to the
 * registered OnCheckTimOut. The callback must be set through setmOnCheckTimOut before the first
 * tap, because onClick calls it without a null check.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.musicplayer;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnerex.newilauncher.ioslauncher.R;

public class TimeOutScreen extends View implements View.OnClickListener {
    private Context mContext;
    private View mView;

    private TextView tvTimeOut15s, tvTimeOut30s, tvTimeOut1m, tvTimeOut2m, tvTimeOut10m, tvTimeOut20m;
    private LinearLayout mLinearLayout;
    private OnCheckTimOut mOnCheckTimOut;
    /**
     * The passed view must already hold all seven ids, because iniView runs here and calls
     * setOnClickListener on each lookup result.
     */
    public TimeOutScreen(Context context, View view) {
        super(context);
        this.mContext=context;
        this.mView=view;
        iniView();
    }

    public void iniView(){
        tvTimeOut15s = mView.findViewById(R.id.tv_time_out_15s);
        tvTimeOut30s = mView.findViewById(R.id.tv_time_out_30s);
        tvTimeOut1m = mView.findViewById(R.id.tv_time_out_1m);
        tvTimeOut2m = mView.findViewById(R.id.tv_time_out_2m);
        tvTimeOut10m = mView.findViewById(R.id.tv_time_out_10m);
        tvTimeOut20m = mView.findViewById(R.id.tv_time_out_20m);
        mLinearLayout= mView.findViewById(R.id.lnl_timeout);
        mLinearLayout.setOnClickListener(this);

        tvTimeOut15s.setOnClickListener(this);
        tvTimeOut30s.setOnClickListener(this);
        tvTimeOut1m.setOnClickListener(this);
        tvTimeOut2m.setOnClickListener(this);
        tvTimeOut10m.setOnClickListener(this);
        tvTimeOut20m.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Rows map to indexes in ascending order of duration. The default case is reached by the
        // lnl_timeout container, which only notifies and writes no setting.
        switch (view.getId()) {

            case R.id.tv_time_out_15s:
                setTimeout(0);
                mOnCheckTimOut.CheckTimeOut(true);
                break;
            case R.id.tv_time_out_30s:
                setTimeout(1);
                mOnCheckTimOut.CheckTimeOut(true);
                break;
            case R.id.tv_time_out_1m:
                setTimeout(2);
                mOnCheckTimOut.CheckTimeOut(true);
                break;
            case R.id.tv_time_out_2m:
                setTimeout(3);
                mOnCheckTimOut.CheckTimeOut(true);
                break;
            case R.id.tv_time_out_10m:
                setTimeout(4);
                mOnCheckTimOut.CheckTimeOut(true);

                break;
            case R.id.tv_time_out_20m:
                setTimeout(5);
                mOnCheckTimOut.CheckTimeOut(true);
                break;
            default:
                mOnCheckTimOut.CheckTimeOut(true);
                break;
        }
    }
    /**
     * Maps a row index 0..5 to milliseconds. For example, index 3 gives 2*60*1000 = 120000, and
     * index 5 gives 20*60*1000 = 1200000. Any other index leaves -1, and that is the value
     * written.
     */
    private void setTimeout(int value) {
        int timeoutMillis = -1;
        switch (value) {
            case 0:
                timeoutMillis = 15 * 1000;
                break;
            case 1:
                timeoutMillis = 30 * 1000;
                break;
            case 2:
                timeoutMillis= 60*1000;
                break;
            case 3:
                timeoutMillis= 2*60*1000;
                break;
            case 4:
                timeoutMillis= 10*60*1000;
                break;
            case 5:
                timeoutMillis= 20*60*1000;
                break;
        }
        // Settings.System.canWrite exists from API 23, so below that nothing is written. Without
        // the write-settings grant, the write is also skipped silently, and the caller's callback
        // still gets true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(mContext)) {
                // The value is in milliseconds. For example, a tap on the 30s row passes index 1,
                // which stores 30000.
                Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeoutMillis);
            }
        }


    }
    /**
     * Every call in onClick passes true, whatever row was tapped and whether or not the setting
     * was written.
     */
    public  interface OnCheckTimOut{
        void CheckTimeOut(boolean b);
    }
    /**
     * Replaces any earlier callback. Only one listener is held at a time.
     */
    public void setmOnCheckTimOut(OnCheckTimOut mOnCheckTimOut) {
        this.mOnCheckTimOut = mOnCheckTimOut;
    }
}
