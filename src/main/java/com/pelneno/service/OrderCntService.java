/*
 * Started-only service that owns one polling timer: each start stops any running timer and creates
 * a fresh one, and destruction stops it.
 */
package com.pelneno.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 获取新订单数量服务
 *
 */
public class OrderCntService extends Service {
	private OrderCntTimer timer;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

	}
	@Override  
	public void onStart(Intent intent, int startId) {
	    if(timer!=null){
			timer.stop();	//重启的时候，timer关闭
		}
		
		timer = new OrderCntTimer(this);
		timer.start();
	} 
	
	@Override
	public void onDestroy() {
		timer.stop();
		super.onDestroy();
	}
}
