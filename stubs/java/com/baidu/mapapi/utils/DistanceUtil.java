// Stand-in for the Baidu map SDK's DistanceUtil (served by no registry): great-circle distance in
// metres (haversine).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {

	private static final double EARTH_RADIUS = 6371000;

	public static double getDistance(LatLng p1, LatLng p2) {
		double dLat = Math.toRadians(p2.latitude - p1.latitude);
		double dLng = Math.toRadians(p2.longitude - p1.longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(p1.latitude))
				* Math.cos(Math.toRadians(p2.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}
}
