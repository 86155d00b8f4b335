/*
 * Reads two identifiers from the platform: the app key declared as manifest meta-data, and the
 * telephony device ID.
 */
package com.pelneno.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * 关于app的工具类
 *
 */
public class AppUtil {

	/**
	 * 从Manifast.xml中获得appkey
	 *
	 * @param ctx
	 * @return
	 */
	public static Object getAppKey(Context ctx) {
		// Stays null, and is returned as null, when the package lookup fails or the metadata
		// bundle has no appkey entry.
		Object appKey = null;
		// 获取包名
		try {
			String pkName = ctx.getPackageName();
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(pkName,
					PackageManager.GET_META_DATA);
			// The value is typed as Object because manifest meta-data values can be stored in the
			// bundle as non-String types.
			appKey = ai.metaData.get("appkey");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appKey;
	}
	
	/**
	 * 获取设备唯一ID
	 * @param ctx
	 * @return
	 */
	public static String getDeviceId(Context ctx){
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

}
