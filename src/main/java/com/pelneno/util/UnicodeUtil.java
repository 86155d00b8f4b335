/*
 * Makes one left-to-right pass, turning backslash-u escapes into characters and copying every
 * other backslash pair unchanged.
 */
package com.pelneno.util;

public class UnicodeUtil {

	/**
	 * 把 JSON 中的 Unicode 转义（反斜杠 u 加四位十六进制）转成字符；引号、反斜杠和控制字符保持转义，JSON 仍然合法
	 */
	public static String decodeUnicode(String str) {
		if (str == null)
			return null;
		StringBuilder sb = new StringBuilder(str.length());
		int i = 0;
		while (i < str.length()) {
			char c = str.charAt(i);
			// For example, backslash-u 0041 becomes A, while 0022 or 000A stays escaped. Bad hex
			// such as zz12 falls through to the pair copy below.
			if (c == '\\' && i + 6 <= str.length() && str.charAt(i + 1) == 'u') {
				try {
					char ch = (char) Integer.parseInt(str.substring(i + 2, i + 6), 16);
					if (ch >= 0x20 && ch != '"' && ch != '\\') {
						sb.append(ch);
						i += 6;
						continue;
					}
				} catch (NumberFormatException e) {
				}
			}
			// Copying the pair stops an escaped backslash from being read as the start of a
			// backslash-u escape.
			if (c == '\\' && i + 1 < str.length()) {
				// 其它转义序列原样保留
				sb.append(c).append(str.charAt(i + 1));
				i += 2;
				continue;
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}
}
