/*
 * Lets the user pick a collection type and a time order, each shown in a row label and kept in
 * shared preferences between visits. Tapping a row opens WheelTextActivity with that row's option
 * array and current label under request code 200 or 201. onActivityResult then writes the returned
 * result text to the matching label and preference. The search button hands control back to the
 * caller with RESULT_OK and type 1.
 */
package com.pelneno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneno.R;
import com.lorvavex.base.activities.EBetterActivity;

/**
 * 我的收藏
 * 收藏的时间：
 * （1）日期从近到远（2）日期从远到近
 */
public class CollectionActivity extends EBetterActivity implements
		View.OnClickListener {

	private Button mBtnBack;
	private Button mBtnSearch;
	private LinearLayout mLlType;
	private LinearLayout mLlTime;
	private TextView mTxtType;
	private TextView mTxtTime;
	/**
	 * Option lists handed to WheelTextActivity: type has eight entries, co_type_0 to co_type_7,
	 * and time has two sort orders, near-to-far and far-to-near.
	 */
	private String[] type;
	private String[] time;
	/**
	 * Last chosen labels, loaded from and saved to the shou_chang_type and shou_chang_time
	 * preferences.
	 */
	private String leiXing;
	private String shiJian;
	private final int REQUEST_TYPE = 200;
	private final int REQUEST_TIME = 201;

	private void initData() {
		type =new String[]{getString(R.string.co_type_0),getString(R.string.co_type_1),
				getString(R.string.co_type_2),getString(R.string.co_type_3), 
				getString(R.string.co_type_4),getString(R.string.co_type_5),
				getString(R.string.co_type_6),getString(R.string.co_type_7)
		};
		time=new String[]{
				getString(R.string.my_collect_time_n2f),
			getString(R.string.my_collect_time_f2n)
		};
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}

	// 实例页面控件
	private void initView() {
		mBtnBack = findButtonById(R.id.btn_go_back);
		mBtnSearch = findButtonById(R.id.btn_top_search);
		mLlType = findLinearLayoutById(R.id.ll_type);
		mLlTime = findLinearLayoutById(R.id.ll_time);
		mTxtType = findTextViewById(R.id.txt_type);
		mTxtTime = findTextViewById(R.id.txt_time);
		mBtnBack.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		mLlTime.setOnClickListener(this);
		mLlType.setOnClickListener(this);
		// Both keys default to empty, so on first use the labels are blank and the wheel receives
		// an empty current value.
		leiXing = getStringSharedPreference("shou_chang_type", "");
		shiJian = getStringSharedPreference("shou_chang_time", "");
		mTxtType.setText(leiXing);
		mTxtTime.setText(shiJian);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_collection;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// 返回按钮监听
		if (v.getId() == R.id.btn_go_back) {
			finish();
		} else
		// 搜索按钮
		if (v.getId() == R.id.btn_top_search) {
			// Search returns RESULT_OK with extra type 1 to the caller instead of searching on
			// this page.
			intent.putExtra("type", 1);
			setResult(RESULT_OK, intent);
			finish();
		} else
		// 类型
		if (v.getId() == R.id.ll_type) {
			bundle.putStringArray("textArray", type);
			// The current label goes along so the wheel can start from the value already chosen.
			bundle.putString("wheeltxt_name", mTxtType.getText().toString());
			intent.putExtras(bundle);
			intent.setClass(this, WheelTextActivity.class);
			this.startActivityForResult(intent, REQUEST_TYPE);
			this.overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);

		} else
		// 时间
		if (v.getId() == R.id.ll_time) {
			bundle.putStringArray("textArray", time);
			bundle.putString("wheeltxt_name", mTxtTime.getText().toString());
			intent.putExtras(bundle);
			intent.setClass(this, WheelTextActivity.class);
			this.startActivityForResult(intent, REQUEST_TIME);
			this.overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick is ignored, leaving the label and saved preference unchanged; an
		// unknown request code is ignored too.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_TYPE:
				// The chosen text comes back in the result extra and is shown and saved at once,
				// so it is restored the next time the page opens.
				leiXing = data.getStringExtra("result");
				mTxtType.setText(leiXing);
				this.saveSharedPreferences("shou_chang_type",leiXing);
				break;
			case REQUEST_TIME:
				shiJian = data.getStringExtra("result");
				mTxtTime.setText(shiJian);
				this.saveSharedPreferences("shou_chang_time", shiJian);
				break;
			}
		}
	}
}
