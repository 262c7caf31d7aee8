/*
 * Lists case videos, building each row through VideoHolder. The list is shared with the
 * ArrayAdapter as its backing list and kept package-private so that VideoHolder can remove a
 * deleted video from it directly.
 */
package com.talrivel.survey.c.android.tianan.model.service.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.model.service.model.CaseVideoDbModel;
import com.talrivel.survey.c.android.tianan.model.service.wight.ReleaseImageView;

import java.util.List;

public class VideoListAdapter extends ArrayAdapter<CaseVideoDbModel> {

    /**
     * Removing an entry here also changes the adapter's count, since ArrayAdapter was given this
     * same list.
     */
    List<CaseVideoDbModel> videoList;
    private BitmapFactory.Options decodeOptions;

    public VideoListAdapter(Context context, List<CaseVideoDbModel> videoList) {
        super(context, R.layout.car_photo, videoList);
        this.videoList = videoList;
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 2;
    }

    public List<CaseVideoDbModel> getVideoList() {
        return videoList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoHolder holder;
        // A null or untagged view is inflated anew, with a fresh holder wired to the thumbnail and
        // the delete icon.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(getContext(), R.layout.adapter_service_take_video_item, null);
            holder = new VideoHolder(this);
            holder.thumbnailView = (ReleaseImageView) convertView.findViewById(R.id.casePicImage);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.caseDeleteIcon);
        } else {
            holder = (VideoHolder) convertView.getTag();
        }
        // Each call rebinds, so the holder's video always matches the current position.
        holder.bind(videoList.get(position));
        return convertView;
    }


}
