/*
 * Holds the background layout, section letter, name and icon views of one CircleLabelAdapter row,
 * plus the last position bound to it.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LabelViewHolder {
    final CircleLabelAdapter owner;
    public LinearLayout itemLayout;
    public TextView letter;
    public TextView name;
    public ImageView icon;
    public int position;

    public LabelViewHolder(CircleLabelAdapter adapter) {
        owner = adapter;
    }
}
