/*
 * On any message, empties the view's highlight rectangle and calls clearRect, so posting a message
 * wipes the drawn highlight.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.os.Handler;
import android.os.Message;

/**
 * 图像绘制清除Handler
 */
class DrawImageHandler implements Handler.Callback {

	final DrawImageView drawImageView;

	DrawImageHandler(DrawImageView drawImageView) {
		this.drawImageView = drawImageView;
	}

	@Override
	public boolean handleMessage(Message message) {
		drawImageView.highlightRect.setEmpty();
		drawImageView.clearRect();
		return true;
	}

}
