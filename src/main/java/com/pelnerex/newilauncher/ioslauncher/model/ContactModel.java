package com.pelnerex.newilauncher.ioslauncher.model;

import android.net.Uri;

/**
 * A contact shown in the widget page's contacts row: display name, one phone number and the photo
 * URI (null when the contact has no photo).
 */
public class ContactModel {
    public String name;
    public String mobileNumber;
    public Uri photo;

    public ContactModel(String name, String mobileNumber, Uri photo) {
        this.name = name;
        this.mobileNumber = mobileNumber;
        this.photo = photo;
    }
}
