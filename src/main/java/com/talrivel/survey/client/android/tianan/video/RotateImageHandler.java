/*
 * On any message, calls setImageResource(0) on the linked view, clearing the image it shows.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.os.Handler;
import android.os.Message;

/**
 * 旋转图像清除Handler
 */
class RotateImageHandler implements Handler.Callback {

	final RotateImageView rotateImageView;

	RotateImageHandler(RotateImageView rotateImageView) {
		this.rotateImageView = rotateImageView;
	}

	@Override
	public boolean handleMessage(Message message) {
		rotateImageView.setImageResource(0);
		return true;
	}

}
