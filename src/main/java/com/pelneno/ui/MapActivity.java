/*
 * Shows either places found near the device or the driving distance between two places, depending
 * on type, which the subclass sets before onCreate reads it. For types other than 3, onCreate
 * starts a location client, onReceiveLocation runs a nearby search for search_what, and
 * onGetPoiResult turns each hit into a MyPoiInfo with its distance from the saved position and
 * fills the list. For type 3, onResume plans a driving route whenever the static start and end are
 * both set, and onGetDrivingRouteResult shows the first route's length. onDestroy releases the
 * search object of the mode in use.
 */
package com.pelneno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.pelneno.R;
import com.pelneno.adapter.MapSearchListAdapter;
import com.pelneno.model.MyPoiInfo;
import com.lorvavex.base.activities.EBetterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图工具基类：type 1 加油站、2 货运市场（定位后检索周边 search_what），3 里程查询（驾车路线里程）。
 * 子类在 setLayout() 中设置 type、search_what，故在 super.onCreate 之后才读取。
 */
public abstract class MapActivity extends EBetterActivity implements View.OnClickListener, BDLocationListener,
		OnGetPoiSearchResultListener, OnGetRoutePlanResultListener {
	private static final int SEARCH_RADIUS = 30000;// 周边检索半径（米）

	protected int type;
	protected String search_what;
	/**
	 * Static, so the values outlive this screen and are read again on every onResume; coming back
	 * from RangeQuerySearchActivity therefore starts a new route search.
	 */
	public static String start, end;// 里程查询的出发地、目的地，由 RangeQuerySearchActivity 设置

	private TextView mTxtMapStatus;
	private ListView mLvMapResult;
	private TextView mTxtRangeStartEnd, mTxtRangeDistance;
	private LocationClient mLocationClient;
	private PoiSearch mPoiSearch;
	private RoutePlanSearch mRoutePlanSearch;
	/**
	 * Set before the nearby search is sent, so onGetPoiResult can always measure each place's
	 * distance from it.
	 */
	private LatLng mMyLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findButtonById(R.id.btn_go_back).setOnClickListener(this);
		// Only the views and search object of the chosen mode are created; the other mode's fields
		// stay null and must not be used.
		if (type == 3) {
			findButtonById(R.id.btn_range_query).setOnClickListener(this);
			mTxtRangeStartEnd = findTextViewById(R.id.txt_range_start_end);
			mTxtRangeDistance = findTextViewById(R.id.txt_range_distance);
			mRoutePlanSearch = RoutePlanSearch.newInstance();
			mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
		} else {
			mTxtMapStatus = findTextViewById(R.id.txt_map_status);
			mLvMapResult = findListViewById(R.id.lv_map_result);
			mPoiSearch = PoiSearch.newInstance();
			mPoiSearch.setOnGetPoiSearchResultListener(this);
			mTxtMapStatus.setText(R.string.map_locating);
			mLocationClient = new LocationClient(getApplicationContext());
			mLocationClient.registerLocationListener(this);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			mLocationClient.setLocOption(option);
			mLocationClient.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so the route is planned again whenever the screen returns; the
		// empty city name leaves the place names alone to identify both ends.
		if (type == 3 && !TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
			mTxtRangeStartEnd.setText(getString(R.string.range_start_end, start, end));
			mTxtRangeDistance.setText(R.string.range_planning);
			mRoutePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(PlanNode.withCityNameAndPlaceName("", start))
					.to(PlanNode.withCityNameAndPlaceName("", end)));
		}
	}

	@Override
	protected void onDestroy() {
		// mLocationClient is non-null only in the nearby-search mode, so it also serves as the
		// mode test here.
		if (mLocationClient != null) {
			mLocationClient.stop();
			mPoiSearch.destroy();
		} else {
			mRoutePlanSearch.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			finish();
			break;
		case R.id.btn_range_query:
			startActivity(new Intent(this, RangeQuerySearchActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A fix without a city counts as a failure: the status names search_what and no search is
		// started.
		if (location == null || location.getCity() == null) {
			mTxtMapStatus.setText(getString(R.string.map_location_fail, search_what));
			return;
		}
		mMyLocation = new LatLng(location.getLatitude(), location.getLongitude());
		mTxtMapStatus.setText(getString(R.string.map_searching, search_what));
		mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(search_what).location(mMyLocation)
				.radius(SEARCH_RADIUS));
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		List<PoiInfo> pois = result.getAllPoi();
		if (pois == null || pois.isEmpty()) {
			mTxtMapStatus.setText(getString(R.string.map_none_found, search_what));
			return;
		}
		List<MyPoiInfo> list = new ArrayList<MyPoiInfo>();
		for (PoiInfo poi : pois) {
			MyPoiInfo info = new MyPoiInfo();
			info.setName(poi.name);
			info.setAddress(poi.address);
			info.setPhoneNum(poi.phoneNum == null ? "" : poi.phoneNum);
			// Distance in metres, truncated to int, e.g. 1234.7 m is stored as 1234.
			info.setDistance((int) DistanceUtil.getDistance(mMyLocation, poi.location));
			list.add(info);
		}
		mTxtMapStatus.setText(getString(R.string.map_found, list.size(), search_what));
		mLvMapResult.setAdapter(new MapSearchListAdapter(this, list));
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// No route lines means no route; otherwise only the first line is used.
		if (result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
			mTxtRangeDistance.setText(R.string.range_not_found);
			return;
		}
		// Metres divided by 1000.0 keeps the fraction, e.g. 12345 m is passed as 12.345.
		mTxtRangeDistance.setText(getString(R.string.range_km, result.getRouteLines().get(0).getDistance() / 1000.0));
	}
}
