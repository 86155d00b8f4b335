/*
 * Lets the user pick an area and a baozhang value, each in its own chooser screen, and keeps both
 * in shared preferences under keys that depend on the type extra. onCreate reads type, binds the
 * views and restores the saved choices. onClick opens ProvinceCityChooseActivity or
 * WheelTextActivity with the current value preselected, and onActivityResult writes the returned
 * value back to the field, the label and the preferences. The search button closes the screen only
 * once both values are set.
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
import com.pelneno.model.City;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.utils.JSONUtil;

import java.io.Serializable;

public class PeiHuoSearchActivity extends EBetterActivity implements View.OnClickListener {
	public static final String BAOZHANG = "baozhang";
	public static final String CITY_ID = "cityID";
	// 启动地区选择 REQUEST CODE
	protected final int REQUEST_CODE_PROVINCE_CITY = 100;
	// 启动保障选择 REQUEST CODE
	protected final int REQUEST_BAOZHANG = 102;

	private LinearLayout mLayoutArea, mLayoutBaozhang;
	private TextView mTxtArea, mTxtBaozhang;
	private Button mBtnBack, mBtnSearch;
	// 类型
	private int type;
	// 地区
	private City cityArea;
	// 保障
	private String baozhang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 1 and 2 select the huoyuan and cheyuan preference keys; -1 means the extra was absent.
		type = getIntent().getIntExtra("type", -1);
		initView();
		initDefualtVal();
	}

	private void initView() {
		mBtnBack = findButtonById(R.id.btn_go_back);
		mBtnSearch = findButtonById(R.id.btn_top_search);
		mLayoutArea = findLinearLayoutById(R.id.ll_area);
		mLayoutBaozhang = findLinearLayoutById(R.id.ll_baozhang);
		mTxtArea = findTextViewById(R.id.txt_area);
		mTxtBaozhang = findTextViewById(R.id.txt_baozhang);

		mBtnBack.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		mLayoutArea.setOnClickListener(this);
		mLayoutBaozhang.setOnClickListener(this);
	}

	private void initDefualtVal() {
		// A type other than 1 or 2 restores nothing, so both fields stay null.
		if (type == 1) {
			cityArea = JSONUtil.fromJson(
					getStringSharedPreference("city_area_huoyuan_search", ""),
					City.class);
			baozhang = getStringSharedPreference("baozhang_huoyuan_search", "");
		} else if (type == 2) {
			cityArea = JSONUtil.fromJson(
					getStringSharedPreference("city_area_cheyuan_search", ""),
					City.class);
			baozhang = getStringSharedPreference("baozhang_cheyuan_search", "");
		}
		// Shown as "province-city", the same format that onActivityResult uses.
		if (cityArea != null) {
			mTxtArea.setText(new StringBuilder(String.valueOf(cityArea
					.getProvinceName())).append("-").append(
					cityArea.getCityName()));
		}
		mTxtBaozhang.setText(baozhang);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_peihuo_search;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_go_back) {
			finish();
		} else if (v.getId() == R.id.btn_top_search) {
			// Both an area and a non-empty baozhang are required; otherwise a toast is shown and
			// the screen stays open.
			if (cityArea != null && !TextUtils.isEmpty(baozhang)) {
				finish();
			} else {
				showToasMsg(R.string.empty_search);
			}
		} else if (v.getId() == R.id.ll_area) {
			Intent intent = new Intent();
			// Passes the current province and city so the chooser can start from them.
			if (cityArea != null){
				intent.putExtra("country_name", cityArea.getProvinceName());
				intent.putExtra("city_name", cityArea.getCityName());
			}
			intent.setClass(PeiHuoSearchActivity.this,
					ProvinceCityChooseActivity.class);
			startActivityForResult(intent, REQUEST_CODE_PROVINCE_CITY);
			this.overridePendingTransition(R.anim.enter_animation,
					R.anim.out_animation);
		} else if (v.getId() == R.id.ll_baozhang) {
			Intent intent_baozhang = new Intent();
			Bundle bundle_baozhang = new Bundle();
			// The wheel shows Constants.Array.BAOZHANG, with the current value preselected when
			// there is one.
			bundle_baozhang.putStringArray("textArray", Constants.Array.BAOZHANG);
			if (!TextUtils.isEmpty(baozhang)) {
				bundle_baozhang.putString("wheeltxt_name", baozhang);
			}
			intent_baozhang.putExtras(bundle_baozhang);
			intent_baozhang.setClass(PeiHuoSearchActivity.this,
					WheelTextActivity.class);
			startActivityForResult(intent_baozhang, REQUEST_BAOZHANG);
			this.overridePendingTransition(R.anim.enter_animation,
					R.anim.out_animation);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_PROVINCE_CITY:
				// A result without a "city" extra keeps the previous area.
				Serializable s = data.getSerializableExtra("city");
				if (s != null) {
					cityArea = (City) s;
					mTxtArea.setText(new StringBuilder(String.valueOf(cityArea
							.getProvinceName())).append("-").append(
							cityArea.getCityName()));
					// Any type other than 1 writes the cheyuan keys.
					saveSharedPreferences(
							type == 1 ? "city_area_huoyuan_search"
									: "city_area_cheyuan_search", cityArea
									.toJson());
				}
				break;
			case REQUEST_BAOZHANG:
				baozhang = data.getStringExtra("result");
				// Only a non-empty choice updates the label and the stored preference.
				if (!TextUtils.isEmpty(baozhang)) {
					mTxtBaozhang.setText(baozhang);
					saveSharedPreferences(
							type == 1 ? "baozhang_huoyuan_search"
									: "baozhang_cheyuan_search", baozhang);
				}
				break;
			}
		}
	}
}
