/*
 * Abstract base screen for publishing a cargo listing. The user picks a publish-to region, origin
 * and destination through location picker activities, and picks goods type, unit, way, car type
 * and car length from WheelTextActivity lists. After every pick or edit, getContent rebuilds the
 * summary sentence in the content box. The publish button runs an EBetterNetAsyncTask, whose
 * onTask calls publish to post the form, and onAfterTask shows the outcome. The type field and a
 * layout containing these view ids must both be in place when onCreate runs findView, because type
 * decides which rows are bound.
 */
package com.pelneno.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.ResponA;
import com.pelneno.model.City;
import com.pelneno.ui.ProvinceCityChooseActivity;
import com.pelneno.ui.ProvinceCityDistrictChooseActivity;
import com.pelneno.ui.PublishMyActivity;
import com.pelneno.ui.WheelTextActivity;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.citylist.db.DBHelper;
import com.lorvavex.citylist.db.ProvinceDBHelper;
import com.lorvavex.citylist.model.EWLCity;
import com.lorvavex.citylist.model.EWLProvince;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.util.HashMap;

/**
 * 货源
 */
public abstract class PublishHuoyuanActivity extends EBetterActivity implements View.OnClickListener {
	/**
	 * Request codes that onActivityResult uses to tell which picker returned; each is matched
	 * together with RESULT_OK, so a cancelled picker changes nothing.
	 */
	protected final int REQUEST_CODE_PROVINCE_CITY = 100;
	protected final int REQUEST_CITY_FROM = 101;
	protected final int REQUEST_CITY_TO = 102;
	protected final int REQUEST_LINA_TYPE = 103;
	protected final int REQUEST_LINA_DAN_WEI = 104;
	protected final int REQUEST_LINA_WAY = 105;
	protected final int REQUEST_CART_TYPE = 106;
	protected final int REQUEST_LINA_CAR_LENGTH = 107;

	private Button mBtnPublish;
	private LinearLayout mLayoutPublishTo;
	private LinearLayout mLayoutFrom;
	private LinearLayout mLayoutTo;
	private EditText mEtxtContent;
	private TextView mTxtPublishTo;
	private TextView mTxtTo;
	private TextView mTxtFrom;
	private LinearLayout linearLayoutType;
	private LinearLayout linearLayoutDanWei;
	private LinearLayout linearLayoutWay;
	private TextView txtType;
	private TextView txtDanWei;
	private TextView txtWay;
	private EditText edtNum;
	/** 车长 **/
	private EditText edtLong;

	/**
	 * Stays null until the origin picker returns a City; the publish button refuses to start the
	 * task while it or cityTo is null, because publish reads fields from both.
	 */
	protected City cityForm;
	/**
	 * Created in initView and filled from the app's current city when one is known, then replaced
	 * wholesale by the region picker's result.
	 */
	protected City cityPublishTo;
	protected City cityTo;
	/**
	 * Sent as extras to ProvinceCityChooseActivity; both stay null when initView finds no usable
	 * current city.
	 */
	private String defaultCityName;
	private String defaultProvinceName;
	// 发货源的类型：【整车】 【零担】
	protected int type;

	/**
	 * Last values returned by the wheel pickers; getContent reads the TextViews rather than these
	 * fields.
	 */
	private String strType;
	private String strDanWei;
	private String strWay;
	private LinearLayout linaCarType;
	private TextView txtCarType;
	private LinearLayout linaLayoutCarLength;
	private TextView txtCarLength;

	private StringBuilder sbContent;

