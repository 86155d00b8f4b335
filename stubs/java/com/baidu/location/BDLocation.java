// Stand-in for the Baidu location SDK's BDLocation (served by no registry). The fix comes from the
// system properties baidu.location.city, .address, .latitude and .longitude; with no city set it
// is a failed fix.
package com.baidu.location;

public class BDLocation {

	private final String mCity;

	private final String mAddrStr;

	private final double mLatitude;

	private final double mLongitude;

	BDLocation() {
		mCity = System.getProperty("baidu.location.city");
		mAddrStr = System.getProperty("baidu.location.address");
		mLatitude = Double.parseDouble(System.getProperty("baidu.location.latitude", "4.9E-324"));
		mLongitude = Double.parseDouble(System.getProperty("baidu.location.longitude", "4.9E-324"));
	}

	public String getCity() {
		return mCity;
	}

	public String getAddrStr() {
		return mAddrStr;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
}
