/*
 * Formats Unix timestamps in seconds as local date or date-time strings; the String versions parse
 * the number first, and every version returns an empty string for null input, or for empty text in
 * the String versions.
 */
package com.pelneno.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳（秒）转日期字符串
 */
public class DateUtil {

	public static String convertFromString(String time) {
		if (time == null || time.equals(""))
			return "";
		// Text that is not a whole number throws NumberFormatException.
		return format(Long.parseLong(time), "yyyy-MM-dd");
	}

	public static String convertFromLong(Long time) {
		if (time == null)
			return "";
		return format(time, "yyyy-MM-dd");
	}

	public static String convertHMFromString(String time) {
		if (time == null || time.equals(""))
			return "";
		return format(Long.parseLong(time), "yyyy-MM-dd HH:mm");
	}

	private static String format(long seconds, String pattern) {
		// Multiplied by 1000 because Date takes milliseconds; each call makes its own formatter,
		// so calls share none.
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}
}
