/*
 * Holds a global analytics switch, on by default, and public static, non-final string values, each
 * equal to its own name in lower case.
 */
package com.lorvavex.base.app;

public class Config {


	public static boolean isOpenAnalytics = true;

	public static  String CHANNELID = "channelid";

	public static String IMEI = "imei";

	public static String IMSI = "imsi";

	public static String DEVICEINFO = "deviceinfo";

	public static String DEVICE = "device";

	public static String DISPLAY = "display";

	public static String MODEL = "model";

	public static String MANUFACTURER = "manufacturer";

	public static String VERSION = "version";

}
