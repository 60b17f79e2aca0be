/*
 * Beyond driving volumes, it forwards each bar's touch state to one optional
 * OnTouchSeekBarInterface and forwards container taps to OnCheckVolume. All wiring happens once,
 * in the constructor. The bars show the volumes read at that moment and are not refreshed later by
 * this class. Each bar's range is taken from its stream's maximum, so bar progress is the stream's
 * volume index itself.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.musicplayer;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.pelnerex.newilauncher.ioslauncher.R;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.widget.ColorPickerSeekBar;

/**
 * Fills three seek bars from AudioManager for the system, music and ring streams, and a change on
 * a bar sets its stream's volume. The passed-in view must hold the container and all three bar ids.
 */
public class VolumeController extends View {
    private Context mContext;
    private View mView;

    /**
     * These are public, so outside code can read or move the bars. Any progress change made that
     * way also reaches setStreamVolume.
     */
    public ColorPickerSeekBar sbVolumeControlSystem, sbVolumeControlMusic, sbVolumeControlRing;

    private AudioManager audioManager;

    private LinearLayout mLinearLayout;
    public OnCheckVolume checkVolume;

    /**
     * findViews runs before the constructor returns, so AudioManager and every listener are in
     * place as soon as the object exists.
     */
    public VolumeController(Context context, View view) {
        super(context);
        this.mContext=context;
        this.mView=view;
        findViews();
    }

    private void findViews(){
        mLinearLayout= mView.findViewById(R.id.lnl_volume_control);
        sbVolumeControlSystem = mView.findViewById(R.id.sb_volume_control_system);
        sbVolumeControlMusic = mView.findViewById(R.id.sb_volume_control_music);
        sbVolumeControlRing = mView.findViewById(R.id.sb_volume_control_ring);

        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        // The max is set before the progress so the current volume is not clamped to the bar's old
        // range. For example, if the music stream's maximum is 15 and its volume is 7, the bar
        // becomes 7 out of 15.
        sbVolumeControlSystem.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
        sbVolumeControlSystem.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));

        sbVolumeControlMusic.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        sbVolumeControlMusic.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        sbVolumeControlRing.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
        sbVolumeControlRing.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));


        // Listeners are attached only after the initial setProgress calls, so filling the bars
        // does not write volumes back. Later, fromUser is ignored, so programmatic changes also
        // set the volume. Flags 0 asks for no system volume UI or sound.
        sbVolumeControlSystem.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        sbVolumeControlMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        sbVolumeControlRing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // checkVolume is called without a null check, so it must be assigned before the container
        // can be tapped.
        mLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVolume.checkVolume(true);
            }
        });

        // All three bars feed the same callback, so the receiver learns that a bar is touched or
        // released but not which one. The null check lets the callback be set, or left unset, at
        // any time.
        sbVolumeControlSystem.setChageTouchListenner(new ColorPickerSeekBar.changeTouch() {
            @Override
            public void change(boolean b) {
                if (mTouchSeekBarInterface !=null){
                    mTouchSeekBarInterface.touchSeekbar(b);
                }
            }
        });
        sbVolumeControlMusic.setChageTouchListenner(new ColorPickerSeekBar.changeTouch() {
            @Override
            public void change(boolean b) {
                if (mTouchSeekBarInterface !=null){
                    mTouchSeekBarInterface.touchSeekbar(b);
                }
            }
        });
        sbVolumeControlRing.setChageTouchListenner(new ColorPickerSeekBar.changeTouch() {
            @Override
            public void change(boolean b) {
                if (mTouchSeekBarInterface !=null){
                    mTouchSeekBarInterface.touchSeekbar(b);
                }
            }
        });
    }
    public  interface  OnCheckVolume{
        public void  checkVolume(boolean b);
    }
    /**
     * Gets the boolean that ColorPickerSeekBar passes through its changeTouch callback.
     */
    public interface OnTouchSeekBarInterface{
        public void touchSeekbar(boolean touch);
    }
    public OnTouchSeekBarInterface mTouchSeekBarInterface;

    public void setTouchSeekBarInterface(OnTouchSeekBarInterface touchSeekBarInterface) {
        this.mTouchSeekBarInterface = touchSeekBarInterface;
    }
}
