/*
 * TextView that scrolls its single line as an endless marquee; it reports itself as focused so
 * that the marquee keeps running without real focus.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line text that keeps scrolling, even without focus.
 */
public class AlwaysMarqueeTextView extends TextView {

	/**
	 * Only the constructor used for XML inflation exists. A repeat limit of -1 repeats the marquee
	 * without end.
	 */
	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

	public void setShowText(String text) {
		setText(text);
	}
}
