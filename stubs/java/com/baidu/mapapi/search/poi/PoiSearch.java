// Stand-in for the Baidu map SDK's PoiSearch (served by no registry), in place of Baidu's servers:
// a nearby search answers from PlaceList the places whose name contains the keyword within the
// radius, nearest first, delivered to the listener on the main thread unless destroyed by then.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private OnGetPoiSearchResultListener mListener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		mListener = listener;
	}

	public boolean searchNearby(final PoiNearbySearchOption option) {
		final List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo poi : PlaceList.find(option.mKeyword)) {
			if (DistanceUtil.getDistance(option.mLocation, poi.location) <= option.mRadius) {
				found.add(poi);
			}
		}
		Collections.sort(found, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(DistanceUtil.getDistance(option.mLocation, a.location),
						DistanceUtil.getDistance(option.mLocation, b.location));
			}
		});
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetPoiResult(new PoiResult(found));
				}
			}
		});
		return true;
	}

	public void destroy() {
		mListener = null;
	}
}