	/**
	 * Binds views and listeners. With type 2 it binds the car type and car length picker rows;
	 * with any other type it binds the car-length edit field instead. txtCarType is looked up in
	 * both cases.
	 */
	private void findView() {
		sbContent = new StringBuilder();
		mBtnPublish = findButtonById(R.id.btn_top_publish);

		mLayoutPublishTo = findLinearLayoutById(R.id.ll_publish_to);
		mLayoutFrom = findLinearLayoutById(R.id.ll_from);
		mLayoutTo = findLinearLayoutById(R.id.ll_to);

		mEtxtContent = findEditTextById(R.id.etxt_content);

		mTxtPublishTo = findTextViewById(R.id.txt_publish_to);
		mTxtTo = findTextViewById(R.id.txt_to);
		mTxtFrom = findTextViewById(R.id.txt_from);

		linearLayoutType = findLinearLayoutById(R.id.lina_huo_wu_lei_xing);
		txtType = findTextViewById(R.id.txt_huo_wu_lei_xing);
		edtNum = findEditTextById(R.id.edt_ling_dan_num);
		linearLayoutDanWei = findLinearLayoutById(R.id.lina_huo_wu_dan_wei);
		txtDanWei = findTextViewById(R.id.txt_huo_wu_dan_wei);
		linearLayoutWay = findLinearLayoutById(R.id.lina_ling_dan_str);
		txtWay = findTextViewById(R.id.txt_ling_dan_str);

		txtCarType = findTextViewById(R.id.txt_car_type);
		// Only type 2 gets txtCarLength and the car rows, and only other types get edtLong, which
		// matches the branches getContent reads.
		if (type == 2) {
			linaCarType = findLinearLayoutById(R.id.lina_car_type);
			linaCarType.setOnClickListener(this);

			linaLayoutCarLength = findLinearLayoutById(R.id.lina_car_length);
			linaLayoutCarLength.setOnClickListener(this);
			txtCarLength = findTextViewById(R.id.txt_car_length);

			// 零担的输入
		} else {
			edtLong = (EditText) findViewById(R.id.edt_che_chang);
			// Each keystroke in the length field regenerates the whole content box, so manual
			// edits there are replaced by the rebuilt sentence.
			edtLong.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					mEtxtContent.setText(getContent());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}
		// Quantity edits likewise rewrite the content box on every change, for both listing types.
		edtNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mEtxtContent.setText(getContent());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		linearLayoutType.setOnClickListener(this);
		linearLayoutDanWei.setOnClickListener(this);
		linearLayoutWay.setOnClickListener(this);

		mBtnPublish.setOnClickListener(this);
		mLayoutPublishTo.setOnClickListener(this);
		mLayoutFrom.setOnClickListener(this);
		mLayoutTo.setOnClickListener(this);
	}

	/**
	 * Prefills the publish-to region from Application.getCurrCity. The province name is looked up
	 * through ProvinceDBHelper so the label reads "Province-City". If the current city is missing
	 * or its province id is not above 0, cityPublishTo stays an empty City with no ids set, yet it
	 * is still non-null for the publish check.
	 */
	private void initView() {
		cityPublishTo = new City();

		EWLCity currCity = Application.getCurrCity();
		// getProvince returns a boxed number; intValue unboxes it for the positive-id test.
		if (currCity != null && currCity.getProvince().intValue() > 0) {
			this.defaultCityName = currCity.getTitle();
			cityPublishTo.setProvinceId(currCity.getProvince());
			cityPublishTo.setCityId(currCity.get_id());

			DBHelper dbHelper = new DBHelper(this);
			ProvinceDBHelper provinceDBHelper = new ProvinceDBHelper(dbHelper);
			EWLProvince currProvince = provinceDBHelper.getProvincesById(currCity.getProvince());
			defaultProvinceName = currProvince.getTitle();

			mTxtPublishTo.setText(new StringBuilder(String.valueOf(defaultProvinceName)).append("-")
					.append(defaultCityName).toString());
		}
	}

