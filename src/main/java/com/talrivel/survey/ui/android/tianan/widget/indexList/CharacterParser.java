/*
 * Turns text into a sort key. ASCII characters stay as they are; other characters become a
 * lowercase initial when a small pair table or their two-byte GB2312 code gives one, and anything
 * else stays unchanged. The single shared instance holds no state.
 */
package com.talrivel.survey.ui.android.tianan.widget.indexList;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母：GB2312一级汉字按拼音排序，由区位码区间即可得到声母；
 * 其余字符原样保留。结果只用于索引排序。
 */
public class CharacterParser {
	/**
	 * Ascending GB2312 codes where each initial's block starts; block i maps to
	 * INITIALS.charAt(i), and the last entry only closes the final block, so 24 entries cover 23
	 * letters.
	 */
	private static final int[] STARTS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
			0xD4D1, 0xD7FA };
	private static final String INITIALS = "abcdefghjklmnopqrstwxyz";
	// 不在一级汉字内的常用品牌用字
	private static final String EXTRA = "讴o岚l谛d祺q麒q麟l氪k吒z";
	private static final CharacterParser INSTANCE = new CharacterParser();

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	public String toPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			sb.append(c < 0x80 ? c : initial(c));
		}
		return sb.toString();
	}

	private char initial(char c) {
		int extra = EXTRA.indexOf(c);
		// EXTRA holds character-then-letter pairs, so only a hit at an even index is a character,
		// and the letter after it is returned.
		if (extra >= 0 && extra % 2 == 0) {
			return EXTRA.charAt(extra + 1);
		}
		try {
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length == 2) {
				int code = (b[0] & 0xFF) << 8 | (b[1] & 0xFF);
				if (code >= STARTS[0] && code < STARTS[STARTS.length - 1]) {
					// Walks down from the second-to-last start to the largest STARTS[i] not above
					// the code; a code equal to STARTS[1] stops at i = 1 and gives b.
					int i = STARTS.length - 2;
					while (code < STARTS[i]) {
						i--;
					}
					return INITIALS.charAt(i);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return c;
	}
}
