/*
 * Updates the settings page's resolution label when a broadcast with the action
 * "ACTION_CONFIRM_RESOLUTION" arrives, turning the int extra "dataOne" into a display name.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ResolutionReceiver extends BroadcastReceiver {

    final SurveySettingActivity activity;

    ResolutionReceiver(SurveySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A switch on a null String throws NullPointerException, so this relies on every delivered
        // intent having an action.
        switch (action) {
            case "ACTION_CONFIRM_RESOLUTION":
                // A missing extra gives -1, which leaves the label unchanged, as does any value
                // other than 11, 12 or 13. For example, 12 shows "流畅".
                int resolution = intent.getIntExtra("dataOne", -1);
                switch (resolution) {
                    case 11:
                        activity.resolutionText.setText("极速");
                        break;
                    case 12:
                        activity.resolutionText.setText("流畅");
                        break;
                    case 13:
                        activity.resolutionText.setText("高清");
                        break;
                    default: // do nothing
                        break;
                }
                break;
            default: // do nothing
                break;
        }
    }
}
