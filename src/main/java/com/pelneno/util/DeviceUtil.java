/*
 * Collects device facts into public static fields that the rest of the app reads directly.
 * initDeviceInfo must run first, because until then every field except phone and channelid keeps
 * its empty-string default. It fills model, OS version, SDK level and brand from Build, then the
 * screen size and telephony identifiers. Last, it packs five of those values into the JSON string
 * deviceinfo.
 */
package com.pelneno.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.lorvavex.base.utils.JSONUtil;

import java.util.HashMap;

public class DeviceUtil {

	public static String deviceinfo = "";
	public static String phone = "android";
	/**
	 * Fixed values that initDeviceInfo never changes.
	 */
	public static String channelid = "100";
	
	public static String imei="";
	public static String imsi="";
	public static String device = "";
	public static String display = "";
	public static String model = "";
	public static String manufacturer = "";
	public static String version = "";
	public static String apkversion = "";
	public static void initDeviceInfo(Context context){
        
		model = Build.MODEL; // 手机型号 
		LogUtil.mLog_v("DeviceInfo",  "model: " + model);
		
		version = Build.VERSION.RELEASE; // android系统版本号 
		LogUtil.mLog_v("DeviceInfo",  "version: " + version);
		
		// Build.VERSION.SDK holds the API level as a string, so device reads like "19" rather than
		// a name.
		device = Build.VERSION.SDK;  
		LogUtil.mLog_v("DeviceInfo",  "device: " + device);
		
		manufacturer = Build.BRAND; // 品牌
		LogUtil.mLog_v("DeviceInfo",  "manufacturer: " + manufacturer);
		
        getDisplay(context); // 分辨率
        getImeiImsi(context);
        
		// imei and imsi are set above but left out of this map, so deviceinfo carries only the
		// model, version, device, manufacturer and display keys.
		HashMap<String, Object> infoMap = new HashMap<String, Object>();
		infoMap.put("model", model);
		infoMap.put("version", version);
		infoMap.put("device", device);
		infoMap.put("manufacturer", manufacturer);
		infoMap.put("display", display);
		
		deviceinfo = JSONUtil.toJson(infoMap);
		LogUtil.mLog_v("DeviceInfo",  "deviceinfo: " + deviceinfo);
	}
	
	private static void getapkversion(Context context) {
	    // create a manager for package management
	    PackageManager manager = context.getPackageManager();
	    PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            apkversion = info.versionName;  
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
	}

	private static void getDisplay(Context context){
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display mdisplay=wm.getDefaultDisplay();
        int screenWidth = mdisplay.getWidth();
        int screenHeight = mdisplay.getHeight();
         
        // Width comes first: a 1080 by 1920 screen gives "1080x1920".
        display = String.valueOf(screenWidth) + "x" + String.valueOf(screenHeight);
		LogUtil.mLog_v("DeviceInfo",  "display: " + display);
	}
	private static void getImeiImsi(Context context){
		TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService
		(Context.TELEPHONY_SERVICE); 

		imei = telephonyManager.getDeviceId(); //取出IMEI

		// The subscriber ID identifies the SIM; this call and getDeviceId both need the
		// phone-state permission.
		imsi = telephonyManager.getSubscriberId();

		LogUtil.mLog_v("DeviceInfo",  "imei: " + imei);
		LogUtil.mLog_v("DeviceInfo",  "imsi: " + imsi);
		
	}
}
