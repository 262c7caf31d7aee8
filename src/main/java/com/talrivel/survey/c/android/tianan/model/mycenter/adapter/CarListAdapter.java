/*
 * List adapter that shows one row per CarInfo, and each row displays only the plate number in
 * item_tv_title. Rows are recycled through a CarViewHolder kept as the view's tag, so the lookup
 * by id runs once per inflated row. The list given to the constructor is used directly, and a null
 * list gives an empty view.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivel.survey.c.android.tianan.model.mycenter.model.CarList.CarInfo;
import com.talrivel.survey.ui.android.tianan.R;

import java.util.List;

public class CarListAdapter extends BaseAdapter {
    private List<CarInfo> cars;
    private Context context;

    public CarListAdapter(Context context, List<CarInfo> cars) {
        this.context = context;
        this.cars = cars;
    }

    public int getCount() {
        return cars == null ? 0 : cars.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0L;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        CarViewHolder viewholder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_mycar_list, null);
            viewholder = new CarViewHolder(this);
            viewholder.plateText = (TextView) view.findViewById(R.id.item_tv_title);
            view.setTag(viewholder);
        } else {
            // A recycled view carries the holder set when it was inflated, because every row this
            // adapter inflates gets one.
            viewholder = (CarViewHolder) view.getTag();
        }
        // Positions come from getCount, which is nonzero only when cars is non-null, so the list
        // exists here.
        CarInfo carinfo = cars.get(i);
        viewholder.plateText.setText(carinfo.getPlate_number());
        return view;
    }
}
