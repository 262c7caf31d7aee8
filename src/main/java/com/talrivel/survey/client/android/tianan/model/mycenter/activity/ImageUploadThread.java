/*
 * Uploads one image file off the calling thread and reports the result back to the activity. A
 * null result or a non-zero status sends a message through postUiUpdate. On success the returned
 * image id goes to updateHeadIcon through netHandler.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import com.talrivel.survey.c.android.tianan.entity.ItemInfo;
import com.talrivel.survey.c.android.tianan.util.ImageUploader;

import java.io.File;

class ImageUploadThread extends Thread
{
	final TeceasyModifyInfoActivity activity;
	final File file;
	
	ImageUploadThread(TeceasyModifyInfoActivity activity, File file)
	{
		this.activity = activity;
		this.file = file;
	}
	
	@Override
	public void run()
	{
		ImageUploader iu = new ImageUploader();
		final ItemInfo ii = iu.upload(this.file);
		// 上传结果
		if (ii != null) {
			// 上传失败
			if (ii.getStatusCode() != 0) {
				activity.postUiUpdate(ii.getMessage());
			} else {
				// 上传成功
				String imageId = ii.getImageId();
				activity.netHandler.post(new UploadResultRunnable(this, imageId));
			}
		} else {
			activity.postUiUpdate("图片上传失败!");
		}
	}
}
