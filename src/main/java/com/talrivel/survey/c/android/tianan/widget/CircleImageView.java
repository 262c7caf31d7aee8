/*
 * Draws the view's drawable as a circle. Each onDraw turns the drawable into a bitmap, scales it
 * to cover the padded area, centres it through the shader matrix and fills a circle with it, then
 * strokes an optional ring at the circle's edge. Border width and colour are read once from styled
 * attributes in the constructor.
 */
package com.talrivel.survey.c.android.tianan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talrivel.survey.ui.android.tianan.Styleable;

/**
 * 圆形图片（居中裁切），可带边框 border_width / border_color
 */
public class CircleImageView extends ImageView {
	private final int borderWidth;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.CircleImageView, defStyle, 0);
		// Defaults to 0, so no ring is drawn and the image fills the whole circle; the colour
		// defaults to black.
		borderWidth = a.getDimensionPixelSize(Styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(Styleable.CircleImageView_border_color, Color.BLACK));
		// Returns the TypedArray once both attributes have been read.
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = toBitmap(getDrawable());
		// With no drawable, nothing is drawn at all, not even the border.
		if (bitmap == null) {
			return;
		}
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + w / 2;
		float cy = getPaddingTop() + h / 2;
		float radius = Math.min(w, h) / 2;
		// The larger scale makes the image cover both sides and crops the overflow. For example, a
		// 200x100 bitmap in a 100x100 area gets scale 1, is shifted 50px left, and loses 50px on
		// each side.
		float scale = Math.max(w / bitmap.getWidth(), h / bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
		// CLAMP repeats edge pixels wherever the circle reaches past the scaled bitmap.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		// The image circle shrinks by the full border width. The ring is drawn at radius minus
		// half the width, so the stroke, which is centred on its path, spans from the image edge
		// out to the radius and stays inside the view.
		canvas.drawCircle(cx, cy, radius - borderWidth, bitmapPaint);
		if (borderWidth > 0) {
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	private static Bitmap toBitmap(Drawable d) {
		if (d == null) {
			return null;
		}
		if (d instanceof BitmapDrawable) {
			return ((BitmapDrawable) d).getBitmap();
		}
		// Drawables with no intrinsic size, which report -1, get at least a 1x1 bitmap.
		int w = Math.max(1, d.getIntrinsicWidth());
		int h = Math.max(1, d.getIntrinsicHeight());
		// A drawable that is not a bitmap is rasterized again on every draw.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		d.setBounds(0, 0, w, h);
		d.draw(canvas);
		return bitmap;
	}
}
