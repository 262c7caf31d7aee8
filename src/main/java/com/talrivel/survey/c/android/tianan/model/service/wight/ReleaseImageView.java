/*
 * An ImageView that owns its video thumbnail bitmap and detaches it from the view before recycling
 * it, so the view never draws a recycled bitmap.
 */
package com.talrivel.survey.c.android.tianan.model.service.wight;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示视频文件缩略图的ImageView；release()释放上一张缩略图
 */
public class ReleaseImageView extends ImageView {
	private Bitmap thumbnail;

	public ReleaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDataPath(String path) {
		// Frees the previous thumbnail before making the next one.
		release();
		thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		setImageBitmap(thumbnail);
	}

	public void release() {
		// The drawable is cleared first, so the view no longer references the bitmap that is about
		// to be recycled.
		setImageDrawable(null);
		if (thumbnail != null) {
			thumbnail.recycle();
			thumbnail = null;
		}
	}
}
