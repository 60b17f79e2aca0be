/*
 * Loads a list from ChooseAppActivity on a worker thread and fills the activity's adapter with it
 * on the UI thread. Between the two threads, the selected position travels in the activity's
 * selectedPosition field, and onPreExecute runs first on the UI thread.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject;

import android.os.AsyncTask;

import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites.ChooseAppActivity;

import java.util.List;

public class AppListLoaderTask extends AsyncTask<Object, Object, Object> {
    private ChooseAppActivity activity;

    public AppListLoaderTask(ChooseAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        List queryMediaButtonReceivers = this.activity.queryMediaButtonReceivers();
        // The list is returned, so the position has to be stored on the activity for onPostExecute
        // to read.
        this.activity.selectedPosition = ChooseAppActivity.findSelectedPosition(this.activity, queryMediaButtonReceivers);
        return queryMediaButtonReceivers;
    }

    @Override
    public final void onPostExecute(Object obj) {
        List list = (List) obj;
        if (!this.activity.isFinishing()) {
            this.activity.dismissProgress();
            // The progress is dismissed even when the list is null or empty, and in that case the
            // adapter keeps its old data.
            if (list != null && list.size() > 0) {
                this.activity.selectedAppAdapter.setData(list);
                this.activity.selectedAppAdapter.setSelectedPosition(this.activity.selectedPosition);
            }
        }
    }

    @Override
    public final void onPreExecute() {
        ChooseAppActivity.startAct(this.activity);
    }
}
