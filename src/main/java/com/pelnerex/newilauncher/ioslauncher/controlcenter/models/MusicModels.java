package com.pelnerex.newilauncher.ioslauncher.controlcenter.models;

import android.graphics.Bitmap;

/**
 * One audio track read from MediaStore by LoadAllMusicAsyntask. path is the file path that
 * MyPlayer plays; duration is in milliseconds, kept as text. albumArt is not read by the loader
 * (it passes null); the card loads album art from albumID instead.
 */
public class MusicModels {
    private String songName;
    private String path;
    private String duration;
    private String artist;
    private String displayName;
    private int albumID;
    private Bitmap albumArt;

    public MusicModels(String songName, String path, String duration, String artist, String displayName, int albumID, Bitmap albumArt) {
        this.songName = songName;
        this.path = path;
        this.duration = duration;
        this.artist = artist;
        this.displayName = displayName;
        this.albumID = albumID;
        this.albumArt = albumArt;
    }

    public String getSongName() {
        return songName;
    }

    public String getPath() {
        return path;
    }

    public int getAlbumID() {
        return albumID;
    }
}
