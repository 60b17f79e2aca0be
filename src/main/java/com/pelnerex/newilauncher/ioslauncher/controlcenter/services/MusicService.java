/*
 * Exposes a MyPlayer to bound clients. Binding creates the player and returns a MyBinder whose
 * getService hands back this service. Each playback method then forwards to that player. The
 * player exists only once onBind has run, so clients must bind before calling any of these
 * methods; unbinding and destruction both stop playback.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.pelnerex.newilauncher.ioslauncher.controlcenter.controller.MyPlayer;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.models.MusicModels;

import java.util.ArrayList;

public class MusicService extends Service {

    public class MyBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    private IBinder iBinder;
    private MyPlayer myPlayer;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        myPlayer = new MyPlayer(this);
        iBinder = new MyBinder();
        return iBinder;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        myPlayer.stop();                //Không cho hat khi cuc ung dung
        return super.onUnbind(intent);

    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * Like each delegate below, this throws if called before onBind, because myPlayer is still
     * null until then.
     */
    public int getState() {
        return myPlayer.getPlayState();
    }

    public void setArrMusic(ArrayList<MusicModels> arr) {
        myPlayer.setArrMusic(arr);
    }

    public int getMusicIndex() {
        return myPlayer.getCurrentIndex();
    }

    public void next() {
        myPlayer.next();
    }

    public void preview() {
        myPlayer.preview();
    }

    public void pauseMusic() {
        myPlayer.pause();
    }

    public void resumeMusic() {
        myPlayer.resume();
    }

    public void nextTo(int index) {
        myPlayer.nextTo(index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a service that was started but not bound, because the player is
        // created only in onBind.
        if (myPlayer != null) {
            myPlayer.stop();
        }
    }
}
