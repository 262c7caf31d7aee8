/*
 * Lists case photos, binding each row through PhotoHolder, which decodes the file with a single
 * set of decode options shared by every holder.
 */
package com.talrivel.survey.c.android.tianan.model.service.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.model.service.model.CaseImageDbModel;

import java.util.List;

public class PhotoListAdapter extends ArrayAdapter<CaseImageDbModel> {

    private List<CaseImageDbModel> photoList;
    /**
     * This field is package-private so PhotoHolder can read it. A sample size of 2 decodes at half
     * width and half height, so a 4000 by 3000 photo loads as 2000 by 1500.
     */
    BitmapFactory.Options decodeOptions;

    public PhotoListAdapter(Context context, List<CaseImageDbModel> photoList) {
        super(context, R.layout.car_photo, photoList);
        this.photoList = photoList;
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 2;
    }

    public List<CaseImageDbModel> getPhotoList() {
        return photoList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoHolder holder;
        // A null or untagged view gets a fresh holder; a tagged view supplies its own.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(getContext(), R.layout.adapter_service_take_pic_item, null);
            holder = new PhotoHolder(this);
            holder.photoView = (ImageView) convertView.findViewById(R.id.casePicImage);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }
        holder.bind(photoList.get(position));
        return convertView;
    }


}
