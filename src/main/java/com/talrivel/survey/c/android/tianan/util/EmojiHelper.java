/*
 * Holds a fixed list of emoji names, a name-to-integer map that starts empty, and a helper that
 * encodes a bitmap as PNG bytes.
 */
package com.talrivel.survey.c.android.tianan.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 表情助手
 */
public class EmojiHelper
{
	public static final String[] emojiNames = {
			"微笑", "呲牙", "色", "发呆", "得意", "大哭", "害羞",
			"闭嘴", "睡", "崇拜", "亲亲", "发怒", "调皮", "大笑",
			"惊讶", "委屈", "冷汗", "抓狂", "吐", "阴险", "傲慢",
			"困", "憨笑", "敲打", "奋斗", "拥护", "晕", "鄙视", "强",
			"菜刀", "再见", "玫瑰", "嘴唇", "爱心", "咖啡", "月亮",
			"礼物", "握手", "鼓掌", "啤酒", "OK"
	};

	//表情名称映射
	public static HashMap<String, Integer> emojiMap = new HashMap<String, Integer>();

	/**
	 * Converts a bitmap to PNG bytes.
	 *
	 * @param bitmap the bitmap
	 * @return byte array
	 */
	public static byte[] toPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		try {
			stream.flush();
			stream.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		// Closing a ByteArrayOutputStream keeps its buffer, so the bytes are still available here.
		return stream.toByteArray();
	}
}
