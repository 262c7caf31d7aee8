/*
 * Binds one loss row to its object name and, on a tap, opens CarLossActivity with the row's loss
 * DTO under "dataOne".
 */
package com.talrivel.survey.c.android.tianan.model.service.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.activity.CarLossActivity;
import com.talrivel.survey.c.android.tianan.parser.SelfSingleLossParser.LossSingleSelfDtoList;

class LossItemHolder implements View.OnClickListener {

    RelativeLayout itemLayout;
    TextView carNoView;

    private LossSingleSelfDtoList lossItem;
    final LossListAdapter adapter;

    LossItemHolder(LossListAdapter adapter) {
        this.adapter = adapter;
    }

    final void bind(LossSingleSelfDtoList item) {
        lossItem = item;
        // Either the loss item or its object name may be null; in that case the text is set blank,
        // so a reused row does not show the previous item's name.
        if (lossItem.getPrpmLossItem() != null && lossItem.getPrpmLossItem().getObjectName() != null) {
            carNoView.setText(lossItem.getPrpmLossItem().getObjectName());
        } else {
            carNoView.setText("");
        }
        // The listener is set on every bind, and clicks act on the item stored above.
        itemLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.billItemLayout:
                Intent i = new Intent(adapter.getContext(), CarLossActivity.class);
                i.putExtra("dataOne", lossItem.getLossSingleDto());
                adapter.getContext().startActivity(i);
                break;
        }
    }

}
