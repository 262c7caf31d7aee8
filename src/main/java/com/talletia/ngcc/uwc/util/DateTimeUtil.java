/*
 * Formats the current moment with the caller's pattern through DateFormatter.format.
 */
package com.talletia.ngcc.uwc.util;

import com.talrivel.survey.c.android.tianan.util.DateFormatter;

import java.util.Date;

public class DateTimeUtil {

	public static String getCurrentTime(String pattern) {
		return DateFormatter.format(new Date(), pattern);
	}
}
