/*
 * Loads the phone's contacts off the main thread and shows them through LocalContactsAdapter,
 * using the same query as LocalContactsActivity. A progress dialog is shown before
 * AuthCodeLoadTask is started.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.entity.LocalContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Invite-code screen: a statement is shown while AuthCodeLoadTask reads the phone's contacts,
 * then the contact list replaces it.
 */
public class GetAuthCodeActivity extends TecBaseActivity {

    /**
     * The adapter keeps this same list object, so rows appear by changing the list's contents and
     * notifying the adapter, not by replacing the field.
     */
    List<LocalContact> contacts = new ArrayList<LocalContact>();
    LocalContactsAdapter contactsAdapter;
    private View statementView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_auth_code);
        statementView = findViewById(R.id.txt_statement);
        contactsAdapter = new LocalContactsAdapter(this, contacts);
        ((ListView) findViewById(R.id.lv_contacts)).setAdapter(contactsAdapter);
        showProgressDialog();
        new AuthCodeLoadTask(this).execute();
    }

    /** Runs on the task's worker thread. */
    List<LocalContact> loadContacts() {
        // Returns null when the contacts cannot be read.
        return LocalContactsActivity.readContacts(getContentResolver());
    }

    void hideStatement() {
        statementView.setVisibility(View.GONE);
    }
}
