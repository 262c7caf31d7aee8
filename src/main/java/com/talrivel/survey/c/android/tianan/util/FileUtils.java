package com.talrivel.survey.c.android.tianan.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Input checks and small file helpers.
 */
public class FileUtils
{
	public static int dip2px(Context context, float dp) {
		return ViewUtils.dpToPx(context, dp);
	}

	/** 11-digit mainland mobile number starting with 1. */
	public static boolean isMobileNumber(String phone) {
		// The second digit must be 3 to 9. For example, 13812345678 matches but 12812345678 does
		// not.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isNotEmpty(String s) {
		// A string of only whitespace counts as empty.
		return !TextUtils.isEmpty(s) && s.trim().length() > 0;
	}

	/** Only Chinese characters, letters and digits. */
	public static boolean isChineseLetterOrDigit(String s) {
		return s != null && s.matches("^[\\u4e00-\\u9fa5A-Za-z0-9]+$");
	}

	public static boolean isValidName(String name) {
		return isChineseLetterOrDigit(name);
	}

	/** Province character, a letter, then 5 letters or digits, e.g. 京A12A12. */
	public static boolean isValidPlateNumber(String plate) {
		// Exactly 7 characters. A plate with a longer tail does not match.
		return plate != null && plate.matches("^[\\u4e00-\\u9fa5][A-Za-z][A-Za-z0-9]{5}$");
	}

	/** 15 or 18 characters, the last of 18 may be X. */
	public static boolean isValidDrivingLicense(String license) {
		// Only the last of 18 characters may be X. A 15-character number must be all digits.
		return license != null && license.matches("^(\\d{15}|\\d{17}[0-9Xx])$");
	}

	/** Copies src to dst; false when either cannot be opened or the copy fails. */
	public static boolean copyFile(String src, String dst) {
		InputStream in = null;
		OutputStream out = null;
		// The streams are opened inside try, so if dst fails to open, src is still closed in
		// finally.
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
