/*
 * Binds one case row by showing the case number and a status label. On a tap it either broadcasts
 * the case for a dialog or opens ExploreActivity with it. The holder keeps the last bound entity,
 * so a click acts on whatever case was bound most recently.
 */
package com.talrivel.survey.c.android.tianan.model.service.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.entity.RegistInfoEntity;
import com.talrivel.survey.android.tianan.model.service.activity.ExploreActivity;
import com.talrivel.survey.c.android.tianan.util.DoubleClickGuard;

class CaseItemHolder implements View.OnClickListener{

    RelativeLayout itemLayout;
    ImageView caseIcon;
    TextView caseNoView;
    TextView caseStateView;

    private RegistInfoEntity caseInfo;
    final FarmerListAdapter adapter;

    CaseItemHolder(FarmerListAdapter adapter) {
        this.adapter = adapter;
    }

    public void bind(RegistInfoEntity item) {
        caseInfo = item;
        caseNoView.setText(caseInfo.getCaseNo());
        // Statuses 2 and 8 share one label; any other value leaves the text as it was.
        switch (caseInfo.getCaseStatus()) {
            case 0:
                caseStateView.setText("等待查勘");
                break;
            case 1:
                caseStateView.setText("查勘中");
                break;
            case 2:
            case 8:
                caseStateView.setText("查勘完成");
                break;
        }
        itemLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.serviceCaseItemLayout:
                // Only status 0 goes through the fast-click guard, and it is sent as a broadcast
                // with the entity under "dataOne". Every other status opens ExploreActivity with
                // the entity under "carinfo".
                if (caseInfo.getCaseStatus() == 0) {
                    if(!DoubleClickGuard.isFastClick()) {
                        Intent intent = new Intent("ACTION_DAI_CHA_KAN_DIALOG_SHOW");
                        intent.putExtra("dataOne", caseInfo);
                        adapter.getContext().sendBroadcast(intent);
                    }
                } else {
                    Intent intent = new Intent(adapter.getContext(), ExploreActivity.class);
                    intent.putExtra("carinfo", caseInfo);
                    adapter.getContext().startActivity(intent);
                }
                break;
        }
    }
}
