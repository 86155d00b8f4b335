/*
 * Flattens a list of Items into their string values, as an array or an ArrayList, in list order.
 */
package com.lorvavex.utils;

import com.lorvavex.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * 数组工具类
 *
 */
public class Arrays {
	/**
	 * 生成String数组
	 * @param items
	 * @return
	 */
	public static String[] convertStrings(List<Item> items) {
		// A null or empty list gives null, not an empty array, so callers must check before use.
		String[] strs = null;
		if (items != null && items.size() != 0) {
			int count = items.size();
			strs = new String[count];
			for (int i = 0; i < count; i++) {
				strs[i] = items.get(i).getVal();
			}
		}
		return strs;
	}
	
	public static List<String> convertList(List<Item> items) {
		// Same rule as convertStrings: a null or empty input returns null rather than an empty
		// list.
		List<String> strs = null;
		if (items != null && items.size() != 0) {
			int count = items.size();
			strs = new ArrayList<String>(count);
			for (int i = 0; i < count; i++) {
				strs.add(items.get(i).getVal());
			}
		}
		return strs;
	}
	
}
