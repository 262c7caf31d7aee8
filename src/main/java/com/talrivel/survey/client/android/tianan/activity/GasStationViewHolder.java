/*
 * Holds the views of one gas station list row, three row layouts and three text views, which
 * callers assign through its public fields.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

class GasStationViewHolder {
	final GasStationListActivity activity;
	
	GasStationViewHolder(GasStationListActivity activity) {
		this.activity = activity;
	}
	
	public RelativeLayout firstRow;
	public TextView addressView;
	public TextView distanceView;
	public RelativeLayout secondRow;
	public TextView nameView;
	public RelativeLayout thirdRow;
}
