/*
 * Binds one photo cell: it decodes the image file with the adapter's shared options and, on a tap,
 * broadcasts the photo's id as a string under "dataOne", so id 42 is sent as "42".
 */
package com.talrivel.survey.c.android.tianan.model.service.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.model.service.model.CaseImageDbModel;

class PhotoHolder implements View.OnClickListener {

    ImageView photoView;
    private CaseImageDbModel photo;
    final PhotoListAdapter adapter;

    PhotoHolder(PhotoListAdapter adapter) {
        this.adapter = adapter;
    }

    final void bind(CaseImageDbModel photo) {
        this.photo = photo;
        // Decoding happens on each bind, on the calling thread; if the file cannot be decoded, the
        // result is null and the view shows no image.
        Bitmap b = BitmapFactory.decodeFile(photo.getDataPath(), adapter.decodeOptions);
        photoView.setImageBitmap(b);
        photoView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.casePicImage:
                Intent chakanPicIntent = new Intent("ACTION_SHOW_IMAGE_VIEW");
                chakanPicIntent.putExtra("dataOne", photo.getId()+"");
                adapter.getContext().sendBroadcast(chakanPicIntent);
                break;
        }
    }

}
