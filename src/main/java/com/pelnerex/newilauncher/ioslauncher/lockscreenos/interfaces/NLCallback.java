/*
 * Listener that receives a list of Notification models from whoever built them.
 */
package com.pelnerex.newilauncher.ioslauncher.lockscreenos.interfaces;

import com.pelnerex.newilauncher.ioslauncher.lockscreenos.models.Notification;

import java.util.List;

public interface NLCallback {
    void onGetNL(List<Notification> notifications);
}
