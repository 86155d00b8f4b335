/*
 * Starts and stops the order-count and network-state services by explicit intent. Starting the
 * order service first copies the session user's sid and name into preferences, because the polling
 * timer reads the sid from preferences rather than from the session.
 */
package com.pelneno.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelneno.app.Application;
import com.lorvavex.base.utils.SharePreferenceUtil;

/**
 * 服务工具类
 * 
 */

public class ServiceUtil {
	
	/**
	 * 启动订单数服务
	 */
	public static void startOrderCntService(Context context){
		Log.i("ServiceUtil", "启动订单数服务");
		SharePreferenceUtil spu = new SharePreferenceUtil(context);
		// A session user must exist here, since getSessionUser() is used without a check.
		spu.saveSharedPreferences("user_sid", Application.getSessionUser().getSid());
		spu.saveSharedPreferences("user_name", Application.getSessionUser().getUserName());
		Intent intent = new Intent(context,OrderCntService.class);
		// Starting an already running service calls its onStart again, which replaces its timer.
		context.startService(intent);
	}
	
	/**
	 * 停止订单数服务
	 */
	public static void stopOrderCntService(Context context){
		Intent intent = new Intent(context,OrderCntService.class);
		context.stopService(intent);
		Log.i("ServiceUtil", "停止订单数服务");
	}
	
	/**
	 * 启动网络状态监听服务
	 * @param context
	 */
	public static void startNetworkStateService(Context context){
		Log.i("ServiceUtil", "启动网络状态监听服务");
		Intent intent = new Intent(context,NetworkStateService.class);
		context.startService(intent);
	}
	
	/**
	 * 停止网络状态监听服务
	 * @param context
	 */
	public static void stopNetworkStateService(Context context){
		Log.i("ServiceUtil", "停止网络状态监听服务");
		Intent intent = new Intent(context,NetworkStateService.class);
		context.stopService(intent);
	}
	
}
