/*
 * Builds the Intent that opens CropImageActivity: the constructor sets the source image as the
 * Intent data, output and the with methods add extras under the keys CropImageActivity reads, and
 * start launches the activity for a result.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 启动裁切页面：结果为RESULT_OK时裁切后的图片已写入output
 */
public class ImageCropper {
	/**
	 * These extra keys are shared with CropImageActivity, and any value left unset reads back as 0
	 * there.
	 */
	static final String ASPECT_X = "aspect_x";
	static final String ASPECT_Y = "aspect_y";
	static final String MAX_X = "max_x";
	static final String MAX_Y = "max_y";

	private final Intent intent = new Intent();

	public ImageCropper(Uri source) {
		intent.setData(source);
	}

	public ImageCropper output(Uri output) {
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return this;
	}

	public ImageCropper withMaxSize(int width, int height) {
		intent.putExtra(MAX_X, width);
		intent.putExtra(MAX_Y, height);
		return this;
	}

	public ImageCropper withAspect(int x, int y) {
		intent.putExtra(ASPECT_X, x);
		intent.putExtra(ASPECT_Y, y);
		return this;
	}

	public void start(Activity activity, int requestCode) {
		intent.setClass(activity, CropImageActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}
}
