package com.talrivel.survey.client.android.tianan.video;

/**
 * 视频控制接口
 */
public interface VideoControl {

	/**
	 * Starts the video session.
	 */
	void start();

	/**
	 * Stops the video session.
	 */
	void stop();

}
