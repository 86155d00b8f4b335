/*
 * Verbose and info logging reaches Android Log only while the static enable flag is true; the flag
 * starts false.
 */
package com.pelneno.util;

import android.util.Log;

public class LogUtil {

	private static boolean enable = false;
	private static void setLogenable(boolean able){
		enable = able;
	}
	public static void mLog_v(String tag, String msg){
		if(enable)
			Log.v(tag, msg);
	}
	public static void mLog_i(String tag, String msg){
		if(enable)
			Log.i(tag, msg);
	}
}
