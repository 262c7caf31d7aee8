/*
 * Handles taps on the brand label list. When the page's static sourceType is 4, the tapped label's
 * name is returned as the result and the page closes. Otherwise the tap toggles the label in the
 * page's selectedLabels map, which is keyed by label id, and it updates the row background and the
 * label's selected flag to match.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.model.mycenter.adapter.LabelViewHolder;
import com.talrivel.survey.c.android.tianan.model.mycenter.model.CircleLabelItem;

class LabelItemClickListener implements AdapterView.OnItemClickListener {

    final CircleLabelActivity activity;

    LabelItemClickListener(CircleLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes brandLabels, so the list's adapter must show that list in the same
        // order.
        CircleLabelItem label = activity.brandLabels.get(position);
        if (CircleLabelActivity.sourceType == 4) {
            Intent intent = new Intent();
            intent.putExtra("name", label.labelName);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            // The row's tag must be the LabelViewHolder that the adapter set.
            LabelViewHolder h = (LabelViewHolder) view.getTag();
            int labelId = label.labelId;
            if (activity.selectedLabels.containsKey(labelId)) {
                activity.selectedLabels.remove(Integer.valueOf(labelId));
                h.itemLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
                label.isSelectedLabel = false;
            } else {
                // The map, the background and the flag are changed together, so they always agree
                // for this label.
                activity.selectedLabels.put(label.labelId, label);
                h.itemLayout.setBackgroundColor(activity.getResources().getColor(R.color.label_item_selected));
                label.isSelectedLabel = true;
            }
        }
    }
}
