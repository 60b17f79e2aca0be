/*
 * Loads a list from ChooseFavoriteAppActivity off the UI thread and shows it in that activity's
 * adapter. AsyncTask runs onPreExecute on the UI thread, then doInBackground on a worker thread,
 * then onPostExecute on the UI thread with the returned list.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.asyntask;

import android.os.AsyncTask;

import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites.ChooseFavoriteAppActivity;

import java.util.List;

public class GetListFavoriteAppAsyntask extends AsyncTask<Object, Object, Object> {
    private ChooseFavoriteAppActivity chooseAppActivity;

    public GetListFavoriteAppAsyntask(ChooseFavoriteAppActivity chooseAppActivity) {
        this.chooseAppActivity = chooseAppActivity;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        List queryLauncherActivities = chooseAppActivity.queryLauncherActivities();
        // The selected position is carried to onPostExecute through the activity's field, since
        // the task's result holds the list.
        chooseAppActivity.selectedPosition = ChooseFavoriteAppActivity.findSelectedPosition(chooseAppActivity, queryLauncherActivities);
        return queryLauncherActivities;
    }

    @Override
    public final void onPostExecute(Object obj) {
        List list = (List) obj;
        // Nothing is touched once the activity is finishing, and the loading dialog is released
        // before the list check, so it also closes when the list is null or empty.
        if (!chooseAppActivity.isFinishing()) {
            chooseAppActivity.releaseLoadingDialog();
            if (list != null) {
                if (list.size() > 0) {
                    chooseAppActivity.selectedAppAdapter.setData(list);
                    chooseAppActivity.selectedAppAdapter.setSelectedPosition(chooseAppActivity.selectedPosition);
                }
            }
        }
    }

    @Override
    public final void onPreExecute() {
        ChooseFavoriteAppActivity.startAct(chooseAppActivity);
    }
}
