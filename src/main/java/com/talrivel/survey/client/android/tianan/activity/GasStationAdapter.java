/*
 * List adapter that renders the activity's poiList. Each row shows a numbered name and its
 * address, and gets new listeners that either open a map choice dialog for that entry or return
 * its index as the activity result. Count, items and rows all read poiList directly, so the list
 * shows changes to it after notifyDataSetChanged.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;

/**
 * 列表自定义BaseAdapter
 *
 */
class GasStationAdapter extends BaseAdapter {
        
		final GasStationListActivity activity;
		
        GasStationAdapter(final GasStationListActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.poiList.size();
        }

        @Override
        public Object getItem(final int position) {
            return activity.poiList.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // The position doubles as the id, so ids follow list order rather than the entries
            // themselves.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup viewGroup) {
            GasStationViewHolder holder;
            // Rows are inflated once and their child lookups cached in a GasStationViewHolder tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                holder = new GasStationViewHolder(activity);
                convertView = View.inflate(activity.context, R.layout.cheguan_item, null);
                holder.addressView = (TextView) convertView.findViewById(R.id.cheguan_address);
                holder.nameView = (TextView) convertView.findViewById(R.id.cheguan_name);
                holder.distanceView = (TextView) convertView.findViewById(R.id.cheguan_miles);
                holder.firstRow = (RelativeLayout) convertView.findViewById(R.id.gas_list_local);
                holder.secondRow = (RelativeLayout) convertView.findViewById(R.id.gas_list_phone);
                holder.thirdRow = (RelativeLayout) convertView.findViewById(R.id.rl_mypostion);
                convertView.setTag(holder);
            } else {
                holder = (GasStationViewHolder) convertView.getTag();
            }
            // Distance is always shown empty here; setting it blanks any text the row already had.
            holder.distanceView.setText("");
            // Rows are numbered from one, e.g. position 2 with name A shows "3.A".
            holder.nameView.setText((position + 1) + "." + activity.poiList.get(position).getName());
            holder.addressView.setText(activity.poiList.get(position).getAddress());
            // 地址行点击
            holder.firstRow.setOnClickListener(new MapDialogClickListener(this,position));
            // 当前位置行点击
            holder.thirdRow.setOnClickListener(new SelectResultClickListener(this,position));
            return convertView;
        }
    }
