/*
 * Feeds a list view from a list of CompanyInfo items, one text row per item, and reuses row views
 * through a holder kept in each row's tag, so the TextView is looked up only when a row is first
 * inflated. The list is held as passed in, and a null list gives zero rows.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivel.survey.c.android.tianan.model.mycenter.model.BaoXianCompanyList.CompanyInfo;

import java.util.List;

/**
 * Adapter that shows one insurer name per row.
 */
public class CompanyListAdapter extends BaseAdapter {
    private List<CompanyInfo> companies;
    private Context context;

    public CompanyListAdapter(Context context, List<CompanyInfo> companies) {
        this.context = context;
        this.companies = companies;
    }

    public int getCount() {
        // A null list counts as empty, so the list view draws nothing instead of failing.
        return companies == null ? 0 : companies.size();
    }

    public Object getItem(int i) {
        return companies.get(i);
    }

    public long getItemId(int i) {
        // The row position is used as the id, so an id follows the position and not the item.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        TextHolder holder;
        if (view == null) {
            // Inflates the platform's single-line text layout, whose text view has the id
            // android.R.id.text1.
            view = View.inflate(context, android.R.layout.simple_list_item_1, null);
            holder = new TextHolder(this);
            holder.textView = (TextView) view.findViewById(android.R.id.text1);
            // Keeping the holder in the tag lets a recycled row skip findViewById, so any view
            // passed back in must have come from this method.
            view.setTag(holder);
        } else {
            holder = (TextHolder) view.getTag();
        }
        holder.textView.setText(companies.get(i).getInsurance_name());
        return view;
    }
}
