/*
 * Shows the stored resolution as a checked radio button. On confirm, maps the checked button back
 * to a type, saves it in SettingsPreferences and, if an action was set, broadcasts it. onCreate
 * must run before onClick, because onClick reads the radio group that onCreate looks up.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.talrivel.survey.client.android.tianan.video.SettingsPreferences;
import com.talrivel.survey.ui.android.tianan.R;

/**
 * Lets the user pick the video resolution: 11 极速, 12 流畅, 13 高清. On confirm the choice is
 * stored and the broadcast action is sent with the type as int extra "dataOne".
 */
public class ResolutionDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Null means the choice is only saved and nothing is broadcast.
     */
    private String broadcastAction;
    private RadioGroup resolutionGroup;

    public ResolutionDialog(Context context) {
        super(context);
    }

    /**
     * Takes effect only if called before the confirm button is pressed.
     */
    public void setBroadcastAction(String broadcastAction) {
        this.broadcastAction = broadcastAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_resolution);
        resolutionGroup = (RadioGroup) findViewById(R.id.resolutionGroup);
        // An unset type shows as 流畅, as on the settings screen.
        switch (SettingsPreferences.getInstance(getContext()).getResolutionType()) {
            case 11:
                resolutionGroup.check(R.id.resolutionFast);
                break;
            case 13:
                resolutionGroup.check(R.id.resolutionHigh);
                break;
            default:
                resolutionGroup.check(R.id.resolutionSmooth);
                break;
        }
        // Both buttons share this listener, and onClick tells them apart by view id.
        findViewById(R.id.resolutionConfirmBtn).setOnClickListener(this);
        findViewById(R.id.resolutionCancelBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means cancel and confirm both close the dialog; only confirm goes on to
        // save.
        dismiss();
        if (v.getId() != R.id.resolutionConfirmBtn) {
            return;
        }
        int checked = resolutionGroup.getCheckedRadioButtonId();
        // Any id other than the fast or high button, including -1 when nothing is checked, maps to
        // type 12; for example, checking resolutionHigh gives 13.
        int type = checked == R.id.resolutionFast ? 11 : checked == R.id.resolutionHigh ? 13 : 12;
        // Saved before the broadcast, so a receiver that reads SettingsPreferences already sees
        // the new type.
        SettingsPreferences.getInstance(getContext()).setResolutionType(type);
        if (broadcastAction != null) {
            Intent intent = new Intent(broadcastAction);
            intent.putExtra("dataOne", type);
            getContext().sendBroadcast(intent);
        }
    }
}
