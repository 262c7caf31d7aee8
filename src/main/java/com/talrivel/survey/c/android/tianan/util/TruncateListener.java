/*
 * Callback through which ByteLimitTextWatcher hands over the input once it is cut to the byte
 * limit.
 */
package com.talrivel.survey.c.android.tianan.util;

/**
 * ByteLimitTextWatcher截断长字符串后的通知
 */
public interface TruncateListener
{
	public void onTruncated(String truncatedText);
}
