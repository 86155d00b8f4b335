// Stand-in for the Baidu map SDK's RoutePlanSearch (served by no registry), in place of Baidu's
// servers: each end is the first PlaceList place whose name contains the node's place name, and
// the one route found is the straight-line distance between them; no route when an end is unknown.
// The result reaches the listener on the main thread unless destroyed by then.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private OnGetRoutePlanResultListener mListener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		mListener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		List<PoiInfo> from = PlaceList.find(option.mFrom.mPlace);
		List<PoiInfo> to = PlaceList.find(option.mTo.mPlace);
		final List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
		if (!from.isEmpty() && !to.isEmpty()) {
			lines.add(new DrivingRouteLine((int) DistanceUtil.getDistance(from.get(0).location, to.get(0).location)));
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetDrivingRouteResult(new DrivingRouteResult(lines));
				}
			}
		});
		return true;
	}

	public void destroy() {
		mListener = null;
	}
}
