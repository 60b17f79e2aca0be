/*
 * Loads a list from ChooseAppActivity off the UI thread and shows it in that activity's adapter.
 * AsyncTask runs onPreExecute on the UI thread, then doInBackground on a worker thread, then
 * onPostExecute on the UI thread with doInBackground's return value.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.asyntask;

import android.os.AsyncTask;

import com.pelnerex.newilauncher.ioslauncher.controlcenter.ui.activites.ChooseAppActivity;

import java.util.List;

public class GetListAppAsyntask extends AsyncTask<Object, Object, Object>{
    private ChooseAppActivity chooseAppActivity;

    public GetListAppAsyntask(ChooseAppActivity chooseAppActivity) {
        this.chooseAppActivity = chooseAppActivity;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        List queryMediaButtonReceivers = chooseAppActivity.queryMediaButtonReceivers();
        // The position goes into the activity's field rather than the result, because the single
        // result slot already carries the list.
        chooseAppActivity.selectedPosition = ChooseAppActivity.findSelectedPosition(chooseAppActivity, queryMediaButtonReceivers);
        return queryMediaButtonReceivers;
    }

    @Override
    public final void onPostExecute(Object obj) {
        List list = (List) obj;
        // All UI work is skipped while the activity is closing, and a null or empty list leaves
        // the adapter as it was.
        if (!chooseAppActivity.isFinishing()) {
            chooseAppActivity.dismissProgress();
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
        ChooseAppActivity.startAct(chooseAppActivity);
    }
}
