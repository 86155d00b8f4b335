/*
 * Service that listens for connectivity broadcasts while it runs and shows a long toast when
 * NetworkUtil reports no internet connection. The receiver is registered in onCreate and removed
 * in onDestroy, so it lives exactly as long as the service. Binding is refused by returning null.
 */
package com.pelneno.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.widget.Toast;

import com.pelneno.R;
import com.lorvavex.base.utils.NetworkUtil;

/**
 * 网络状态监听服务：网络断开时提示用户
 */
public class NetworkStateService extends Service {

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// CONNECTIVITY_ACTION also arrives on reconnect, so this check limits the toast to the
			// disconnected case.
			if (!NetworkUtil.isConnectInternet(context)) {
				Toast.makeText(context, R.string.no_network, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
