/*
 * Shortens strings for display by cutting them and appending "...".
 */
package com.pelneno.util;

public class SubStringUtil {

	public static String getSubString(String originalStr){
		// A string is cut only when it is longer than 4 chars: "abcde" becomes "abc...", while
		// "abcd" stays whole. The other two methods follow the same rule with 3/2 and 10/9 chars,
		// and a null input throws.
		if(originalStr.length()>4){
			String rtnStr = originalStr.substring(0, 3);
			rtnStr += "...";
			return rtnStr;
		}
		return originalStr;
	}
	public static String getSubStringShort(String originalStr){
		if(originalStr.length()>3){
			String rtnStr = originalStr.substring(0, 2);
			rtnStr += "...";
			return rtnStr;
		}
		return originalStr;
	}
	public static String getSubStringTen(String originalStr){
		if(originalStr.length()>10){
			String rtnStr = originalStr.substring(0, 9);
			rtnStr += "...";
			return rtnStr;
		}
		return originalStr;
	}
}
