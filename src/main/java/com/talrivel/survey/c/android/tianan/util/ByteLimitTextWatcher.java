/*
 * Caps an EditText's input at a number of UTF-8 bytes. onTextChanged keeps the new text;
 * afterTextChanged measures it and, when it is over the cap, passes the longest prefix that fits
 * to the TruncateListener. The watcher never edits the field itself.
 */
package com.talrivel.survey.c.android.tianan.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.io.UnsupportedEncodingException;

/**
 * 控制EditText输入字符位数的简单类
 */
public class ByteLimitTextWatcher implements TextWatcher
{
	private int maxBytes;
	private String text;
	private TruncateListener listener;

	public ByteLimitTextWatcher(int maxBytes, TruncateListener listener) {
		this.maxBytes = maxBytes;
		this.listener = listener;
	}

	/**
	 * Sums bytes code point by code point and cuts just before the one that crosses the limit;
	 * with maxBytes 5, "ab中文" counts 1+1+3 = 5, then 文 brings it to 8, so "ab中" is returned.
	 */
	private String truncateToBytes(String text) {
		String truncatedText = text;
		int textBytes = 0;
		int length = text.length();

		for (int i = 0; i < length; i = text.offsetByCodePoints(i, 1)) {
			String charText = text.substring(i, text.offsetByCodePoints(i, 1));

			try {
				final byte[] cTextBytes = charText.getBytes("utf-8");
				// Each character (an emoji's surrogate pair is one) counts its UTF-8 bytes, 1 to 4.
				textBytes = textBytes + cTextBytes.length;
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (textBytes > maxBytes) {
				truncatedText = text.substring(0, i);
				break;
			}
		}
		return truncatedText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		text = String.valueOf(s);
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(text)) {
			String truncatedText = truncateToBytes(text);
			// If the first character alone exceeds the limit, the prefix is empty and the listener
			// is not called.
			if (!TextUtils.isEmpty(truncatedText)) {
				if (!truncatedText.equals(text)) {
					if (listener != null) {
						listener.onTruncated(truncatedText);
					}
				}
			}
		}
	}
}
