/*
 * Adapts a contact list to the platform's two-line list row, with the name on top and the number
 * below.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivel.survey.c.android.tianan.entity.LocalContact;

import java.util.List;

/**
 * Rows of name and phone number over the screen's contact list.
 */
class LocalContactsAdapter extends BaseAdapter {

    final Context context;
    /**
     * This is the list the screen passed in, stored directly; changes to it show after
     * notifyDataSetChanged.
     */
    final List<LocalContact> contacts;

    LocalContactsAdapter(Context context, List<LocalContact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; stable ids are not declared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its two texts are rewritten, so a row is inflated only
        // when no recycled view is offered.
        if (convertView == null) {
            convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
        }
        LocalContact contact = contacts.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(contact.name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(contact.phone);
        return convertView;
    }
}
