package com.talrivel.survey.c.android.tianan.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Rotating and scaling of bitmaps.
 */
public class ImageRotateUtil
{
	/** Returns a copy turned clockwise by degrees, or null for a null bitmap. */
	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// The source is not recycled here. For a 0° turn createBitmap may return the source
		// itself, so recycling the source could also free the result.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Same as WatermarkHelper.scaleBitmap (recycles the source). */
	public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
		return WatermarkHelper.scaleBitmap(bitmap, newWidth, newHeight);
	}
}
