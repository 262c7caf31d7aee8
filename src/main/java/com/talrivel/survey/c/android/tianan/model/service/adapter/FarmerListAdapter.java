/*
 * Lists case entities, building each row through CaseItemHolder, which sets the case number, the
 * status label and the click action. The list given to the constructor serves both as the
 * ArrayAdapter's backing list and as the list getView reads, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.talrivel.survey.c.android.tianan.model.service.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.entity.RegistInfoEntity;

import java.util.List;

public class FarmerListAdapter extends ArrayAdapter<RegistInfoEntity> {

    private List<RegistInfoEntity> farmerList;

    public FarmerListAdapter(Context context, List<RegistInfoEntity> farmerList) {
        super(context, R.layout.farmer_layout, farmerList);
        this.farmerList = farmerList;
    }

    public List<RegistInfoEntity> getFarmerList() {
        return farmerList;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CaseItemHolder holder;
        // A new holder and row view are built whenever the offered view is null or carries no tag;
        // a tagged view is reused together with its holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(getContext(), R.layout.caritem_layout, null);
            holder = new CaseItemHolder(this);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.serviceCaseItemLayout);
            holder.caseIcon = (ImageView) convertView.findViewById(R.id.serviceCaseIcon);
            holder.caseNoView = (TextView) convertView.findViewById(R.id.serviceCaseNo);
            holder.caseStateView = (TextView) convertView.findViewById(R.id.serviceCaseState);
        } else {
            holder = (CaseItemHolder) convertView.getTag();
        }
        // Binding on every call replaces the holder's entity and texts with those for this
        // position.
        holder.bind(farmerList.get(position));
        return convertView;
    }


}