	/**
	 * Builds the PEIHUO/addhuoyuan request from the session id, the listing type, the publish-to
	 * province and city ids, and the name plus province, city and district ids of both origin and
	 * destination. It then posts it to Constants.API_URL and returns the raw response string. It
	 * runs from onTask, and it relies on cityForm and cityTo being non-null and on a session user
	 * existing.
	 */
	protected String publish(int type, String content) throws Exception {
		HttpParam param = new HttpParam();
		param.setC(Controller.PEIHUO.toString());
		param.setA("addhuoyuan");
		param.setSid(Application.getSessionUser().getSid());
		param.putParam("type", type);
		param.putParam("fb_province_id", cityPublishTo.getProvinceId());
		param.putParam("fb_city_id", cityPublishTo.getCityId());
		param.putParam("from_name", cityForm.getDistrictName());
		param.putParam("from_province_id", cityForm.getProvinceId());
		param.putParam("from_city_id", cityForm.getCityId());
		param.putParam("from_area_id", cityForm.getDistrictId());
		param.putParam("to_name", cityTo.getDistrictName());
		param.putParam("to_province_id", cityTo.getProvinceId());
		param.putParam("to_city_id", cityTo.getCityId());
		param.putParam("to_area_id", cityTo.getDistrictId());
		param.putParam("content", content);
		HashMap<String, Object> map = param.getParamsMap();
		return httpClient.post(Constants.API_URL, map);
	}

	/**
	 * Reads every widget afresh, so the sentence reflects the current fields whatever order they
	 * were filled in; empty fields add empty strings. For example, with type 2, goods A, quantity
	 * 10, unit B, length 9.6, car C and way D, it gives "有A10B,求9.6米C,D". With another type and
	 * length 6, it gives "有A10B,需6米车位,D".
	 */
	private String getContent() {
		String ss;
		if (type == 2) {
			ss = new StringBuilder("有").append(txtType.getText().toString().trim())
					.append(edtNum.getText().toString().trim()).append(txtDanWei.getText().toString().trim())
					.append(",求").append(txtCarLength.getText().toString().trim()).append("米")
					.append(txtCarType.getText()).append(",").append(txtWay.getText().toString().trim()).toString();

		} else {
			ss = new StringBuilder("有").append(txtType.getText().toString().trim())
					.append(edtNum.getText().toString().trim()).append(txtDanWei.getText().toString().trim())
					.append(",需").append(edtLong.getText().toString().trim()).append("米车位,")
					.append(txtWay.getText().toString().trim()).toString();

		}
		return ss;

	}

