/*
 * Reports whether the device has a usable network by asking the connectivity service for the
 * active network.
 */
package com.lorvavex.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	/**
	 * 判断网络是否可用
	 */
	public static boolean isConnectInternet(Context context) {
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();

		// The active network is null when none is up; it must be both connected and available.
		if (networkInfo != null && networkInfo.isConnected()) {
			return networkInfo.isAvailable();
		} else {
			return false;
		}
	}

}
