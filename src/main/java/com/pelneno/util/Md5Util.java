/*
 * Computes the MD5 hash of a string's UTF-8 bytes as 32 lowercase hex characters.
 */
package com.pelneno.util;

import java.security.MessageDigest;

public class Md5Util {

	/**
	 * MD5，小写十六进制
	 */
	public static String md5s(String plainText) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(plainText.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				// The 0xff mask stops bytes from going negative, and %02x pads to two digits, e.g.
				// 0x0a gives "0a".
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Checked exceptions are rethrown as an unchecked RuntimeException.
			throw new RuntimeException(e);
		}
	}
}
