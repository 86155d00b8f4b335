/*
 * Lets the user choose search filters for the line type given in the "type" extra, and keeps the
 * choices between visits. onCreate reads the type, initView shows or hides filter rows for that
 * type, and initDefualtVal loads the last saved values from shared preferences and puts them in
 * the labels. Tapping a row opens WheelTextActivity with that row's option array and the current
 * value. onActivityResult writes the returned value to the field, the label and shared
 * preferences, using a key chosen by type. The search button's result intent carries only the
 * type; the chosen values stay in the preferences written here.
 */
package com.pelneno.ui;

import android.app.Activity;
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

/**
 * 专线查询页面
 * 
 */
public class SpecialLineSearchActivity extends EBetterActivity implements View.OnClickListener {

	/** 服务 */
	private LinearLayout mLayoutService;
	/** 包装 */
	private LinearLayout mLayoutBaozhang;
	/** 车型 */
	private LinearLayout mLayoutChexing;
	/** 车长 */
	private LinearLayout mLayoutChechang;
	/** 载重 */
	private LinearLayout mLayoutWeight;
	/** 载途 */
	private LinearLayout mLayoutZaitu;
	/** 货物 */
	private LinearLayout mLayoutHuowu;
	/** 服务 */
	private TextView mTxtService;
	/** 车型 */
	private TextView mTxtChexing;
	/** 包装 */
	private TextView mTxtBaozhang;
	/** 车长 */
	private TextView mTxtChechang;
	/** 载重 */
	private TextView mTxtWeight;
	/** 载途 */
	private TextView mTxtZaitu;
	/** 货物 */
	private TextView mTxtHuowu;
	/**
	 * Back button; it finishes without setting a result.
	 */
	private Button btnBack;
	/**
	 * Search button; it returns RESULT_OK to the caller.
	 */
	private Button btnSearch;
	
	/** 服务 */
	private String service;
	/** 车型 */
	private String chexing;
	/** 包装 */
	private String baozhang;
	/** 车长 */
	private String chechang;
	/** 载重 */
	private String weight;
	/** 载途 */
	private String zaitu;
	/** 货物 */
	private String huowu;
	
	/** 专线类型 */
	private int type;

	/**
	 * 服务 RequestCode
	 */
	protected final int REQUEST_SERVICE = 100;

	/**
	 * 车型 RequestCode
	 */
	protected final int REQUEST_CHEXING = 101;
	
	/**
	 * 包装 RequestCode
	 */
	protected final int REQUEST_BAOZHANG = 102;
	
	/**
	 * 车长 RequestCode
	 */
 	protected final int REQUEST_CHENGCHANG = 103;
	
	/**
	 * 载重 RequestCode
	 */
	protected final int REQUEST_WEIGHT = 104;
	
	/**
	 * 载途 RequestCode
	 */
	protected final int REQUEST_ZAITU = 105;
	
	/**
	 * 货物 RequestCode
	 */
	protected final int REQUEST_HUOWU = 106;

