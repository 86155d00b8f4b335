/*
 * Search-criteria screen that shows three saved choices, for order status, route type and order
 * time, and lets the user change each one through WheelTextActivity. Each choice is stored in
 * SharedPreferences as an integer key into the matching Constants.Map map and shown by the map's
 * label. Tapping a row sends the map's labels to the picker with its request code.
 * onActivityResult checks the returned label against that map, shows it and saves its key, found
 * with getKey. The search button opens SpecialOrdersListActivity with orderType and an isSearch
 * flag; the criteria themselves stay in preferences.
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

public class SpecialOrdersSearchActivity extends EBetterActivity implements View.OnClickListener {
	private Button btnBack;
	private Button btnSearch;
	private LinearLayout linaDingDanZT;// 订单状态
	private LinearLayout linaZhuanXianLX;// 专线类型
	private LinearLayout linaXiaDanSJ;// 下单时间
	private TextView txtDingDanZT;
	private TextView txtZhuanXianLX;
	private TextView txtXiaDanSJ;
	/**
	 * These request codes send each picker result in onActivityResult to the matching label and
	 * preference key.
	 */
	protected final int REQUEST_CODE_DING_DAN_ZHUANG_TAI = 100;
	protected final int REQUEST_CODE_ZHUAN_XIAN_LEI_XING = 101;
	protected final int REQUEST_CODE_XIA_DAN_SHI_JIAN = 102;
	/**
	 * These fields hold the labels last read or returned by the picker for each criterion.
	 */
	private String strDingDanZT;
	private String strZhuanXianLX;
	private String strXiaDanSJ;

	private int orderType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defaults to 1 when the caller gives none and is passed on unchanged to the list screen.
		orderType = getIntent().getIntExtra("orderType", 1);
		initView();
		initDefualtVal();
	}

	private void initView() {
		btnBack = (Button) findViewById(R.id.btn_go_back);
		btnSearch = (Button) findViewById(R.id.btn_top_search);
		btnBack.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		linaDingDanZT = findLinearLayoutById(R.id.lina_ding_dan_zhuang_tai);
		linaZhuanXianLX = findLinearLayoutById(R.id.lina_zhuan_xian_lei_xing);
		linaXiaDanSJ = findLinearLayoutById(R.id.lina_xia_dan_shi_jian);
		txtDingDanZT = findTextViewById(R.id.txt_ding_dan_zhuang_tai);
		txtZhuanXianLX = findTextViewById(R.id.txt_zhuan_xian_lei_xing);
		txtXiaDanSJ = findTextViewById(R.id.txt_xia_dan_shi_jian);
		linaDingDanZT.setOnClickListener(this);
		linaZhuanXianLX.setOnClickListener(this);
		linaXiaDanSJ.setOnClickListener(this);

	}

	private void initDefualtVal() {
		// If nothing has been saved, the keys 0, 0 and 1 are used. A key that is missing from its
		// map gives a null label.
		int stautsVal = sharePreferenceUtil.loadIntSharedPreference("ding_dan_zhuang_tai_search", 0);
		int wayTypeVal = sharePreferenceUtil.loadIntSharedPreference("zhuan_xian_lei_xing_search", 0);
		int addTimeVal = sharePreferenceUtil.loadIntSharedPreference("xia_dan_shi_jian_search", 1);
		strDingDanZT = Constants.Map.ORDER_STATUS_MAP.get(stautsVal);
		strZhuanXianLX = Constants.Map.ORDER_WAY_TYPE_MAP.get(wayTypeVal);
		strXiaDanSJ = Constants.Map.ORDER_ADD_TIME_MAP.get(addTimeVal);

		txtDingDanZT.setText(strDingDanZT);
		txtZhuanXianLX.setText(strZhuanXianLX);
		txtXiaDanSJ.setText(strXiaDanSJ);

	}

	@Override
	public int setLayout() {
		return R.layout.activity_special_orders_search;
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();

		if (vId == R.id.btn_go_back) {
			finish();
		} else if (vId == R.id.btn_top_search) {

			// Only orderType and the isSearch flag go into the intent; the chosen criteria are not
			// sent as extras.
			Intent intent = new Intent(this, SpecialOrdersListActivity.class);
			intent.putExtra("isSearch", true);
			intent.putExtra("orderType", orderType);
			startActivity(intent);
		} else if (v.getId() == R.id.lina_ding_dan_zhuang_tai) {
			// The picker gets the labels in the map's iteration order. The result comes back as a
			// label, not a key.
			goToWheelText(Constants.Map.ORDER_STATUS_MAP.values().toArray(new String[0]), REQUEST_CODE_DING_DAN_ZHUANG_TAI);
		} else if (v.getId() == R.id.lina_zhuan_xian_lei_xing) {
			goToWheelText(Constants.Map.ORDER_WAY_TYPE_MAP.values().toArray(new String[0]), REQUEST_CODE_ZHUAN_XIAN_LEI_XING);
		} else if (v.getId() == R.id.lina_xia_dan_shi_jian) {
			goToWheelText(Constants.Map.ORDER_ADD_TIME_MAP.values().toArray(new String[0]), REQUEST_CODE_XIA_DAN_SHI_JIAN);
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
		// the picker may be closed without returning a result
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_DING_DAN_ZHUANG_TAI:
			strDingDanZT = data.getStringExtra("result");
			// A result is used only when it is non-empty and is one of the map's labels, which
			// also means getKey finds a key and intValue has a value to unbox.
			if (!TextUtils.isEmpty(strDingDanZT) && Constants.Map.ORDER_STATUS_MAP.containsValue(strDingDanZT)) {

				txtDingDanZT.setText(strDingDanZT);
				saveSharedPreferences("ding_dan_zhuang_tai_search", getKey(Constants.Map.ORDER_STATUS_MAP, strDingDanZT).intValue());
			}

			break;
		case REQUEST_CODE_ZHUAN_XIAN_LEI_XING:

			strZhuanXianLX = data.getStringExtra("result");
			if (!TextUtils.isEmpty(strZhuanXianLX) && Constants.Map.ORDER_WAY_TYPE_MAP.containsValue(strZhuanXianLX)) {

				txtZhuanXianLX.setText(strZhuanXianLX);
				saveSharedPreferences("zhuan_xian_lei_xing_search", getKey(Constants.Map.ORDER_WAY_TYPE_MAP, strZhuanXianLX).intValue());
			}
			break;

		case REQUEST_CODE_XIA_DAN_SHI_JIAN:
			strXiaDanSJ = data.getStringExtra("result");
			if (!TextUtils.isEmpty(strXiaDanSJ) && Constants.Map.ORDER_ADD_TIME_MAP.containsValue(strXiaDanSJ)) {

				txtXiaDanSJ.setText(strXiaDanSJ);
				saveSharedPreferences("xia_dan_shi_jian_search", getKey(Constants.Map.ORDER_ADD_TIME_MAP, strXiaDanSJ).intValue());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Linear scan that returns the first key whose label equals value, in iteration order. It
	 * returns null when no label matches, so callers check containsValue first.
	 */
	private Integer getKey(LinkedHashMap<Integer, String> map, String value) {
		Iterator<Integer> it = map.keySet().iterator();
		while (it.hasNext()) {
			Integer keyInt = it.next();
			if (map.get(keyInt).equals(value))
				return keyInt;
		}
		return null;
	}
}
