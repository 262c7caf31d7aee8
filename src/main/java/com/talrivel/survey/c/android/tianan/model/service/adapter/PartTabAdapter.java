/*
 * Builds the tab strip of photo parts. Each tab shows a label chosen from the part's two-digit
 * image type, styled to mark the selected tab and whether the part already has images. The
 * selection index is kept here: setSelectedIndex redraws the list only when the index changes, and
 * getView reads the index on each call. Holders are stored as view tags so that recycled tabs
 * reuse them.
 */
package com.talrivel.survey.c.android.tianan.model.service.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.model.service.model.CasePartImageDbModel;

import java.util.List;

public class PartTabAdapter extends ArrayAdapter<CasePartImageDbModel> {

    /**
     * Starts at 0, so the first tab is highlighted until another index is selected; the index is
     * not checked against the list size.
     */
    private int selectedIndex;
    private List<CasePartImageDbModel> partList;

    public PartTabAdapter(Context context, List<CasePartImageDbModel> partList) {
        super(context, R.layout.take_photo, partList);
        this.partList = partList;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns the same field as getSelectedIndex.
     */
    public int getCurrentIndex() { return selectedIndex; }

    public void setSelectedIndex(int selectedIndex) {
        // Setting the current index again skips notifyDataSetChanged, which avoids a redraw that
        // would change nothing.
        if (this.selectedIndex != selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }
    }

    public List<CasePartImageDbModel> getPartList() {
        return partList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PartTabHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = new PartTabHolder(this);
            convertView = View.inflate(getContext(), R.layout.service_take_pic_title_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.servicePicTitleTxt);
            convertView.setTag(holder);
        } else {
            holder = (PartTabHolder) convertView.getTag();
        }
        // The selected tab is larger and orange regardless of its images. Other tabs are white
        // when the part's image list is null or empty, and green when it holds at least one image.
        if (selectedIndex == position) {
            holder.titleView.setTextSize(12);
            holder.titleView.setTextColor(Color.parseColor("#FD7400"));
        } else {
            holder.titleView.setTextSize(10);
            if(partList.get(position).getList()==null || partList.get(position).getList().size()==0) {
                holder.titleView.setTextColor(Color.WHITE);
            }else{
                holder.titleView.setTextColor(Color.GREEN);
            }
        }
        // Codes outside 01 to 20 leave the label blank. For example, type "04" gives the
        // front-bumper label and "20" the bank-card label. A null type throws NullPointerException
        // in the string switch.
        String title = "";
        switch (partList.get(position).getImageType()) {
            case "01":
                title = "引擎盖";
                break;
            case "02":
                title = "左前车门";
                break;
            case "03":
                title = "左后车门";
                break;
            case "04":
                title = "前保险杠";
                break;
            case "05":
                title = "左前翼子板";
                break;
            case "06":
                title = "左后翼子板";
                break;
            case "07":
                title = "车顶";
                break;
            case "08":
                title = "后背箱盖";
                break;
            case "09":
                title = "右后翼子板";
                break;
            case "10":
                title = "右前翼子板";
                break;
            case "11":
                title = "后保险杠";
                break;
            case "12":
                title = "右后车门";
                break;
            case "13":
                title = "右前车门";
                break;
            case "14":
                title = "左前全景图";
                break;
            case "15":
                title = "右后全景图";
                break;
            case "16":
                title = "事故驾驶人、驾驶证";
                break;
            case "17":
                title = "事故车行驶证";
                break;
            case "18":
                title = "事故责任认定书";
                break;
            case "19":
                title = "被保险人身份证";
                break;
            case "20":
                title = "银行卡";
                break;
        }
        holder.titleView.setText(title);
        return convertView;
    }


}
