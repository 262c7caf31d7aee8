/*
 * Binds one video cell: the thumbnail view receives the video's file path, a tap on the thumbnail
 * opens VideoActivity with that path, and a tap on the delete icon removes the video from the
 * list.
 */
package com.talrivel.survey.c.android.tianan.model.service.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.android.tianan.model.service.activity.VideoActivity;
import com.talrivel.survey.c.android.tianan.model.service.model.CaseVideoDbModel;
import com.talrivel.survey.c.android.tianan.model.service.wight.ReleaseImageView;

class VideoHolder implements View.OnClickListener {

    CaseVideoDbModel video;
    ReleaseImageView thumbnailView;
    ImageView deleteIcon;
    final VideoListAdapter adapter;

    VideoHolder(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    final void bind(final CaseVideoDbModel video) {
        this.video = video;
        // release runs on every bind before the new path is set, including when a reused cell
        // moves to another video.
        thumbnailView.release();
        thumbnailView.setDataPath(video.getDataPath());
        thumbnailView.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.casePicImage:
                Intent i = new Intent(adapter.getContext(), VideoActivity.class);
                i.putExtra("dataOne", video.getDataPath());
                adapter.getContext().startActivity(i);
                break;
            case R.id.caseDeleteIcon:
                // Removal goes through the adapter's backing list, so the row disappears once
                // notifyDataSetChanged runs; the broadcast that follows signals the deletion and
                // carries no extras.
                adapter.videoList.remove(video);
                video.delete();
                adapter.notifyDataSetChanged();
                Intent intent = new Intent("ACTION_DELETE_VIDEO_MYSELF");
                adapter.getContext().sendBroadcast(intent);

                break;
        }
    }

}
