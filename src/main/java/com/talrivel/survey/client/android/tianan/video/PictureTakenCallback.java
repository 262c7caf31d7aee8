/*
 * Handles a captured still: restarts the preview, decodes the JPEG bytes, then watermarks and
 * scales the image to 640×480. It saves the result to the preview's pendingPath and reports the
 * saved path to its photoCallback. previewReady is set to true only after that whole path
 * completes; any exception is logged with tag CameraView and leaves previewReady unchanged.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.talrivel.survey.c.android.tianan.util.ImageRotateUtil;
import com.talrivel.survey.c.android.tianan.util.WatermarkHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 静态照片回调接口
 */
class PictureTakenCallback implements Camera.PictureCallback {

	final CameraPreview cameraView;

	PictureTakenCallback(CameraPreview cameraPreview) {
		this.cameraView = cameraPreview;
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 and always recycles it, so callers must not use the
	 * bitmap afterwards. Returns null when the file could not be opened.
	 */
	private String saveBitmap(Bitmap image, String filePath) {
		FileOutputStream fos = null;
		Bitmap bitmap = image;
		File photoFile = new File(filePath);
		if (photoFile.getParentFile().exists() == false) {
			photoFile.getParentFile().mkdirs();
		}
		try {
			fos = new FileOutputStream(filePath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		} finally {
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return photoFile.getAbsolutePath();
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		try {
			// The camera stops previewing after a picture is taken, so the preview is restarted
			// before the slower decode and save work.
			cameraView.startPreview();
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			WatermarkHelper wm = new WatermarkHelper(cameraView.context);
			Bitmap markbmp = wm.addWatermark(bmp);
			Bitmap scale = ImageRotateUtil.scaleBitmap(markbmp, 640.0, 480.0);
			if (markbmp != null && markbmp.isRecycled() == false) {
				markbmp.recycle();
			}
			String res = saveBitmap(scale, cameraView.pendingPath);
			// The listener hears only of saves that produced a file; a failed open makes
			// saveBitmap return null, and then no callback is made.
			if (cameraView.photoCallback != null && res != null) {
				cameraView.photoCallback.onFileSaved(res);
			}
			cameraView.previewReady = true;

		} catch (Exception e) {
			e.printStackTrace();
			CrashLogger.getInstance().logException("CameraView", e);
		}

	}

}
