package com.pelnerex.newilauncher.ioslauncher.controlcenter.controller;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.pelnerex.newilauncher.ioslauncher.controlcenter.models.MusicModels;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays arrMusic through a single MediaPlayer. playState is -1 before the first play or after a
 * track failed to open, 0 while playing, 1 when paused and 2 when stopped.
 */
public class MyPlayer {
  private ArrayList<MusicModels> arrMusic;
  private int currentIndex = 0;
  private int currentLength;
  private Context mContext;
  private MediaPlayer mediaPlayer = new MediaPlayer();
  private int playState = -1;

  public MyPlayer(Context context) {
    this.mContext = context;
  }

  public int getPlayState() {
    return this.playState;
  }

  public void setArrMusic(ArrayList<MusicModels> arrayList) {
    this.arrMusic = arrayList;
  }

  public int getDuration() {
    return this.mediaPlayer.getDuration();
  }

  public int getCurrentIndex() {
    return this.currentIndex;
  }

  public void play() {
    // stop released the player, so a new one is taken after it. reset returns the player to idle
    // so that setDataSource accepts a new source.
    if (this.playState == 2) {
      this.mediaPlayer = new MediaPlayer();
    }
    this.mediaPlayer.reset();
    Uri uri = Uri.parse(this.arrMusic.get(this.currentIndex).getPath());
    try {
      this.mediaPlayer.setDataSource(this.mContext, uri);
      this.mediaPlayer.prepare();
      this.playState = 0;
      this.mediaPlayer.start();
    } catch (IOException e) {
      e.printStackTrace();
      this.playState = -1;
    }
  }

  public void nextTo(int index) {
    // An index at or beyond the list size is ignored.
    if (index < this.arrMusic.size()) {
      this.currentIndex = index;
      play();
    }
  }

  public void next() {
    // After the last track this wraps to index 0.
    if (this.currentIndex == this.arrMusic.size() - 1) {
      this.currentIndex = 0;
    } else {
      this.currentIndex++;
    }
    play();
  }

  public void preview() {
    // Before the first track this wraps to the last one: with 5 tracks, index 0 becomes 4.
    if (this.currentIndex == 0) {
      this.currentIndex = this.arrMusic.size() - 1;
    } else {
      this.currentIndex--;
    }
    play();
  }

  public void stop() {
    this.playState = 2;
    this.mediaPlayer.release();
  }

  public void pause() {
    if (this.mediaPlayer.isPlaying()) {
      // The saved position is what resume seeks back to.
      this.currentLength = this.mediaPlayer.getCurrentPosition();
      this.mediaPlayer.pause();
      this.playState = 1;
    }
  }

  public void resume() {
    if (!this.mediaPlayer.isPlaying()) {
      this.mediaPlayer.seekTo(this.currentLength);
      this.mediaPlayer.start();
      this.playState = 0;
    }
  }
}
