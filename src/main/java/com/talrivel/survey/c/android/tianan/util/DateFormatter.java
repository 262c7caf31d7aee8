package com.talrivel.survey.c.android.tianan.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间格式化类
 */
public class DateFormatter
{
	/**
	 * 获得日期的时间字符串,格式yyyy-MM-dd HH:mm:ss
	 *
	 * @param date Date
	 * @return String
	 */
	public static String format(Date date) {
		return format(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 返回指定日期的字符串,同时可以指定格式
	 * format(date , "yyyy-MM-dd HH:mm" ) 返回2002-08-08 09:20
	 *
	 * @param date Date
	 * @param style String
	 * @return String
	 */
	public static String format(Date date, String style) {
		SimpleDateFormat dfs = new SimpleDateFormat(style);
		// A null date gives "", but the pattern is still parsed first, so a bad style throws even
		// then.
		return (date == null) ? "" : dfs.format(date);
	}

	/**
	 * 将时间格式化为yyyyMMdd格式
	 *
	 * @param date
	 * @return
	 */
	public static String formatDay(Date date) {
		// No null check here, unlike format(Date, String); a null date throws.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		return simpleDateFormat.format(date);
	}

	public static String formatDateTime(Date date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(date);
	}
}