	/**
	 * The type must be read before initView and initDefualtVal, because both branch on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no extra the type is -1, so initView takes its else branch and initDefualtVal loads
		// nothing.
		type = getIntent().getIntExtra("type", -1);
		// 初始化
		initView();
		// Runs after initView because it writes into the TextViews that initView looks up.
		initDefualtVal();
	}
	
	/**
	 * Binds the rows and buttons, then sets row visibility by type. Every row and both buttons
	 * share this activity as their click listener, and onClick tells them apart by view id.
	 */
	private void initView(){
		btnBack = findButtonById(R.id.btn_go_back);
		btnSearch = findButtonById(R.id.btn_top_search);
		mLayoutService = findLinearLayoutById(R.id.ll_service);
		mLayoutBaozhang = findLinearLayoutById(R.id.ll_baozhang);
		mLayoutChexing = findLinearLayoutById(R.id.ll_chexing);
		mLayoutChechang = findLinearLayoutById(R.id.ll_chechang);
		mLayoutWeight = findLinearLayoutById(R.id.ll_weight);
		mLayoutZaitu = findLinearLayoutById(R.id.ll_zaitu);
		mLayoutHuowu = findLinearLayoutById(R.id.ll_huowu);
		
		mTxtService = findTextViewById(R.id.txt_service);
		mTxtChexing = findTextViewById(R.id.txt_chexing);
		mTxtBaozhang = findTextViewById(R.id.txt_baozhang);
		mTxtChechang = findTextViewById(R.id.txt_chechang);
		mTxtWeight = findTextViewById(R.id.txt_weight);
		mTxtZaitu = findTextViewById(R.id.txt_zaitu);
		mTxtHuowu = findTextViewById(R.id.txt_huowu);
		
		mLayoutService.setOnClickListener(this);
		mLayoutBaozhang.setOnClickListener(this);
		mLayoutChexing.setOnClickListener(this);
		mLayoutChechang.setOnClickListener(this);
		mLayoutWeight.setOnClickListener(this);
		mLayoutZaitu.setOnClickListener(this);
		mLayoutHuowu.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		
		// Type 3 hides service and packaging and shows the three vehicle rows, leaving the route
		// and cargo rows as the layout defines them. Type 6 shows the vehicle rows and packaging,
		// hides route and cargo, and leaves service untouched. Every other type, including 1, 2, 4
		// and -1, shows service and packaging and hides the vehicle rows.
		if(type == 3){
			mLayoutService.setVisibility(View.GONE);
			mLayoutBaozhang.setVisibility(View.GONE);
			mLayoutChexing.setVisibility(View.VISIBLE);
			mLayoutChechang.setVisibility(View.VISIBLE);
			mLayoutWeight.setVisibility(View.VISIBLE);
		}else if(type == 6){
			mLayoutChexing.setVisibility(View.VISIBLE);
			mLayoutChechang.setVisibility(View.VISIBLE);
			mLayoutWeight.setVisibility(View.VISIBLE);
			mLayoutBaozhang.setVisibility(View.VISIBLE);
			mLayoutZaitu.setVisibility(View.GONE);
			mLayoutHuowu.setVisibility(View.GONE);
		}else{
			mLayoutService.setVisibility(View.VISIBLE);
			mLayoutBaozhang.setVisibility(View.VISIBLE);
			mLayoutChexing.setVisibility(View.GONE);
			mLayoutChechang.setVisibility(View.GONE);
			mLayoutWeight.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Picks the preference keys by type, with "" as the default for a missing key. Types 3 and 4
	 * share one set of keys. Type 6 reuses their vehicle keys and takes packaging from the type 2
	 * key. Fields a type does not load stay null.
	 */
	private void initDefualtVal(){
		switch (type) {
			case 1:
				service = getStringSharedPreference("service_tehui_line_search", "");
				baozhang = getStringSharedPreference("baozhang_tehui_line_search", "");
				zaitu = getStringSharedPreference("zaitu_tehui_line_search", "");
				huowu = getStringSharedPreference("huowu_tehui_line_search", "");
				break;
			case 2:
				service = getStringSharedPreference("service_ld_line_search", "");
				baozhang = getStringSharedPreference("baozhang_ld_line_search", "");
				zaitu = getStringSharedPreference("zaitu_ld_line_search", "");
				huowu = getStringSharedPreference("huowu_ld_line_search", "");
				break;
			case 3:
			case 4:
				chexing = getStringSharedPreference("chexing_line_search", "");
				chechang = getStringSharedPreference("chechang_line_search", "");
				weight = getStringSharedPreference("weight_line_search", "");
				zaitu = getStringSharedPreference("zaitu_zc_line_search", "");
				huowu = getStringSharedPreference("huowu_zc_line_search", "");
				break;
			case 6:
				chexing = getStringSharedPreference("chexing_line_search", "");
				chechang = getStringSharedPreference("chechang_line_search", "");
				weight = getStringSharedPreference("weight_line_search", "");
				baozhang = getStringSharedPreference("baozhang_ld_line_search", "");
				break;
			default:
				break;
		}
		
		// All seven labels are set, whether their rows are visible or hidden.
		mTxtService.setText(service);
		mTxtChexing.setText(chexing);
		mTxtBaozhang.setText(baozhang);
		mTxtChechang.setText(chechang);
		mTxtWeight.setText(weight);
		mTxtZaitu.setText(zaitu);
		mTxtHuowu.setText(huowu);
	}

	/**
	 * Supplies the layout resource for this screen to the base activity.
	 */
	@Override
	public int setLayout() {
		return R.layout.activity_special_line_search;
	}

	/**
	 * Dispatches on the clicked view's id. Each row uses its own request code, so onActivityResult
	 * knows which field the picker is answering.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_go_back) {
			// 返回按钮被点击
			finish();
		}else if(v.getId() == R.id.btn_top_search){
			// The result holds only the type, so the caller gets the filter values from shared
			// preferences.
			Intent intent = new Intent();
			intent.putExtra("type", type);
			setResult(RESULT_OK, intent);
			finish();
		}else if(v.getId() == R.id.ll_service){
			// Every picker launch follows the same pattern. "textArray" holds the options.
			// "wheeltxt_name" is added only when a value exists, so the picker gets no
			// preselection when nothing has been chosen yet.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArray("textArray", Constants.Array.SERVICE);
			if(!TextUtils.isEmpty(service)){
				bundle.putString("wheeltxt_name", service);
			}
			intent.putExtras(bundle);
			intent.setClass(this, WheelTextActivity.class);
			startActivityForResult(intent, REQUEST_SERVICE);
			// The transition is overridden right after starting the picker, so its custom enter
			// animation is used.
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
		}else if(v.getId() == R.id.ll_baozhang){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArray("textArray", Constants.Array.BAOZHANG);
			if(!TextUtils.isEmpty(baozhang)){
				bundle.putString("wheeltxt_name", baozhang);
			}
			intent.putExtras(bundle);
			intent.setClass(this, WheelTextActivity.class);
			startActivityForResult(intent, REQUEST_BAOZHANG);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
		}else if(v.getId() == R.id.ll_chexing){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArray("textArray", Constants.Array.CHEXING);
			if(!TextUtils.isEmpty(chexing)){
				bundle.putString("wheeltxt_name", chexing);
			}
			intent.putExtras(bundle);
			intent.setClass(this, WheelTextActivity.class);
			startActivityForResult(intent, REQUEST_CHEXING);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
		}else if(v.getId() == R.id.ll_chechang){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArray("textArray", Constants.Array.CHECHANG);
			if(!TextUtils.isEmpty(chechang)){
				bundle.putString("wheeltxt_name", chechang);
			}
			intent.putExtras(bundle);
			intent.setClass(this, WheelTextActivity.class);
			startActivityForResult(intent, REQUEST_CHENGCHANG);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
		}else if(v.getId() == R.id.ll_weight){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArray("textArray", Constants.Array.WEIGHT);
			if(!TextUtils.isEmpty(weight)){
				bundle.putString("wheeltxt_name", weight);
			}
			intent.putExtras(bundle);
			intent.setClass(this, WheelTextActivity.class);
			startActivityForResult(intent, REQUEST_WEIGHT);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
		}else if(v.getId() == R.id.ll_zaitu){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArray("textArray", Constants.Array.ZAITU);
			if(!TextUtils.isEmpty(zaitu)){
				bundle.putString("wheeltxt_name", zaitu);
			}
			intent.putExtras(bundle);
			intent.setClass(this, WheelTextActivity.class);
			startActivityForResult(intent, REQUEST_ZAITU);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
		}else if(v.getId() == R.id.ll_huowu){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArray("textArray", Constants.Array.HUOWU);
			if(!TextUtils.isEmpty(huowu)){
				bundle.putString("wheeltxt_name", huowu);
			}
			intent.putExtras(bundle);
			intent.setClass(this, WheelTextActivity.class);
			startActivityForResult(intent, REQUEST_HUOWU);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
		}
	}

	/**
	 * Non-OK results are ignored. The field is assigned before the emptiness check, so an empty or
	 * missing "result" replaces the field while the label and stored preference keep the earlier
	 * value.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
				case REQUEST_SERVICE:
					// 服务
					service = data.getStringExtra("result");
					if(!TextUtils.isEmpty(service)){
						mTxtService.setText(service);
						// Type 1 saves to the "tehui" key and every other type saves to the "ld"
						// key. For example, type 6 writes service_ld_line_search.
						saveSharedPreferences(type == 1 ? "service_tehui_line_search" : "service_ld_line_search", service);
					}
					break;
				case REQUEST_CHEXING:
					// 车型
					chexing = data.getStringExtra("result");
					if(!TextUtils.isEmpty(chexing)){
						mTxtChexing.setText(chexing);
						// The vehicle keys are shared by types 3, 4 and 6, so a choice made under
						// one type shows up under the others.
						saveSharedPreferences("chexing_line_search", chexing);
					}
					break;
				case REQUEST_BAOZHANG:
					// 包装
					baozhang = data.getStringExtra("result");
					if(!TextUtils.isEmpty(baozhang)){
						mTxtBaozhang.setText(baozhang);
						// Type 6 writes baozhang_ld_line_search, which is the same key
						// initDefualtVal reads for type 6.
						saveSharedPreferences(type == 1 ? "baozhang_tehui_line_search" : "baozhang_ld_line_search", baozhang);
					}
					break;
				case REQUEST_CHENGCHANG:
					// 车长
					chechang = data.getStringExtra("result");
					if(!TextUtils.isEmpty(chechang)){
						mTxtChechang.setText(chechang);
						saveSharedPreferences("chechang_line_search", chechang);
					}
					break;
				case REQUEST_WEIGHT:
					// 载重
					weight = data.getStringExtra("result");
					if(!TextUtils.isEmpty(weight)){
						mTxtWeight.setText(weight);
						saveSharedPreferences("weight_line_search", weight);
					}
					break;
				case REQUEST_ZAITU:
					// 载途
					zaitu = data.getStringExtra("result");
					if(!TextUtils.isEmpty(zaitu)){
						mTxtZaitu.setText(zaitu);
						// Chooses one of three keys: type 1 uses "tehui", type 2 uses "ld", and
						// any other type (for example 3 or 4) uses "zc", matching what
						// initDefualtVal reads for those types.
						saveSharedPreferences(type == 1 ? "zaitu_tehui_line_search" : ( 
								type == 2 ? "zaitu_ld_line_search" : "zaitu_zc_line_search"), zaitu);
					}
					break;
				case REQUEST_HUOWU:
					// 货物
					huowu = data.getStringExtra("result");
					if(!TextUtils.isEmpty(huowu)){
						mTxtHuowu.setText(huowu);
						saveSharedPreferences(type == 1 ? "huowu_tehui_line_search" : ( 
								type == 2 ? "huowu_ld_line_search" : "huowu_zc_line_search"), huowu);
					}
					break;
	
				default:
					break;
			}
		}
	}

}
