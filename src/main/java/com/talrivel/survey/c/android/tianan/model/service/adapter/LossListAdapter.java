/*
 * Lists self-service loss entries, one row each, through LossItemHolder, which shows the object
 * name and opens the loss screen on a tap. The list from the constructor backs both the
 * ArrayAdapter and getView.
 */
package com.talrivel.survey.c.android.tianan.model.service.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.parser.SelfSingleLossParser.LossSingleSelfDtoList;

import java.util.List;

public class LossListAdapter extends ArrayAdapter<LossSingleSelfDtoList> {

    private List<LossSingleSelfDtoList> lossList;

    public LossListAdapter(Context context, List<LossSingleSelfDtoList> lossList) {
        // getView inflates its own row layout, so the resource given here is not the one used for
        // rows.
        super(context, R.layout.explore_main_layout, lossList);
        this.lossList = lossList;
    }

    public List<LossSingleSelfDtoList> getLossList() {
        return lossList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LossItemHolder holder;
        // A holder is built for a null or untagged view; otherwise it is taken from the view's
        // tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new LossItemHolder(this);
            convertView = View.inflate(getContext(), R.layout.service_bill_item, null);
            holder.carNoView = (TextView) convertView.findViewById(R.id.carNoTxt);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.billItemLayout);
        } else {
            holder = (LossItemHolder) convertView.getTag();
        }
        holder.bind(lossList.get(position));
        return convertView;
    }

}
