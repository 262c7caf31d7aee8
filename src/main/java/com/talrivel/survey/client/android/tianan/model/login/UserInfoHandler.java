/*
 * Handles network replies for the user-info screen. Each message carries an EzNetRequest whose
 * response message is converted into an Intent. For codes 100 and 103 it dismisses the progress
 * indicator, and when a response Intent exists it passes it to AccountCleaner.handleResponse and
 * then finishes the screen. Code 103 also opens ChooseHeadIconActivity and broadcasts
 * "android.intent.action.FINISH_LOGIN" before finishing. Other codes, and messages without an obj,
 * do nothing.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ez08.support.net.EzNetRequest;
import com.ez08.tools.IntentTools;
import com.talrivel.survey.client.android.tianan.userauth.AccountCleaner;

class UserInfoHandler extends Handler {

    UserInfoHandler(SetUserInfoActivity setuserinfoactivity) {
        activity = setuserinfoactivity;
    }

    public void handleMessage(Message message) {
        if (message != null && message.obj != null) {
            EzNetRequest eznetrequest = (EzNetRequest) message.obj;
            Intent intent = IntentTools.messageToIntent(eznetrequest.resMsg);
            switch (message.what) {
                default:
                    break;

                case 100:
                    activity.dismissProgress();
                    // With no response Intent, the progress indicator is dismissed but the screen
                    // stays open.
                    if (intent != null) {
                        AccountCleaner.handleResponse(intent);
                        activity.finish();
                    }
                    break;
                case 103:
                    activity.dismissProgress();
                    if (intent != null) {
                        AccountCleaner.handleResponse(intent);
                        Intent headIntent = new Intent(activity, ChooseHeadIconActivity.class);
                        activity.startActivity(headIntent);
                        // Sent before finish so that receivers listening for this action can close
                        // their own login screens.
                        Intent finishIntent = new Intent("android.intent.action.FINISH_LOGIN");
                        activity.sendBroadcast(finishIntent);
                        activity.finish();
                    }
                    break;
            }
        }
    }

    final SetUserInfoActivity activity;
}
