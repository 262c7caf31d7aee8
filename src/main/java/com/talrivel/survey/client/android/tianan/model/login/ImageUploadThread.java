/*
 * Background thread that uploads the chosen avatar. A preset picture (fromGallery) is first
 * written to a jpg named by the current time; otherwise the static photoFile is used.
 * ImageUploader returns an ItemInfo, and each of its three outcomes is handled differently: a
 * non-zero status shows its message, status 0 passes the image id on, and null dismisses progress
 * and reports failure.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import com.talrivel.survey.c.android.tianan.entity.ItemInfo;
import com.talrivel.survey.c.android.tianan.util.ImageUploader;

import java.io.File;
import java.io.IOException;

class ImageUploadThread extends Thread {

	final ChooseHeadIconActivity activity;

	ImageUploadThread(ChooseHeadIconActivity chooseheadiconactivity) {
		activity = chooseheadiconactivity;
	}

	@Override
	public void run() {
		ImageUploader imageuploader = new ImageUploader();
		File imageFile = null;
		if (activity.fromGallery) {
			try {
				imageFile = activity.saveBitmap(activity.headBitmap,
						System.currentTimeMillis() + ".jpg");
			} catch (IOException e) {
				e.printStackTrace();
				activity.dismissProgress();
				activity.uploadIcon("图片保存失败!");
				return;
			}
		} else {
			imageFile = ChooseHeadIconActivity.photoFile;
		}

		// 返回图片id并上传头像
		ItemInfo item = imageuploader.upload(imageFile);
		if (item != null) {
			if (item.getStatusCode() != 0) {
				activity.uploadIcon(item.getMessage());
				return;
			}
			String imageId = item.getImageId();
			// Posting moves the follow-up request off this worker and onto the handler's thread.
			activity.uploadHandler.post(new ImageIdPostRunnable(this, imageId));
		} else {
			activity.dismissProgress();
			activity.uploadIcon("图片上传失败!");
		}
	}
}
