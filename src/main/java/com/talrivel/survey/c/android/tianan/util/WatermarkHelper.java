/*
 * Stamps a photo with the current time, a GPS string and a small icon. addWatermark draws the
 * bitmap onto a new RGB_565 canvas, builds the time text, asks LocationHelper for coordinates,
 * decodes the icon and scales it, then draws both text lines near the bottom and the icon near the
 * top left. scaleBitmap recycles the cached icon on every call, so the next call decodes it again.
 */
package com.talrivel.survey.c.android.tianan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.Time;

import com.talrivel.survey.ui.android.tianan.R;

import java.io.IOException;
import java.io.InputStream;

public class WatermarkHelper
{
	private Bitmap scaledIcon;
	private Bitmap watermarkIcon;
	private Context context;

	public WatermarkHelper(Context context) {
		this.context = context;
	}

	//计算文字的像素宽度
	public static int measureTextWidth(Paint paint, String text) {
		int width = 0;
		if (text != null && text.length() > 0) {
			int len = text.length();
			float[] widths = new float[len];
			paint.getTextWidths(text, widths);

			for (int j = 0; j < len; j++) {
				width += (int) Math.ceil(widths[j]);
			}
		}
		return width;
	}

	/**
	 * 读取水印图标
	 * @param context
	 * @param resId
	 * @return
	 */
	public static Bitmap decodeRawBitmap(Context context, int resId) {
		Bitmap bm;
		BitmapFactory.Options o = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel and has no alpha channel.
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		o.inPurgeable = true;
		o.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		bm = BitmapFactory.decodeStream(is, null, o);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}

	/**
	 * 调整水印图标的大小，并回收原图
	 * @param bitmap
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
		// Scale factors are target size over source size: a 400×300 icon scaled to 50×50 uses
		// 0.125 and about 0.167.
		final float width = bitmap.getWidth();
		final float height = bitmap.getHeight();
		Matrix matrix = new Matrix();

		float scaleX = ((float) newWidth / width);
		float scaleY = ((float) newHeight / height);

		matrix.postScale(scaleX, scaleY);
		Bitmap resizedBitmap = Bitmap.createBitmap(
				bitmap, 0, 0, (int) width, (int) height, matrix, true
		);

		// The source bitmap is recycled, so callers must not draw it after this call.
		recycleBitmap(bitmap);

		return resizedBitmap;
	}

	//图像回收
	private static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * 给图片添加水印
	 * @param bitmap
	 * @return
	 */
	public Bitmap addWatermark(Bitmap bitmap) {

		Time t=new Time(); // 获得当前时间
		t.setToNow();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bm);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.DEV_KERN_TEXT_FLAG);
		// 设置字体
		Typeface font = Typeface.create("宋体", Typeface.BOLD);
		paint.setColor(Color.YELLOW);
		paint.setTypeface(font);

		paint.setTextSize(20);
		paint.setDither(true); //获取跟清晰的图像采样
		canvas.drawBitmap(bitmap, 0, 0, paint);

		StringBuffer sb = new StringBuffer("");
		sb.append(t.year);
		sb.append(".");
		// Time.month counts from 0, so one is added. Hours, minutes and seconds under 10 get a
		// leading zero, so 9:05:03 prints as "09:05:03".
		sb.append(t.month + 1);
		sb.append(".");
		sb.append(t.monthDay);
		sb.append("  ");
		if (t.hour < 10) {
			sb.append("0" + t.hour);
		}
		else {
			sb.append(t.hour);
		}
		sb.append(":");
		if (t.minute < 10) {
			sb.append("0" + t.minute);
		}
		else {
			sb.append(t.minute);
		}
		sb.append(":");
		if (t.second < 10) {
			sb.append("0" + t.second);
		}
		else {
			sb.append(t.second);
		}

		//得到当前位置信息

		LocationHelper locationHelper = new LocationHelper(context);
		// Returns "longitude,latitude", or a failure message when no fix is known; either one
		// appears inside the Gps(...) text.
		String location = locationHelper.getLocationString();
		//通过位置信息得到水印文字
		String locationInfo = "Gps("+location+")";

		//加载并缩放水印图标
		if (watermarkIcon == null || watermarkIcon.isRecycled()) {
			watermarkIcon = decodeRawBitmap(context, R.drawable.taibao_photo_icon);
		}
		// Uses integer division, so a 640×480 photo gets an 80×80 icon.
		scaledIcon = scaleBitmap(watermarkIcon, width / 8, height / 6);

		//设置文字大小
		paint.setTextSize(17);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float textHeight = fm.bottom - fm.top;

		int timeTextWidth = measureTextWidth(paint, sb.toString());
		int locTextWidth=measureTextWidth(paint,locationInfo);
		int maxTextWidth=timeTextWidth>locTextWidth? timeTextWidth:locTextWidth;
		
		// When the wider line fits in the right 5/32 of the width, both lines start at 27/32 of
		// it; width 640 allows 100 px, so 90 px of text starts at x 540. Otherwise both lines end
		// 10 px from the right edge.
		if (width * 5 / 32 > maxTextWidth) {
			canvas.drawText(sb.toString(), width * 27 / 32, height - textHeight * 2 , paint);
			canvas.drawText(locationInfo, width * 27 / 32, height - textHeight*1, paint);
		}
		else {
			canvas.drawText(sb.toString(), width - maxTextWidth - 10, height - textHeight * 2 , paint);
			canvas.drawText(locationInfo, width - maxTextWidth - 10, height - textHeight * 1, paint);
		}
		canvas.drawBitmap(scaledIcon, width / 20, height / 35, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		return bm;
	}
}
