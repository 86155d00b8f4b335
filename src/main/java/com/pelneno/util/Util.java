/*
 * Encodes an image as unwrapped Base64 of its JPEG form at quality 90. The path variant decodes
 * the file first and returns an empty string if decoding fails.
 */
package com.pelneno.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class Util {

	/**
	 * 图片文件转 JPEG 的 base64 字符串；文件不能解码时返回 ""
	 */
	public static String pic_base64_encode(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		return bitmap == null ? "" : pic_base64_encode_withbitmap(bitmap);
	}

	public static String pic_base64_encode_withbitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
