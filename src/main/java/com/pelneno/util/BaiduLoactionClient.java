/*
 * Wraps a location client for a one-off city lookup. The constructor sets it up and starts it, and
 * the registered listener stops it on the first fix before calling the caller's listener. Success
 * needs a city on the fix, and only the city name is passed on through Location.
 */
package com.pelneno.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：创建即开始定位，只取一次结果，得到城市回调 locationSuccess，否则 locationFail，随后停止定位
 */
public class BaiduLoactionClient {

	private LocationClient mLocationClient;

	private LocationListenner mListenner;

	public BaiduLoactionClient(Context context, LocationListenner listenner) {
		mListenner = listenner;
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Stopped before the callbacks are called, so only this first fix is handled.
				mLocationClient.stop();
				if (location != null && location.getCity() != null) {
					mListenner.locationSuccess(new Location(location.getCity()));
				} else {
					mListenner.locationFail();
				}
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Asks for address data, which is where getCity gets its value.
		option.setAddrType("all");
		option.setPriority(LocationClientOption.GpsFirst);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	public interface LocationListenner {
		void locationSuccess(Location location);

		void locationFail();
	}

	public static class Location {

		private String city;

		public Location(String city) {
			this.city = city;
		}

		public String getCity() {
			return city;
		}
	}
}
