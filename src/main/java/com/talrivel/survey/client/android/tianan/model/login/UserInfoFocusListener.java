/*
 * Clears SetUserInfoActivity.canSubmit when the watched view loses focus, which stops
 * UserInfoTextWatcher from sending name queries on later edits. Gaining focus changes nothing.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.view.View;

class UserInfoFocusListener implements View.OnFocusChangeListener {
    final SetUserInfoActivity activity;

    UserInfoFocusListener(SetUserInfoActivity setuserinfoactivity) {
        activity = setuserinfoactivity;
    }

    public void onFocusChange(View view, boolean flag) {
        if (!flag)
            activity.canSubmit = false;
    }
}
