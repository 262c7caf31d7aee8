/*
 * Reads the name and number of every phone entry from the contacts provider and lists them. The
 * static readContacts is the shared query, and GetAuthCodeActivity calls it too.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.entity.LocalContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone's contacts (name and number); they are read by LocalContactsLoadTask.
 */
public class LocalContactsActivity extends TecBaseActivity {

    /**
     * Shared by reference with contactsAdapter: fill this list, and do not replace it.
     */
    List<LocalContact> contacts = new ArrayList<LocalContact>();
    LocalContactsAdapter contactsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_contacts);
        contactsAdapter = new LocalContactsAdapter(this, contacts);
        ((ListView) findViewById(R.id.lv_contacts)).setAdapter(contactsAdapter);
        showProgressDialog();
        new LocalContactsLoadTask(this).execute();
    }

    /** Runs on the task's worker thread. */
    List<LocalContact> loadContacts() {
        return readContacts(getContentResolver());
    }

    /**
     * One entry per phone number, ordered by name; null when the address book cannot be read.
     */
    static List<LocalContact> readContacts(ContentResolver resolver) {
        Cursor cursor;
        try {
            // Sorting by DISPLAY_NAME in the query gives the name order. A contact with two
            // numbers yields two rows with the same name.
            cursor = resolver.query(Phone.CONTENT_URI,
                    new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME);
        } catch (SecurityException e) {
            // READ_CONTACTS not granted
            return null;
        }
        // A provider can return a null cursor, which is treated the same as the permission
        // failure.
        if (cursor == null) {
            return null;
        }
        List<LocalContact> list = new ArrayList<LocalContact>();
        try {
            while (cursor.moveToNext()) {
                LocalContact contact = new LocalContact();
                // Columns 0 and 1 follow the projection order above: name, then number.
                contact.name = cursor.getString(0);
                contact.phone = cursor.getString(1);
                list.add(contact);
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }
}
