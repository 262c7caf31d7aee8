/*
 * Crop screen started through ImageCropper. onCreate reads the source Uri, output Uri, size limit
 * and aspect from the Intent, loads a downsampled upright bitmap, shows it in the CropImageView
 * and places a centered CropHighlightView over it. The done button starts a worker thread that
 * cuts the highlight's cropRect region out of the bitmap, scales it down to the limit and writes
 * it as JPEG to the output Uri. The activity then finishes on the UI thread with RESULT_OK or with
 * a failure toast. The busy flag keeps a second save from starting while one is running.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.talrivel.survey.ui.android.tianan.R;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片裁切页面：显示来源图片和裁切框，确定后把裁切结果写入输出Uri
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
	/**
	 * Target for the JPEG result, taken from the MediaStore.EXTRA_OUTPUT extra.
	 */
	private Uri outputUri;
	/**
	 * Size limit for the output; 0, the Intent default, on either axis disables scaling.
	 */
	private int maxX;
	private int maxY;
	private Bitmap bitmap;
	private CropHighlightView highlight;
	/**
	 * Set on the UI thread when a save starts and cleared on the UI thread when it ends; it is
	 * volatile so that isBusy sees the current value from any thread.
	 */
	private volatile boolean busy;

	public boolean isBusy() {
		return busy;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crop_image);
		CropImageView imageView = (CropImageView) findViewById(R.id.crop_image);
		imageView.context = this;
		findViewById(R.id.btn_crop_cancel).setOnClickListener(this);
		findViewById(R.id.btn_crop_done).setOnClickListener(this);
		Intent intent = getIntent();
		// Missing aspect or size extras default to 0, which means a free aspect and no size limit.
		outputUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		maxX = intent.getIntExtra(ImageCropper.MAX_X, 0);
		maxY = intent.getIntExtra(ImageCropper.MAX_Y, 0);
		int aspectX = intent.getIntExtra(ImageCropper.ASPECT_X, 0);
		int aspectY = intent.getIntExtra(ImageCropper.ASPECT_Y, 0);
		bitmap = loadBitmap(intent.getData());
		// A null bitmap covers both a decode failure and any exception inside loadBitmap; the
		// activity finishes without calling setResult, so the caller gets RESULT_CANCELED.
		if (bitmap == null) {
			Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Rotation is 0 because loadBitmap has already applied the EXIF rotation to the pixels.
		imageView.setRotatedBitmap(new RotatedBitmap(bitmap, 0), true);
		// 初始裁切框：图片的五分之四，居中，按要求的宽高比收缩
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float cropW = w * 0.8f;
		float cropH = h * 0.8f;
		boolean keepAspect = aspectX > 0 && aspectY > 0;
		if (keepAspect) {
			// The box is shortened on whichever side is too long for the ratio. For example, a
			// 1000x600 image with aspect 1:1 starts at 800x480; since 800/480 > 1, the width
			// becomes 480 and the box is (260,60)-(740,540).
			if (cropW / cropH > aspectX / (float) aspectY) {
				cropW = cropH * aspectX / aspectY;
			} else {
				cropH = cropW * aspectY / aspectX;
			}
		}
		highlight = new CropHighlightView(imageView);
		// getUnrotatedMatrix maps image pixels to view pixels, so the highlight shares the
		// displayed image's geometry; the full image rect limits every drag.
		highlight.setup(imageView.getUnrotatedMatrix(), new Rect(0, 0, w, h),
				new RectF((w - cropW) / 2, (h - cropH) / 2, (w + cropW) / 2, (h + cropH) / 2), keepAspect);
		imageView.addHighlight(highlight);
	}

	/** 按采样解码（长边不超过2048），并按EXIF方向转正 */
	private Bitmap loadBitmap(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions. The stream is reopened for each pass
			// because decoding consumes it.
			options.inJustDecodeBounds = true;
			try (InputStream in = getContentResolver().openInputStream(uri)) {
				BitmapFactory.decodeStream(in, null, options);
			}
			options.inSampleSize = 1;
			// inSampleSize doubles until the long side fits; for example, a long side of 6000
			// gives 6000, then 3000, then 1500 at size 4.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap b;
			try (InputStream in = getContentResolver().openInputStream(uri)) {
				b = BitmapFactory.decodeStream(in, null, options);
			}
			int degrees = 0;
			// The ExifInterface(InputStream) constructor needs API 24, so older devices skip the
			// orientation step and keep degrees at 0.
			if (b != null && Build.VERSION.SDK_INT >= 24) {
				try (InputStream in = getContentResolver().openInputStream(uri)) {
					int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
					// EXIF orientations 6, 3 and 8 map to clockwise rotations of 90, 180 and 270
					// degrees; mirrored or unknown values leave the image as decoded.
					degrees = orientation == 6 ? 90 : orientation == 3 ? 180 : orientation == 8 ? 270 : 0;
				}
			}
			if (degrees != 0) {
				Matrix m = new Matrix();
				m.postRotate(degrees);
				// createBitmap applies the rotation matrix, which swaps width and height for 90
				// and 270 degrees.
				b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
			}
			return b;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_crop_cancel) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (v.getId() == R.id.btn_crop_done && !busy) {
			// busy blocks repeated taps while the worker thread is saving.
			busy = true;
			new Thread(this::saveCrop).start();
		}
	}

	/** 裁切、按最大尺寸缩小后以JPEG写入输出Uri（后台线程） */
	private void saveCrop() {
		Rect r = new Rect();
		highlight.cropRect.round(r);
		// The box is rounded and then intersected with the bitmap, so fractional or slightly
		// out-of-range edges stay within the pixels.
		r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
		if (maxX > 0 && maxY > 0 && (cropped.getWidth() > maxX || cropped.getHeight() > maxY)) {
			// This is a uniform scale that fits both limits. For example, 1200x900 into 600x600
			// uses min(0.5, 0.667) = 0.5 and gives 600x450; Math.max keeps each side at least 1
			// pixel.
			float s = Math.min(maxX / (float) cropped.getWidth(), maxY / (float) cropped.getHeight());
			cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * s)),
					Math.max(1, Math.round(cropped.getHeight() * s)), true);
		}
		boolean saved = false;
		// The output is JPEG at quality 90. If compress returns false, or opening or writing
		// throws, saved stays false.
		try (OutputStream out = getContentResolver().openOutputStream(outputUri)) {
			saved = cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final boolean ok = saved;
		// The result and finish run on the UI thread. The activity finishes whether or not the
		// write worked, and only a successful write returns the output Uri as the result data.
		runOnUiThread(() -> {
			busy = false;
			if (ok) {
				setResult(RESULT_OK, new Intent().setData(outputUri));
			} else {
				Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			}
			finish();
		});
	}
}
