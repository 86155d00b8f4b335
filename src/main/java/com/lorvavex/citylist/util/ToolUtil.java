/*
 * Uppercases the first character under Locale.ENGLISH; an empty string throws
 * StringIndexOutOfBoundsException.
 */
package com.lorvavex.citylist.util;

import java.util.Locale;

public class ToolUtil {

	/**
	 * 拼音的首字母（大写），作为城市列表的分组索引
	 */
	public static String GetPinyinHead(String py) {
		return py.substring(0, 1).toUpperCase(Locale.ENGLISH);
	}
}
