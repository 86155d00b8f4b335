// Stand-in for the Baidu location SDK's LocationClientOption (served by no registry). The options
// are accepted; the stand-in's fix does not depend on them.
package com.baidu.location;

public class LocationClientOption {

	public static final int GpsFirst = 1;

	public void setOpenGps(boolean openGps) {
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setPriority(int priority) {
	}
}
