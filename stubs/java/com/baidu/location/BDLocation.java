// Stand-in for the Baidu location SDK's BDLocation (served by no registry). The fix comes from the
// system properties baidu.location.city, .address, .latitude and .longitude; with no city set it
// is a failed fix.
package com.baidu.location;

public class BDLocation {

	public static final int TypeNetWorkLocation = 161;

	public static final int TypeServerError = 167;

	private final String mCity;

	private final String mAddrStr;

	private final double mLatitude;

	private final double mLongitude;

	private final int mLocType;

	BDLocation() {
		mCity = System.getProperty("baidu.location.city");
		mAddrStr = System.getProperty("baidu.location.address");
		mLatitude = Double.parseDouble(System.getProperty("baidu.location.latitude", "4.9E-324"));
		mLongitude = Double.parseDouble(System.getProperty("baidu.location.longitude", "4.9E-324"));
		mLocType = mCity == null ? TypeServerError : TypeNetWorkLocation;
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

	public int getLocType() {
		return mLocType;
	}
}
