// Stand-in for the Baidu map SDK's OnGetPoiSearchResultListener (served by no registry).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);
}
