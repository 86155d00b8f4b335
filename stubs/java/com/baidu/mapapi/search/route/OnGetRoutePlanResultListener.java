// Stand-in for the Baidu map SDK's OnGetRoutePlanResultListener (served by no registry).
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetDrivingRouteResult(DrivingRouteResult result);
}
