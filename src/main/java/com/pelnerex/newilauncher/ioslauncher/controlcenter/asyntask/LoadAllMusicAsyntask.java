/*
 * Reads audio entries from the device media store on a background thread and delivers them to a
 * listener on the UI thread. doInBackground fills arrayMusic through initArrMusic, and
 * onPostExecute passes that same list to the OnLoadListMusicListener if one was given. The two
 * branches of initArrMusic run the same query and loop, and differ only in whether a runtime
 * permission check gates them.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.asyntask;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;

import com.pelnerex.newilauncher.ioslauncher.controlcenter.models.MusicModels;

import java.util.ArrayList;

public class LoadAllMusicAsyntask extends AsyncTask<String, String, String> {
    /**
     * Holds the loaded tracks and is cleared at the start of each query. The listener receives
     * this list object itself, not a copy.
     */
    private ArrayList<MusicModels> arrayMusic = new ArrayList<>();
    private Context mContext;
    private OnLoadListMusicListener mLoadListMusicListener;

    /**
     * Called once per completed run on the UI thread. The list is never null, because the field is
     * created with the task.
     */
    public interface OnLoadListMusicListener {
        void onPostExcute(ArrayList<MusicModels> list);
    }


    public LoadAllMusicAsyntask(Context context, OnLoadListMusicListener onLoadListMusicListener) {
        this.mContext = context;
        this.mLoadListMusicListener = onLoadListMusicListener;
    }

    @Override
    public String doInBackground(final String... params) {
        initArrMusic();
        // The String result is unused, and the tracks travel through the arrayMusic field instead.
        return null;
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        if (this.mLoadListMusicListener != null) {
            this.mLoadListMusicListener.onPostExcute(arrayMusic);
        }
    }

    // Tracks shorter than 10 seconds are skipped.
    public void initArrMusic() {
        // Below API 23 the storage permission is granted at install, so no runtime check runs.
        // From 23 on, nothing is loaded unless READ_EXTERNAL_STORAGE is granted, and arrayMusic
        // stays empty.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            // The column indices below are looked up by position in this array, so reordering it
            // means changing the matching lookups too.
            String[] projection = new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.AudioColumns.DISPLAY_NAME, MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ALBUM_ID};
            Cursor cursor = this.mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null, null);
            // isAfterLast is true for an empty cursor, so with no rows the loop body never runs
            // and the list stays cleared.
            cursor.moveToFirst();
            this.arrayMusic.clear();
            int pathColumn = cursor.getColumnIndex(projection[0]);
            int displayNameColumn = cursor.getColumnIndex(projection[1]);
            int durationColumn = cursor.getColumnIndex(projection[2]);
            int artistColumn = cursor.getColumnIndex(projection[3]);
            int titleColumn = cursor.getColumnIndex(projection[4]);
            int albumIdColumn = cursor.getColumnIndex(projection[5]);
            while (!cursor.isAfterLast()) {
                // Duration is in milliseconds, so a 9500 ms clip is skipped and a 10000 ms track
                // is kept.
                if (cursor.getInt(durationColumn) >= 10000) {
                    // The duration is stored in its text form, and the last argument is always
                    // null here.
                    this.arrayMusic.add(new MusicModels(cursor.getString(titleColumn), cursor.getString(pathColumn), cursor.getString(durationColumn), cursor.getString(artistColumn), cursor.getString(displayNameColumn), cursor.getInt(albumIdColumn), null));
                    // Both branches advance the cursor, so each row is visited once and the loop
                    // ends after the last row.
                    cursor.moveToNext();
                } else {
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } else if (ActivityCompat.checkSelfPermission(this.mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            String[] projection = new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.AudioColumns.DISPLAY_NAME, MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ALBUM_ID};
            Cursor cursor = this.mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null, null);
            cursor.moveToFirst();
            this.arrayMusic.clear();
            int pathColumn = cursor.getColumnIndex(projection[0]);
            int displayNameColumn = cursor.getColumnIndex(projection[1]);
            int durationColumn = cursor.getColumnIndex(projection[2]);
            int artistColumn = cursor.getColumnIndex(projection[3]);
            int titleColumn = cursor.getColumnIndex(projection[4]);
            int albumIdColumn = cursor.getColumnIndex(projection[5]);
            while (!cursor.isAfterLast()) {
                if (cursor.getInt(durationColumn) >= 10000) {
                    this.arrayMusic.add(new MusicModels(cursor.getString(titleColumn), cursor.getString(pathColumn), cursor.getString(durationColumn), cursor.getString(artistColumn), cursor.getString(displayNameColumn), cursor.getInt(albumIdColumn), null));
                    cursor.moveToNext();
                } else {
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
    }

}
