// Stand-in for the Baidu map SDK's DrivingRouteResult (served by no registry): the routes found,
// none when a place is unknown.
package com.baidu.mapapi.search.route;

import java.util.List;

public class DrivingRouteResult {

	private final List<DrivingRouteLine> mRouteLines;

	DrivingRouteResult(List<DrivingRouteLine> routeLines) {
		mRouteLines = routeLines;
	}

	public List<DrivingRouteLine> getRouteLines() {
		return mRouteLines;
	}
}
