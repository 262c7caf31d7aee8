/*
 * Clickable text span whose click calls SetUserInfoActivity.openZxxyPage with index 1, the
 * counterpart of UserInfoFirstLinkSpan's index 0.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.text.style.ClickableSpan;
import android.view.View;

class UserInfoSecondLinkSpan extends ClickableSpan {
    final SetUserInfoActivity activity;

    UserInfoSecondLinkSpan(SetUserInfoActivity setuserinfoactivity) {
        activity = setuserinfoactivity;
    }

    public void onClick(View view) {
        activity.openZxxyPage(1);
    }
}
