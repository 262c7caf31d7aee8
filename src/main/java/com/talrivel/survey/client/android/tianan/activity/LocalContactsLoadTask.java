/*
 * Loads contacts on a background thread through the activity's loadContacts. Back on the main
 * thread it sets the title bar, dismisses the progress and swaps the result into the activity's
 * contacts list.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.os.AsyncTask;

import com.talrivel.survey.c.android.tianan.util.TitleBarHelper;
import com.talrivel.survey.c.android.tianan.entity.LocalContact;

import java.util.List;

class LocalContactsLoadTask extends AsyncTask<String, Integer, List<LocalContact>> {
    final LocalContactsActivity activity;

    LocalContactsLoadTask(LocalContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<LocalContact> doInBackground(String... params) {
        return activity.loadContacts();
    }

    @Override
    protected void onPostExecute(List<LocalContact> contacts) {
        TitleBarHelper.setupTitleBar(activity, "", "获取邀请码");
        activity.dismissProgress();
        // A null result keeps the earlier entries, and clearing before addAll makes a rerun
        // replace the list rather than append to it.
        if (null != contacts) {
            activity.contacts.clear();
            activity.contacts.addAll(contacts);
            activity.contactsAdapter.notifyDataSetChanged();
        }
    }
}
