/*
 * Runs flash.on() on an AsyncTask background thread and passes its Boolean result to a Listen
 * callback, which AsyncTask invokes on the main thread through onPostExecute.
 */
package com.pelnerex.newilauncher.ioslauncher.lockscreenos.helper;

import android.os.AsyncTask;

public class FlashTask extends AsyncTask<Void, Void, Boolean> {
    private Flash flash;
    private Listen listen;


    public FlashTask(Flash flash, Listen listen) {
        this.flash = flash;
        this.listen = listen;
    }

    @Override
    public Boolean doInBackground(Void... params) {

        flash.on();
        return flash.on();
    }

    @Override
    public void onPostExecute(Boolean on) {
        super.onPostExecute(on);

        listen.flashOn(on);
    }

    public interface Listen {
        void flashOn(Boolean flashOn);
    }
}
