// Stand-in for the Baidu map SDK's PoiResult (served by no registry): the places found, nearest
// first.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {

	private final List<PoiInfo> mAllPoi;

	PoiResult(List<PoiInfo> allPoi) {
		mAllPoi = allPoi;
	}

	public List<PoiInfo> getAllPoi() {
		return mAllPoi;
	}
}