	/**
	 * Confirmation dialog: the positive button finishes the activity, and the negative button only
	 * dismisses the dialog.
	 */
	private CustomDialog crateDlg() {
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(R.string.publish_module_ld_cancle_title);
		builder.setMessage(R.string.publish_module_ld_cancle_desc);
		builder.setPositiveButton(R.string.publish_module_ld_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.sys_back, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	/**
	 * Shown after a successful publish. The positive button opens PublishMyActivity while keeping
	 * this screen, and the negative button dismisses the dialog and finishes the screen.
	 */
	protected CustomDialog cratePublishDlg() {
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(R.string.publish_module_ld_success_title);
		builder.setMessage(R.string.publish_module_ld_success_desc);
		builder.setPositiveButton(R.string.publish_module_ld_success_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(new Intent(PublishHuoyuanActivity.this, PublishMyActivity.class));
			}
		});
		builder.setNegativeButton(R.string.publish_module_ld_success_close, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		return builder.create();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findView must run before initView, since initView writes into mTxtPublishTo.
		super.onCreate(savedInstanceState);
		findView();
		initView();
	}

	@Override
	public void onClick(View v) {

		// Publishing needs all three locations and non-empty content of at most 70 chars. The
		// length is counted in UTF-16 units, so 70 Chinese characters pass, and 71 shows the
		// toast.
		if (v.getId() == R.id.btn_top_publish) {
			String content = mEtxtContent.getText().toString();
			if (cityPublishTo != null && cityTo != null && cityForm != null && !TextUtils.isEmpty(content)) {
				if (content.length() <= 70) {
					EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.publishing);
					// The arguments are passed in the order type then content; onTask reads them
					// back by position as object[0] and object[1].
					task.execute(type, content);
				} else {
					Toast.makeText(this, "待发布内容不能超过70字", Toast.LENGTH_SHORT).show();
				}
			} else {
				showToasMsg(R.string.empty_publish_info);
			}

		} else if (v.getId() == R.id.ll_publish_to) {
			// The current default names go to the picker so it can start on the prefilled region.
			Intent intent = new Intent();
			intent.setClass(PublishHuoyuanActivity.this, ProvinceCityChooseActivity.class);
			intent.putExtra("country_name", defaultProvinceName);
			intent.putExtra("city_name", defaultCityName);
			startActivityForResult(intent, REQUEST_CODE_PROVINCE_CITY);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);

		} else if (v.getId() == R.id.ll_to) {
			// Destination and origin open the same district-level picker; only the request code
			// differs, and onActivityResult uses it to route the result.
			Intent intent = new Intent();
			intent.setClass(PublishHuoyuanActivity.this, ProvinceCityDistrictChooseActivity.class);
			startActivityForResult(intent, REQUEST_CITY_TO);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);

		} else if (v.getId() == R.id.ll_from) {
			Intent intent = new Intent();
			intent.setClass(PublishHuoyuanActivity.this, ProvinceCityDistrictChooseActivity.class);
			startActivityForResult(intent, REQUEST_CITY_FROM);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);

		} else if (v.getId() == R.id.lina_huo_wu_lei_xing) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Type 1 offers the HUOWULEIXING list and type 2 offers HUOWULEIXINGOTHER; any other
			// type sends the picker no array.
			if (type == 1) {
				bundle.putStringArray("textArray", Constants.Array.HUOWULEIXING);
			} else if (type == 2) {
				bundle.putStringArray("textArray", Constants.Array.HUOWULEIXINGOTHER);
			}
			intent.putExtras(bundle);
			intent.setClass(PublishHuoyuanActivity.this, WheelTextActivity.class);
			startActivityForResult(intent, REQUEST_LINA_TYPE);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
		} else if (v.getId() == R.id.lina_huo_wu_dan_wei) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArray("textArray", Constants.Array.HUOWUDANWEI);
			intent.putExtras(bundle);
			intent.setClass(PublishHuoyuanActivity.this, WheelTextActivity.class);
			startActivityForResult(intent, REQUEST_LINA_DAN_WEI);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
		} else if (v.getId() == R.id.lina_ling_dan_str) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArray("textArray", Constants.Array.HUOWUSTR);
			intent.putExtras(bundle);
			intent.setClass(PublishHuoyuanActivity.this, WheelTextActivity.class);
			startActivityForResult(intent, REQUEST_LINA_WAY);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
		} else if (v.getId() == R.id.lina_car_type) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArray("textArray", Constants.Array.CARTYPE);
			intent.putExtras(bundle);
			intent.setClass(PublishHuoyuanActivity.this, WheelTextActivity.class);
			startActivityForResult(intent, REQUEST_CART_TYPE);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
		} else if (v.getId() == R.id.lina_car_length) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArray("textArray", Constants.Array.CARLENTH);
			intent.putExtras(bundle);
			intent.setClass(PublishHuoyuanActivity.this, WheelTextActivity.class);
			startActivityForResult(intent, REQUEST_LINA_CAR_LENGTH);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
		}

	}

	@Override
	public Object onTask(Context context, int taskId, Object... object) throws Exception {
		// This local shadows the field and holds whatever value was passed to execute.
		int type = (Integer) object[0];
		String content = (String) object[1];
		String json = publish(type, content);
		// The response is logged after UnicodeUtil.decodeUnicode so that escaped characters show
		// readably.
		Log.v("PublishHuoyuanActivity", "发布货源返回的内容 ：" + UnicodeUtil.decodeUnicode(json));
		return JSONUtil.fromJson(json, ResponA.class);
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// A null result shows the no-response message, a failed ResponA shows the server's error
		// text, and a success opens the success dialog. Results of any other class are ignored.
		if (ret == null) {
			showToasMsg(R.string.server_not_response_info);
		} else if (ret instanceof ResponA) {
			ResponA respon = (ResponA) ret;
			if (!respon.isSuccess()) {
				showToasMsg(respon.getErrMessage());
			} else {
				cratePublishDlg().show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PROVINCE_CITY && resultCode == RESULT_OK) {
			// Replaces the City built in initView, so the prefilled ids are discarded in favour of
			// the picked ones.
			cityPublishTo = (City) data.getSerializableExtra("city");
			mTxtPublishTo.setText(new StringBuilder(String.valueOf(cityPublishTo.getProvinceName())).append("-")
					.append(cityPublishTo.getCityName()).toString());

			if (type == 1)
				saveSharedPreferences("city_publishto_ld", cityPublishTo.toJson());
			else if (type == 2)
				saveSharedPreferences("city_publishto_zc", cityPublishTo.toJson());
		}

		if (requestCode == REQUEST_CITY_FROM && resultCode == RESULT_OK) {
			cityForm = (City) data.getSerializableExtra("city");
			// The origin is applied only when the picker actually returned a City; the label shows
			// "Province-City-District".
			if (cityForm != null) {
				mTxtFrom.setText(new StringBuilder(String.valueOf(cityForm.getProvinceName())).append("-")
						.append(cityForm.getCityName()).append("-").append(cityForm.getDistrictName()).toString());
				sbContent.append(new StringBuilder(String.valueOf(cityForm.getCityName())).append("-").toString());
				mEtxtContent.setText(getContent());
				if (type == 1)
					saveSharedPreferences("city_from_ld", cityForm.toJson());
				else if (type == 2)
					saveSharedPreferences("city_from_zc", cityForm.toJson());
			}
		}
		if (requestCode == REQUEST_CITY_TO && resultCode == RESULT_OK) {
			cityTo = (City) data.getSerializableExtra("city");
			// The content box is regenerated from the widgets, so the sentence appears as soon as
			// the destination is chosen.
			sbContent.append(new StringBuilder(String.valueOf(cityTo.getCityName())).append(",").toString());
			mEtxtContent.setText(getContent());
			mTxtTo.setText(new StringBuilder(String.valueOf(cityTo.getProvinceName())).append("-")
					.append(cityTo.getCityName()).append("-").append(cityTo.getDistrictName()).toString());
			if (type == 1)
				saveSharedPreferences("city_to_ld", cityTo.toJson());
			else if (type == 2)
				saveSharedPreferences("city_to_zc", cityTo.toJson());
		}
		if (requestCode == REQUEST_LINA_TYPE && resultCode == RESULT_OK) {
			// The TextView must be updated before getContent runs, because getContent takes the
			// goods type from txtType and not from strType.
			strType = data.getStringExtra("result");
			txtType.setText(strType);
			sbContent.append("有" + strType);
			mEtxtContent.setText(getContent());

		}

		if (requestCode == REQUEST_LINA_DAN_WEI && resultCode == RESULT_OK) {
			// The unit follows the same order: set the TextView, then rebuild the content.
			strDanWei = data.getStringExtra("result");
			txtDanWei.setText(strDanWei);
			sbContent.append(strDanWei);
			mEtxtContent.setText(getContent());
		}

		if (requestCode == REQUEST_LINA_WAY && resultCode == RESULT_OK) {
			// The way value joins the end of the sentence once txtWay holds it.
			strWay = data.getStringExtra("result");
			txtWay.setText(strWay);
			sbContent.append(strWay);
			mEtxtContent.setText(getContent());
		}

		if (requestCode == REQUEST_CART_TYPE && resultCode == RESULT_OK) {
			// The car type is kept only in txtCarType; no field stores it.
			String strCarType = data.getStringExtra("result");
			txtCarType.setText(strCarType);
			mEtxtContent.setText(getContent());
		}

		if (requestCode == REQUEST_LINA_CAR_LENGTH && resultCode == RESULT_OK) {
			// This row exists only for type 2, whose getContent branch reads txtCarLength followed
			// by "米".
			String strCarLength = data.getStringExtra("result");
			txtCarLength.setText(strCarLength);
			sbContent.append("有" + strCarLength + "米");
			mEtxtContent.setText(getContent());
		}
	}
}
