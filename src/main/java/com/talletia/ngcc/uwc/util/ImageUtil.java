package com.talletia.ngcc.uwc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Stamps a photo with its EXIF time and GPS position.
 */
public class ImageUtil {

	public static String getPictureTime(String file) throws IOException {
		// Null when the photo carries no EXIF date.
		return new ExifInterface(file).getAttribute(ExifInterface.TAG_DATETIME);
	}

	/**
	 * "lat,lng" from EXIF, or null when the photo has no position.
	 */
	public static String getPictureGPS(String file) throws IOException {
		float[] latLong = new float[2];
		if (!new ExifInterface(file).getLatLong(latLong)) {
			return null;
		}
		// Locale.ENGLISH keeps '.' as the decimal mark, so the comma between lat and lng stays
		// unambiguous. For example, 31.2304, 121.4737 gives "31.230400,121.473700".
		return String.format(Locale.ENGLISH, "%.6f,%.6f", latLong[0], latLong[1]);
	}

	/**
	 * Draws time and gps in the lower left corner and writes the JPEG back; returns the file, or
	 * null when it cannot be decoded.
	 */
	public static String drawTextToBitmap(Context context, String file, String time, String gps) throws IOException {
		Bitmap src = BitmapFactory.decodeFile(file);
		if (src == null) {
			return null;
		}
		// Drawing needs a mutable bitmap, so a mutable ARGB_8888 copy is made. The decoded one is
		// recycled at once to free its memory.
		Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
		src.recycle();
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.YELLOW);
		// Text height is 1/30 of the image height but at least 12 px. For example, 3000 px gives
		// 100, and 240 px gives 12 rather than 8.
		paint.setTextSize(Math.max(12, bitmap.getHeight() / 30));
		// The first baseline sits one text height above the bottom. gps takes the bottom line and
		// time goes 1.2 text heights above it, or on the bottom line when gps is null.
		float y = bitmap.getHeight() - paint.getTextSize();
		if (gps != null) {
			canvas.drawText(gps, 10, y, paint);
			y -= paint.getTextSize() * 1.2f;
		}
		if (time != null) {
			canvas.drawText(time, 10, y, paint);
		}
		// The stamped image replaces the original file in place.
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
			bitmap.recycle();
		}
		return file;
	}
}
