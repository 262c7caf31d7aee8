/*
 * Stacks a VideoView under a full-size VideoIcon cover. Tapping the cover hides it and starts
 * playback, and the player's completion shows it again. Callers set the video with setPlayUrl and
 * the cover picture through getVideoViewIcon().setVideoUrl, as two separate calls.
 */
package com.talrivel.survey.c.android.tianan.model.service.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 视频播放视图：先显示带播放标志的封面，点击封面开始播放，播放完毕再显示封面
 */
public class HXVideoView extends FrameLayout implements View.OnClickListener, MediaPlayer.OnCompletionListener {
	private final VideoView videoView;
	private final VideoIcon videoIcon;

	public HXVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		videoView = new VideoView(context);
		// Gives the user playback controls over the video view.
		videoView.setMediaController(new MediaController(context));
		videoView.setOnCompletionListener(this);
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		videoIcon = new VideoIcon(context);
		videoIcon.setOnClickListener(this);
		// Added after the video, so it draws on top and receives the taps.
		addView(videoIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setPlayUrl(String url) {
		videoView.setVideoPath(url);
	}

	public VideoIcon getVideoViewIcon() {
		return videoIcon;
	}

	@Override
	public void onClick(View v) {
		// GONE rather than INVISIBLE, so later taps reach the video view and its controller.
		videoIcon.setVisibility(View.GONE);
		videoView.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A later tap on the cover calls start again.
		videoIcon.setVisibility(View.VISIBLE);
	}

	/** 视频封面：显示视频缩略图并在中间画播放三角 */
	public static class VideoIcon extends ImageView {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		VideoIcon(Context context) {
			super(context);
			setScaleType(ScaleType.FIT_CENTER);
			setBackgroundColor(0xFF000000);
		}

		public void setVideoUrl(String url) {
			// If no thumbnail can be made, the image is empty and the black background shows.
			setImageBitmap(ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.MINI_KIND));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			float cx = getWidth() / 2f;
			float cy = getHeight() / 2f;
			// The circle's radius is an eighth of the shorter side; an 800x480 view gives r = 60.
			float r = Math.min(getWidth(), getHeight()) / 8f;
			paint.setColor(0x88000000);
			canvas.drawCircle(cx, cy, r, paint);
			Path triangle = new Path();
			// The triangle points right and spans 0.35r left to 0.55r right of the centre, with
			// height r; for r = 60 that is x from cx-21 to cx+33 and y from cy-30 to cy+30.
			triangle.moveTo(cx - r * 0.35f, cy - r * 0.5f);
			triangle.lineTo(cx + r * 0.55f, cy);
			triangle.lineTo(cx - r * 0.35f, cy + r * 0.5f);
			triangle.close();
			paint.setColor(0xFFFFFFFF);
			canvas.drawPath(triangle, paint);
		}
	}
}
