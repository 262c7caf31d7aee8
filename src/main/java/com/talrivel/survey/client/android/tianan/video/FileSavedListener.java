/*
 * Receives the absolute path of a photo once it has been saved.
 */
package com.talrivel.survey.client.android.tianan.video;

/**
 * 图像保存完成通知接口
 */
public interface FileSavedListener {
	void onFileSaved(String filepath);
}
