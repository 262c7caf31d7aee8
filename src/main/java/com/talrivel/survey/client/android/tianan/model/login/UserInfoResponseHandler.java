/*
 * Receives NetResponseHandler2 callbacks for the user-info screen. For request code 102 it records
 * in the activity's userExists flag whether the queried user already exists.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.content.Intent;

import com.ez08.support.net.NetResponseHandler2;

class UserInfoResponseHandler extends NetResponseHandler2 {
    final SetUserInfoActivity activity;

    UserInfoResponseHandler(SetUserInfoActivity setuserinfoactivity) {
        activity = setuserinfoactivity;
    }

    /**
     * The result flag is not consulted. Only what and the Intent decide the outcome.
     */
    public void receive(int what, boolean result, Intent intent) {
        switch (what) {
            default:
                break;

            case 100:
                if (intent != null) {
                    intent.getStringExtra("name");
                }
                break;

            case 102:
                // A reply without an "isexist" extra, or no reply, counts as no existing user.
                activity.userExists = intent != null && intent.getBooleanExtra("isexist", false);
                break;
        }
    }
}
