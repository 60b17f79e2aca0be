package com.pelnerex.newilauncher.ioslauncher.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import androidx.core.content.ContextCompat;

import com.pelnerex.newilauncher.ioslauncher.model.ContactModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactUtil {

    /**
     * The device's contacts that have a phone number, sorted by name, one entry per contact (its
     * first number). Without READ_CONTACTS the list is empty.
     */
    public static List<ContactModel> getContacts(Context context) {
        List<ContactModel> contacts = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return contacts;
        }
        String[] projection = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI};
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, projection, null, null, Phone.DISPLAY_NAME + " ASC");
        if (cursor == null) {
            return contacts;
        }
        Set<Long> seen = new HashSet<>();
        while (cursor.moveToNext()) {
            if (seen.add(cursor.getLong(0))) {
                String name = cursor.getString(1);
                String number = cursor.getString(2);
                String photo = cursor.getString(3);
                // A contact saved without a name is shown by its number.
                contacts.add(new ContactModel(name == null ? number : name, number, photo == null ? null : Uri.parse(photo)));
            }
        }
        cursor.close();
        return contacts;
    }
}
