/*
 * Loads the contact list off the main thread through the activity's loadContacts. Back on the main
 * thread it sets the title bar, hides the statement and the progress, and replaces the activity's
 * contacts list before refreshing its adapter.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.os.AsyncTask;

import com.talrivel.survey.c.android.tianan.util.TitleBarHelper;
import com.talrivel.survey.c.android.tianan.entity.LocalContact;

import java.util.List;

class AuthCodeLoadTask extends AsyncTask<String, Integer, List<LocalContact>> {
    final GetAuthCodeActivity activity;

    AuthCodeLoadTask(GetAuthCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<LocalContact> doInBackground(String... params) {
        return activity.loadContacts();
    }

    @Override
    protected void onPostExecute(List<LocalContact> contacts) {
        TitleBarHelper.setupTitleBar(activity, "", "获取邀请码");
        activity.hideStatement();
        activity.dismissProgress();
        // A null result leaves the earlier entries on screen, though the progress is still
        // dismissed.
        if (null != contacts) {
            activity.contacts.clear();
            activity.contacts.addAll(contacts);
            activity.contactsAdapter.notifyDataSetChanged();
        }
    }
}
