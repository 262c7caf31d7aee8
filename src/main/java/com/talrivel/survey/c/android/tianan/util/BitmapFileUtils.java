package com.talrivel.survey.c.android.tianan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files; returns null when the file cannot be decoded.
 */
public class BitmapFileUtils
{
	/** Longest side, in pixels, of a scaled-down decode. */
	private static final int MAX_SIDE = 800;

	public static Bitmap decodeBitmap(String path) {
		return decodeBitmap(path, true);
	}

	/** With scaleDown the image is sampled down by powers of 2 until its longest side fits MAX_SIDE. */
	public static Bitmap decodeBitmap(String path, boolean scaleDown) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (scaleDown) {
			options.inJustDecodeBounds = true;
			// This bounds-only pass reads the size without allocating pixels. An unreadable file
			// gives a side of 0 or less, so sample stays 1 and the final decode returns null.
			BitmapFactory.decodeFile(path, options);
			int side = Math.max(options.outWidth, options.outHeight);
			int sample = 1;
			// For example, a 3000x2000 image gives sample 4 and decodes to about 750x500.
			while (side / sample > MAX_SIDE) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
		}
		return BitmapFactory.decodeFile(path, options);
	}
}
