/*
 * Lets the user pick a type filter and a time filter for the published-entries list, then opens
 * that list with them. Each row opens WheelTextActivity with a map's labels. When a valid label
 * comes back, it is shown and its integer key is saved under publish_type_search or
 * publish_time_search. The search button then starts PublishMyActivity with isSearch set, and that
 * activity reads the same keys, so the choice travels through the saved preferences, not through
 * this screen's fields.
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

public class PublishMySearchActivity extends EBetterActivity implements
		View.OnClickListener {

	// 标题下面的按钮
	private Button mBtnBack, mBtnSearch;
	private LinearLayout ll_publish_type, ll_publish_time;
	private TextView tv_publish_type, tv_publish_time;

	/**
	 * These request codes tell the type and time results apart in onActivityResult.
	 */
	protected final int REQUEST_CODE_TPYE = 100;
	protected final int REQUEST_CODE_TIME = 101;

	private String strType, strTime;

	@Override
	public int setLayout() {
		return R.layout.activity_publish_my_search;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initDefualtVal();
	}

	private void initView() {

		mBtnSearch = findButtonById(R.id.btn_top_search);
		mBtnBack = findButtonById(R.id.btn_go_back);

		mBtnBack.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);

		ll_publish_type = (LinearLayout) findViewById(R.id.ll_publish_type);
		ll_publish_time = (LinearLayout) findViewById(R.id.ll_publish_time);
		tv_publish_type = (TextView) findViewById(R.id.tv_publish_type);
		tv_publish_time = (TextView) findViewById(R.id.tv_publish_time);

		ll_publish_type.setOnClickListener(this);
		ll_publish_time.setOnClickListener(this);

	}

	private void initDefualtVal() {
		// The defaults 0 and 1 match PublishMyActivity; a saved key missing from its map gives a
		// null label.
		int typeVal = sharePreferenceUtil.loadIntSharedPreference(
				"publish_type_search", 0);
		int timeVal = sharePreferenceUtil.loadIntSharedPreference(
				"publish_time_search", 1);
		strType = Constants.Map.PUBLISH_TYPE_MAP.get(typeVal);
		strTime = Constants.Map.COMPLAINT_TIME_MAP.get(timeVal);
		tv_publish_type.setText(strType);
		tv_publish_time.setText(strTime);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_go_back) {
			finish();
		} else if (v.getId() == R.id.btn_top_search) {
			Intent intent = new Intent(this, PublishMyActivity.class);
			intent.putExtra("isSearch", true);
			startActivity(intent);
		} else if (v.getId() == R.id.ll_publish_type) {
			// The map's values are passed in its iteration order as the choices.
			goToWheelText(Constants.Map.PUBLISH_TYPE_MAP.values().toArray(
					new String[0]), REQUEST_CODE_TPYE);
		} else if (v.getId() == R.id.ll_publish_time) {
			goToWheelText(Constants.Map.COMPLAINT_TIME_MAP.values().toArray(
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
		overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick changes nothing.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CODE_TPYE:
			// strType is overwritten before the check, but the label and the saved key change only
			// for non-empty text that is one of the map's values.
			strType = data.getStringExtra("result");
			if (!TextUtils.isEmpty(strType)
					&& Constants.Map.PUBLISH_TYPE_MAP.containsValue(strType)) {
				tv_publish_type.setText(strType);
				saveSharedPreferences("publish_type_search", getKey(
						Constants.Map.PUBLISH_TYPE_MAP, strType));
			}
			break;
		case REQUEST_CODE_TIME:
			strTime = data.getStringExtra("result");
			if (!TextUtils.isEmpty(strTime)
					&& Constants.Map.COMPLAINT_TIME_MAP.containsValue(strTime)) {
				tv_publish_time.setText(strTime);
				saveSharedPreferences("publish_time_search", getKey(
						Constants.Map.COMPLAINT_TIME_MAP, strTime));
			}
			break;
		}
	}

	/**
	 * Scans the map in order for the first key whose value equals the label, e.g. with {0→A, 1→B}
	 * the label "B" gives 1; it returns null when nothing matches, which the callers'
	 * containsValue check rules out.
	 */
	private Integer getKey(LinkedHashMap<Integer, String> map, String value) {
		Integer keyInt = null;
		Iterator<Integer> it = map.keySet().iterator();
		while (it.hasNext()) {
			keyInt = it.next();
			if (map.get(keyInt).equals(value)) {
				return keyInt;
			}
		}
		return null;
	}
}
