/*
 * Shows the current video resolution choice and lets the user change it through ResolutionDialog.
 * The label is read from SettingsPreferences when the screen opens. The dialog is told to
 * broadcast "ACTION_CONFIRM_RESOLUTION", and ResolutionReceiver, registered for that action in
 * onCreate and unregistered in onDestroy, receives the confirmation.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.tianan.model.mycenter.dialog.ResolutionDialog;
import com.talrivel.survey.client.android.tianan.video.SettingsPreferences;

public class SurveySettingActivity extends CheWWBaseActivity implements View.OnClickListener {
    private RelativeLayout resolutionLayout;
    private ImageView backImage;
    TextView resolutionText;
    private ResolutionDialog resolutionDialog;

    private void initViews() {
        resolutionLayout = (RelativeLayout) findViewById(R.id.surveySettingResolution);
        backImage = (ImageView) findViewById(R.id.imgBack);
        resolutionText = (TextView) findViewById(R.id.surveySettingResolutionTxt);
        resolutionLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    /**
     * Created once with the activity, so the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver resolutionReceiver = new ResolutionReceiver(this);

    private void updateResolutionText() {
        // update setting resolution text value
        int type = SettingsPreferences.getInstance(this).getResolutionType();
        // 11, 12 and 13 each have their own text; any other value, including an unset one, falls
        // back to the same text as 12.
        switch (type) {
            case 11:
                resolutionText.setText("极速");
                break;
            case 12:
                resolutionText.setText("流畅");
                break;
            case 13:
                resolutionText.setText("高清");
                break;
            default:
                resolutionText.setText("流畅");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_activity_setting_layout);
        initViews();
        updateResolutionText();
        // Registered after initViews and the first text update; the action string must match the
        // one given to the dialog in onClick.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CONFIRM_RESOLUTION");
        registerReceiver(resolutionReceiver, filter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.surveySettingResolution:
                // A new dialog is made only when none is showing, so repeated taps do not stack
                // dialogs.
                if (resolutionDialog == null || !resolutionDialog.isShowing()) {
                    resolutionDialog = new ResolutionDialog(this);
                    resolutionDialog.setBroadcastAction("ACTION_CONFIRM_RESOLUTION");
                    resolutionDialog.show();
                }
                break;
            case R.id.imgBack:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate and runs before super.onDestroy.
        unregisterReceiver(resolutionReceiver);
        super.onDestroy();
    }
}
