/*
 * Adapter for a list of CircleLabelItem rows grouped by letter. Each row shows a label name and an
 * icon that Universal Image Loader loads from ServerConfig.baseUrl plus the item's image path. A
 * selected item gets a highlighted background. The first character of an item's sort letters is
 * its section. getView calls getSectionForPosition and then getPositionForSection so that only the
 * first row of a section shows the letter header. Items with the same letter must be adjacent,
 * because a later run of that letter gets no header.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.survey.c.android.tianan.model.mycenter.model.CircleLabelItem;
import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.userauth.ServerConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CircleLabelAdapter extends BaseAdapter {


    private List<CircleLabelItem> items;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    private Context context;

    public CircleLabelAdapter(Context context, List<CircleLabelItem> list) {
        imageLoader = ImageLoader.getInstance();
        // The options give placeholder images for an empty URI, for loading and for failure, cache
        // results in memory and on disk, and respect EXIF orientation.
        displayOptions = (new DisplayImageOptions.Builder()).
                showImageForEmptyUri(R.drawable.icon_help).
                showImageOnLoading(R.drawable.icon_loading).
                showImageOnFail(R.drawable.icon_load_failue).
                cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        this.context = context;
        items = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Scans the list in order and returns the first position whose sort letters, upper-cased,
     * begin with the char code i, or -1 if none does. For example, i = 66 matches the first item
     * starting with "b" or "B". Every item needs non-empty sort letters, or charAt(0) throws.
     */
    public int getPositionForSection(int i) {
        for (int j = 0; j < getCount(); j++) {
            String s = items.get(j).getSortLetters();
            char c = s.toUpperCase().charAt(0);
            if (c == i)
                return j;
        }
        return -1;
    }

    /**
     * Returns the raw first char of the sort letters without upper-casing it. Headers therefore
     * appear only when that char is unchanged by upper-casing, such as 'A' or '#'. With a
     * lowercase 'b' (98), getPositionForSection compares 'B' (66) against 98 and returns -1.
     */
    public int getSectionForPosition(int i) {
        return items.get(i).getSortLetters().charAt(0);
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        LabelViewHolder viewholder = null;
        CircleLabelItem item = items.get(i);
        if (view == null) {
            view = inflater.inflate(R.layout.item_label_select, null);
            viewholder = new LabelViewHolder(this);
            viewholder.letter = (TextView) view.findViewById(R.id.tvLetter);
            viewholder.name = (TextView) view.findViewById(R.id.tv_car_name);
            viewholder.icon = (ImageView) view.findViewById(R.id.iv_car_icon);
            viewholder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            view.setTag(viewholder);
        } else {
            viewholder = (LabelViewHolder) view.getTag();
        }
        String s = item.labelImgUrl;
        viewholder.icon.setTag(s);
        // Both branches set the colour because rows are recycled. Without the reset, a reused row
        // would keep the previous item's highlight.
        if (item.isSelectedLabel)
            viewholder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.label_item_selected));
        else
            viewholder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        // Example: with sort letters A, A, B, positions 0 and 2 show headers "A" and "B", and
        // position 1 hides its letter.
        int j = getSectionForPosition(i);
        if (i == getPositionForSection(j)) {
            viewholder.letter.setVisibility(View.VISIBLE);
            viewholder.letter.setText(item.getSortLetters());
        } else {
            viewholder.letter.setVisibility(View.GONE);
        }
        // baseUrl and labelImgUrl are joined as they are, so any separating slash must come from
        // one of them.
        if (TextUtils.equals(s, (CharSequence) viewholder.icon.getTag()))
            imageLoader.displayImage((new StringBuilder()).append(ServerConfig.baseUrl).append(items.get(i).labelImgUrl).toString(), viewholder.icon, displayOptions);
        viewholder.name.setText(item.labelName);
        viewholder.position = i;
        return view;
    }
}
