/*
 * Lets the user pick three complaint search filters (status, way type and time) and then opens the
 * filtered complaint list. Each row opens WheelTextActivity with the labels of one Constants.Map
 * map. The label it returns is shown, and its map key is saved to shared preferences under a
 * complaint_*_search key. The search button starts ComplaintListActivity with isSearch set, and
 * that list reads the same preference keys, so the choices reach it through storage rather than
 * through the intent.
 */
package com.pelneno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.app.Constants;
import com.lorvavex.base.activities.EBetterActivity;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class ComplaintSearchActivity extends EBetterActivity implements
		View.OnClickListener {

	private Button btnBack, btnSearch;
	/**
	 * Request codes send the label picked in WheelTextActivity to the matching filter in
	 * onActivityResult.
	 */
	protected final int REQUEST_CODE_STATUS = 100;
	protected final int REQUEST_CODE_WAY_TYPE = 101;
	protected final int REQUEST_CODE_TIME = 102;

	private TextView tv_complaint_status, tv_complaint_way_type,
			tv_complaint_time;
	private LinearLayout ll_complaint_status, ll_complaint_way_type,
			ll_complaint_time;
	private String strStatus, strWayType, strTime;
	private int cpType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list direction is only carried through to the search button's intent.
		cpType = getIntent().getIntExtra("cpType", 1);
		initView();
		initDefualtVal();
	}

	private void initView() {
		btnBack = (Button) findViewById(R.id.btn_go_back);
		btnSearch = (Button) findViewById(R.id.btn_top_search);
		btnBack.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		ll_complaint_status = findLinearLayoutById(R.id.ll_complaint_status);
		ll_complaint_way_type = findLinearLayoutById(R.id.ll_complaint_way_type);
		ll_complaint_time = findLinearLayoutById(R.id.ll_complaint_time);

		tv_complaint_status = findTextViewById(R.id.tv_complaint_status);
		tv_complaint_way_type = findTextViewById(R.id.tv_complaint_way_type);
		tv_complaint_time = findTextViewById(R.id.tv_complaint_time);

		ll_complaint_status.setOnClickListener(this);
		ll_complaint_way_type.setOnClickListener(this);
		ll_complaint_time.setOnClickListener(this);
	}

	private void initDefualtVal() {
		// Filters never saved show the labels for keys 0, 0 and 1; a saved key that is missing
		// from its map yields a null label.
		int statusVal = sharePreferenceUtil.loadIntSharedPreference(
				"complaint_status_search", 0);
		int wayTypeVal = sharePreferenceUtil.loadIntSharedPreference(
				"complaint_way_type_search", 0);
		int timeVal = sharePreferenceUtil.loadIntSharedPreference(
				"complaint_time_search", 1);

		strStatus = Constants.Map.COMPLAINT_STATUS_MAP.get(statusVal);
		strWayType = Constants.Map.COMPLAINT_WAY_TYPE_MAP.get(wayTypeVal);
		strTime = Constants.Map.COMPLAINT_TIME_MAP.get(timeVal);

		tv_complaint_status.setText(strStatus);
		tv_complaint_way_type.setText(strWayType);
		tv_complaint_time.setText(strTime);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_complaint_search;
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.btn_go_back) {
			finish();

		} else if (vId == R.id.btn_top_search) {
			// Only isSearch and cpType travel in the intent.
			Intent intent = new Intent(this, ComplaintListActivity.class);
			intent.putExtra("isSearch", true);
			intent.putExtra("cpType", cpType);
			startActivity(intent);
			
		} else if (v.getId() == R.id.ll_complaint_status) {
			// The wheel lists the map's labels in the map's insertion order.
			goToWheelText(
					Constants.Map.COMPLAINT_STATUS_MAP.values().toArray(
							new String[0]), REQUEST_CODE_STATUS);
			
		} else if (v.getId() == R.id.ll_complaint_way_type) {
			goToWheelText(Constants.Map.COMPLAINT_WAY_TYPE_MAP.values()
					.toArray(new String[0]), REQUEST_CODE_WAY_TYPE);
			
		} else if (v.getId() == R.id.ll_complaint_time) {
			goToWheelText(
					Constants.Map.COMPLAINT_TIME_MAP.values().toArray(
							new String[0]), REQUEST_CODE_TIME);
		}
	}

	private void goToWheelText(String[] arr, Integer requestcode) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArray("textArray", arr);
		intent.putExtras(bundle);
		intent.setClass(this, WheelTextActivity.class);
		startActivityForResult(intent, requestcode);
		// 界面切换动画
		overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 选择界面未返回结果
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_STATUS:
			strStatus = data.getStringExtra("result");
			// A label is kept only if it is non-empty and belongs to the map, which also ensures
			// that getKey finds a key rather than returning null.
			if (!TextUtils.isEmpty(strStatus)
					&& Constants.Map.COMPLAINT_STATUS_MAP
							.containsValue(strStatus)) {
				tv_complaint_status.setText(strStatus);
				saveSharedPreferences(
						"complaint_status_search",
						getKey(Constants.Map.COMPLAINT_STATUS_MAP, strStatus).intValue());
			}
			break;
		case REQUEST_CODE_WAY_TYPE:
			strWayType = data.getStringExtra("result");
			if (!TextUtils.isEmpty(strWayType)
					&& Constants.Map.COMPLAINT_WAY_TYPE_MAP
							.containsValue(strWayType)) {
				tv_complaint_way_type.setText(strWayType);
				saveSharedPreferences(
						"complaint_way_type_search",
						getKey(Constants.Map.COMPLAINT_WAY_TYPE_MAP,
								strWayType).intValue());
			}
			break;
		case REQUEST_CODE_TIME:
			strTime = data.getStringExtra("result");
			if (!TextUtils.isEmpty(strTime)
					&& Constants.Map.COMPLAINT_TIME_MAP.containsValue(strTime)) {
				tv_complaint_time.setText(strTime);
				saveSharedPreferences(
						"complaint_time_search",
						getKey(Constants.Map.COMPLAINT_TIME_MAP, strTime).intValue());
			}
			break;
		}
	}

	/**
	 * Walks the keys in insertion order and returns the first whose label equals value, so with
	 * duplicate labels the earliest key wins; it returns null if none matches.
	 */
	private Integer getKey(LinkedHashMap<Integer, String> map, String value) {
		Integer keyInt = null;
		for (Iterator<Integer> it = map.keySet().iterator(); it.hasNext();) {
			keyInt = it.next();
			if (map.get(keyInt).equals(value)) {
				return keyInt;
			}
		}
		return null;
	}

}
