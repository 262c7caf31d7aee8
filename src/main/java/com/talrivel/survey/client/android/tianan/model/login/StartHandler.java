/*
 * Handler that moves the start screen onward on any message, but only while StartActivity is
 * resumed. Once the guide has been seen, it opens the main tab screen for a logged-in user, or the
 * login screen otherwise, and launches it through AuthGate. Before that, it opens the guide pages.
 * In both cases the start activity finishes, so it does not stay on the back stack.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talrivel.survey.client.android.tianan.userauth.AuthGate;
import com.talrivel.survey.client.android.tianan.userauth.UserSession;
import com.talrivel.survey.c.android.tianan.model.guidpage.activity.CheGuidActivity;
import com.talrivel.survey.client.android.tianan.model.TabActivity2;

class StartHandler extends Handler {
    StartHandler(StartActivity startactivity) {
        activity = startactivity;
    }

    public void handleMessage(Message message) {
        // A message that arrives while the activity is not resumed is dropped, and nothing is
        // started.
        if (activity.resumed) {
            Intent intent;
            if (activity.isGuideSeen()) {
                intent = UserSession.isLoggedIn() ? new Intent(activity, TabActivity2.class) : new Intent(activity, AuthLoginActivity.class);
                AuthGate.launch(activity, intent);
                activity.finish();
            } else {
                // When isGuideSeen() is false the guide pages are shown instead.
                intent = new Intent(activity, CheGuidActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    final StartActivity activity;
}
