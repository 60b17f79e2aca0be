/*
 * Click callback for a contact, given the whole list and the tapped index.
 */
package com.pelnerex.newilauncher.ioslauncher.interfaces;

import com.pelnerex.newilauncher.ioslauncher.model.ContactModel;

import java.util.List;

public interface ItemContactClick {
    void onItemContactClick(List<ContactModel> list, int pos);
}
