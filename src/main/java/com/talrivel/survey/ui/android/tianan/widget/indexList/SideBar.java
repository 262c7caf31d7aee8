/*
 * Draws 27 index labels in equal rows down the view. While a finger is on it, the view reports the
 * label under the finger to the listener once per change of row and highlights that row. The
 * background stays dimmed until the finger lifts or the gesture is cancelled.
 */
package com.talrivel.survey.ui.android.tianan.widget.indexList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引栏：竖排A–Z和#，触摸到的字母交给IndexSelectionListener
 */
public class SideBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private IndexSelectionListener listener;
	/**
	 * Row of the highlighted label, or -1 when no finger is down.
	 */
	private int chosen = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(IndexSelectionListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = getHeight() / (float) LETTERS.length;
		paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? 0xFF3399FF : 0xFF666666);
			paint.setFakeBoldText(i == chosen);
			// The baseline puts the text's vertical centre on the row's centre: with a height of
			// 540 pixels each row is 20 pixels, so row 3 is centred at 70.
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps the touch height to a row by truncation: y = 270 of 540 gives 13.5, which is row
		// 13; y at or past the bottom gives 27 or more and is ignored below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			chosen = -1;
			setBackgroundColor(Color.TRANSPARENT);
			invalidate();
			break;
		default:
			setBackgroundColor(0x22000000);
			// Repeated moves within one row change nothing, so the listener hears each row once
			// each time the finger enters it.
			if (index != chosen && index >= 0 && index < LETTERS.length) {
				chosen = index;
				if (listener != null) {
					listener.onIndexSelected(LETTERS[index]);
				}
				invalidate();
			}
			break;
		}
		// Returning true keeps the whole gesture, moves and up included, coming to this view.
		return true;
	}
}
