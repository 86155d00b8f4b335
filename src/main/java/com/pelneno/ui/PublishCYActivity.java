/*
 * Builds and submits a vehicle-availability listing: a publish-to city, a departure city, one to
 * five destinations, and a short description. The description is assembled from wheel-picker
 * selections for vehicle length, type, count and an extra phrase, plus a typed load weight. Each
 * picker is a separate activity launched with its own request code, and onActivityResult stores
 * the chosen City or string in fields and refreshes the labels. Tapping the publish button checks
 * the required fields and a 70-character limit, then runs an EBetterNetAsyncTask whose onTask
 * posts the form to the API. onAfterTask then shows an error toast or a success dialog.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.ResponA;
import com.pelneno.model.City;
import com.pelneno.util.LogUtil;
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

/***
 * 发布车源
 */
public class PublishCYActivity extends EBetterActivity implements
		View.OnClickListener {
	private TextView txtPublishTo;
	private TextView txtFrom;
	private EditText edtGoodWeight;
	private EditText edtContent;
	private TextView txtTo1;
	private TextView txtTo2;
	private TextView txtTo3;
	private TextView txtTo4;
	private TextView txtTo5;
	private RelativeLayout relayoutSelect1;
	private RelativeLayout relayoutSelect2;
	private RelativeLayout relayoutSelect3;
	private RelativeLayout relayoutSelect4;
	private Button btnToAdd;
	private Button btnToDeleteSelect1;
	private Button btnToDeleteSelect2;
	private Button btnToDeleteSelect3;
	private Button btnToDeleteSelect4;
	/**
	 * Chosen locations. cityTo2 to cityTo5 stay null until their pickers return and go back to
	 * null when their row is deleted. cityForm is the departure, and cityPublishTo is where the
	 * listing is published.
	 */
	protected City cityTo1;
	protected City cityTo2;
	protected City cityTo3;
	protected City cityTo4;
	protected City cityTo5;
	protected City cityForm;
	protected City cityPublishTo;
	private Button mBtnPublish;
	/**
	 * Request codes 100 to 110 are all distinct, so onActivityResult can tell every picker result
	 * apart by code alone.
	 */
	protected final int REQUEST_CODE_PROVINCE_CITY = 100;
	protected final int REQUEST_CITY_FROM = 101;
	protected final int REQUEST_CITY_TO1 = 102;
	protected final int REQUEST_CITY_TO2 = 103;
	protected final int REQUEST_CITY_TO3 = 104;
	protected final int REQUEST_CITY_TO4 = 105;
	protected final int REQUEST_CITY_TO5 = 106;
	protected final int REQUEST_LINA_CAR_LENGTH = 107;
	protected final int REQUEST_LINA_CAR_TYPE = 108;
	protected final int REQUEST_LINA_TOTAL = 109;
	protected final int REQUEST_LINA_STR = 110;
	/**
	 * Filled by initView from the current city. They are passed as extras to the publish-to picker
	 * and stay null when no current city with a positive province id exists.
	 */
	private String defaultProvinceName, defaultCityName;
	private LinearLayout linaLayoutCarLength, linaLayoutCarType,
			linaLayoutCarTotal, linaLayoutStr;
	private TextView txtCarLength, txtCarType, txtCarTotal, txtStr;
	private String strCarLength, strCarType, strCarTotal, strCar;
	private StringBuilder sbContent;

	/**
	 * Binds every view and registers this activity as the click listener for all tappable ones. It
	 * must run before initView, which writes to txtPublishTo.
	 */
	private void findView() {
		sbContent = new StringBuilder();
		mBtnPublish = findButtonById(R.id.btn_top_publish);
		edtContent = findEditTextById(R.id.edt_cheyuan_content);

		txtPublishTo = findTextViewById(R.id.tv_cheyuan_publish_to);
		txtFrom = findTextViewById(R.id.tv_cheyuan_from);
		txtTo1 = findTextViewById(R.id.tv_cheyuan_to1);
		txtTo2 = findTextViewById(R.id.tv_cheyuan_to2);
		txtTo3 = findTextViewById(R.id.tv_cheyuan_to3);
		txtTo4 = findTextViewById(R.id.tv_cheyuan_to4);
		txtTo5 = findTextViewById(R.id.tv_cheyuan_to5);
		btnToAdd = findButtonById(R.id.btn_cheyuan_to_add);
		btnToDeleteSelect1 = findButtonById(R.id.btn_cheyuan_to_delete_selft1);
		btnToDeleteSelect2 = findButtonById(R.id.btn_cheyuan_to_delete_selft2);
		btnToDeleteSelect3 = findButtonById(R.id.btn_cheyuan_to_delete_selft3);
		btnToDeleteSelect4 = findButtonById(R.id.btn_cheyuan_to_delete_selft4);
		relayoutSelect1 = findRelativeLayoutById(R.id.relayout_cheyuan_select1);
		relayoutSelect2 = findRelativeLayoutById(R.id.relayout_cheyuan_select2);
		relayoutSelect3 = findRelativeLayoutById(R.id.relayout_cheyuan_select3);
		relayoutSelect4 = findRelativeLayoutById(R.id.relayout_cheyuan_select4);
		linaLayoutCarLength = findLinearLayoutById(R.id.lina_car_length);
		txtCarLength = findTextViewById(R.id.txt_car_length);
		linaLayoutCarType = findLinearLayoutById(R.id.lina_car_type);
		txtCarType = findTextViewById(R.id.txt_car_type);
		linaLayoutCarTotal = findLinearLayoutById(R.id.lina_car_total);
		txtCarTotal = findTextViewById(R.id.txt_car_total);
		edtGoodWeight = findEditTextById(R.id.edt_car_weight);
		linaLayoutStr = findLinearLayoutById(R.id.lina_ling_dan_str);
		txtStr = findTextViewById(R.id.txt_ling_dan_str);
		// Each change to the weight field rebuilds the whole content box from the current labels.
		// Any text typed directly into edtContent is lost. The weight here is the raw
		// CharSequence, not trimmed as in getContent.
		edtGoodWeight.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				edtContent.setText("有"
						+ txtCarLength.getText().toString().trim() + "米"
						+ txtCarType.getText().toString().trim() + "车"
						+ txtCarTotal.getText().toString().trim() + "辆,载重"
						+ s.toString() + "吨,"
						+ txtStr.getText().toString().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Every clickable view below is dispatched by id in onClick.
		linaLayoutCarLength.setOnClickListener(this);
		linaLayoutCarType.setOnClickListener(this);
		linaLayoutCarTotal.setOnClickListener(this);
		linaLayoutStr.setOnClickListener(this);
		mBtnPublish.setOnClickListener(this);
		txtPublishTo.setOnClickListener(this);
		txtFrom.setOnClickListener(this);
		txtTo1.setOnClickListener(this);
		txtTo2.setOnClickListener(this);
		txtTo3.setOnClickListener(this);
		txtTo4.setOnClickListener(this);
		txtTo5.setOnClickListener(this);
		// 添加目的地
		btnToAdd.setOnClickListener(this);
		// 删除目的地
		btnToDeleteSelect1.setOnClickListener(this);
		btnToDeleteSelect2.setOnClickListener(this);
		btnToDeleteSelect3.setOnClickListener(this);
		btnToDeleteSelect4.setOnClickListener(this);
	}

	/**
	 * Seeds cityPublishTo with the current city's province and city ids and shows "province-city".
	 * If no usable current city exists, cityPublishTo stays a blank City and the label keeps its
	 * layout text.
	 */
	private void initView() {
		cityPublishTo = new City();
		// 发布到默认地址
		EWLCity currCity = Application.getCurrCity();
		// A province id of 0 or less is treated as no current city.
		if (currCity != null && currCity.getProvince() > 0) {
			defaultCityName = currCity.getTitle();
			cityPublishTo.setProvinceId(currCity.getProvince());
			cityPublishTo.setCityId(currCity.get_id());
			// The province title is looked up from the local city database by the current city's
			// province id.
			DBHelper dbHelper = new DBHelper(this);
			ProvinceDBHelper provinceDBHelper = new ProvinceDBHelper(dbHelper);
			EWLProvince currProvince = provinceDBHelper
					.getProvincesById((currCity.getProvince()));
			defaultProvinceName = currProvince.getTitle();
			txtPublishTo.setText(defaultProvinceName + "-" + defaultCityName);
		}
	}

	/**
	 * Joins the four picker labels and the trimmed weight into one sentence. For example, length
	 * "9.6", type "X", count "2", weight "30" and extra "Y" give "有9.6米X车2辆,载重30吨,Y". Empty labels
	 * leave their slots blank but keep the fixed words.
	 */
	private String getContent() {
		return "有" + txtCarLength.getText().toString().trim() + "米"
				+ txtCarType.getText().toString().trim() + "车"
				+ txtCarTotal.getText().toString().trim() + "辆,载重"
				+ edtGoodWeight.getText().toString().trim() + "吨,"
				+ txtStr.getText().toString().trim();
	}

	private boolean valida(String content) {
		// The publish-to city is never null after initView(), so in practice this checks the
		// departure city, the first destination and the content.
		return cityPublishTo != null && cityForm != null && cityTo1 != null
				&& !TextUtils.isEmpty(content);
	}

	/**
	 * Builds the "addcar" request for the PEIHUO controller with the session id and all location
	 * ids, then posts it to Constants.API_URL and returns the raw response body. The type argument
	 * is not read here. It dereferences cityPublishTo, cityForm and cityTo1, so it relies on
	 * valida having passed.
	 */
	protected String publish(int type, String content) throws Exception {
		HttpParam param = new HttpParam();
		param.setC(Controller.PEIHUO.toString());
		param.setA("addcar");
		// The session user is fetched from Application at call time.
		param.setSid(Application.getSessionUser().getSid());
		param.putParam("fb_province_id", cityPublishTo.getProvinceId());
		param.putParam("fb_city_id", cityPublishTo.getCityId());
		param.putParam("from_name", cityForm.getDistrictName());
		param.putParam("from_province_id", cityForm.getProvinceId());
		param.putParam("from_city_id", cityForm.getCityId());
		param.putParam("from_area_id", cityForm.getDistrictId());
		// Each destination is sent as "provinceId-cityId-districtId". For example, province 3,
		// city 45 and district 612 give "3-45-612".
		param.putParam(
				"dest_1",
				cityTo1.getProvinceId() + "-" + cityTo1.getCityId() + "-"
						+ cityTo1.getDistrictId());
		if (cityTo2 != null) {
			param.putParam(
					"dest_2",
					cityTo2.getProvinceId() + "-" + cityTo2.getCityId() + "-"
							+ cityTo2.getDistrictId());
		} else {
			// Unset destinations are still added under their key, with a null value.
			param.putParam("dest_2", null);
		}
		if (cityTo3 != null) {
			param.putParam(
					"dest_3",
					cityTo3.getProvinceId() + "-" + cityTo3.getCityId() + "-"
							+ cityTo3.getDistrictId());
		} else {
			param.putParam("dest_3", null);
		}
		if (cityTo4 != null) {
			param.putParam(
					"dest_4",
					cityTo4.getProvinceId() + "-" + cityTo4.getCityId() + "-"
							+ cityTo4.getDistrictId());
		} else {
			param.putParam("dest_4", null);
		}
		if (cityTo5 != null) {
			param.putParam(
					"dest_5",
					cityTo5.getProvinceId() + "-" + cityTo5.getCityId() + "-"
							+ cityTo5.getDistrictId());
		} else {
			param.putParam("dest_5", null);
		}
		param.putParam("content", content);
		HashMap<String, Object> map = param.getParamsMap();
		return httpClient.post(Constants.API_URL, map);
	}

	/**
	 * Success dialog. The positive button opens PublishMyActivity and leaves this activity on the
	 * back stack. The negative button closes this activity.
	 */
	private CustomDialog cratePublishDlg() {
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(R.string.publish_module_ld_success_title);
		builder.setMessage(R.string.publish_module_ld_success_desc);
		builder.setPositiveButton(R.string.publish_module_ld_success_ok,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startActivity(new Intent(PublishCYActivity.this, PublishMyActivity.class));
					}
				});
		builder.setNegativeButton(R.string.publish_module_ld_success_close,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		return builder.create();
	}

	/**
	 * super.onCreate runs first, then findView binds views, then initView fills the default
	 * publish-to city.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findView();
		initView();
	}

	@Override
	public int setLayout() {
		return R.layout.activity_publish_cy_content;
	}

	@Override
	public void onClick(View v) {
		// Publishing reads the content box as shown, including any manual edits, rather than
		// rebuilding it with getContent.
		if (v.getId() == R.id.btn_top_publish) {
			String content = edtContent.getText().toString();
			if (valida(content)) {
				// The limit compares String.length, which counts UTF-16 units. Each Chinese
				// character counts as one, so a 71-character text is refused with a toast.
				if (content.length() <= 70) {
					EBetterNetAsyncTask task = new EBetterNetAsyncTask(this,
							this, R.string.publishing);
					// The Integer 3 and the content become object[0] and object[1] in onTask.
					task.execute(Integer.valueOf(3), content);
				} else {
					Toast.makeText(PublishCYActivity.this, "待发布内容不能超过70字", Toast.LENGTH_SHORT).show();
				}
			} else {
				showToasMsg(R.string.empty_publish_info);
			}
		} else if (v.getId() == R.id.tv_cheyuan_publish_to) {// 发布到
			// The publish-to picker gets the current defaults as extras and returns a City under
			// "city" for REQUEST_CODE_PROVINCE_CITY.
			Intent intent = new Intent();
			intent.setClass(this, ProvinceCityChooseActivity.class);
			intent.putExtra("country_name", defaultProvinceName);
			intent.putExtra("city_name", defaultCityName);
			startActivityForResult(intent, REQUEST_CODE_PROVINCE_CITY);
			overridePendingTransition(R.anim.enter_animation,
					R.anim.out_animation);
		} else if (v.getId() == R.id.tv_cheyuan_from) {// 出发地
			// Only the departure uses the district-level chooser. The destinations below use the
			// province-city chooser, so only the departure's district name is shown and sent as
			// from_name.
			Intent intent = new Intent();
			intent.setClass(this, ProvinceCityDistrictChooseActivity.class);
			startActivityForResult(intent, REQUEST_CITY_FROM);
			overridePendingTransition(R.anim.enter_animation,
					R.anim.out_animation);
		} else if (v.getId() == R.id.tv_cheyuan_to1) {// 目的地1
			Intent intent = new Intent();
			intent.setClass(this, ProvinceCityChooseActivity.class);
			startActivityForResult(intent, REQUEST_CITY_TO1);
			overridePendingTransition(R.anim.enter_animation,
					R.anim.out_animation);
		} else if (v.getId() == R.id.tv_cheyuan_to2) {// 目的地2
			Intent intent = new Intent();
			intent.setClass(this, ProvinceCityChooseActivity.class);
			startActivityForResult(intent, REQUEST_CITY_TO2);
			overridePendingTransition(R.anim.enter_animation,
					R.anim.out_animation);
		} else if (v.getId() == R.id.tv_cheyuan_to3) {// 目的地3
			Intent intent = new Intent();
			intent.setClass(this, ProvinceCityChooseActivity.class);
			startActivityForResult(intent, REQUEST_CITY_TO3);
			overridePendingTransition(R.anim.enter_animation,
					R.anim.out_animation);
		} else if (v.getId() == R.id.tv_cheyuan_to4) {// 目的地4
			Intent intent = new Intent();
			intent.setClass(this, ProvinceCityChooseActivity.class);
			startActivityForResult(intent, REQUEST_CITY_TO4);
			overridePendingTransition(R.anim.enter_animation,
					R.anim.out_animation);
		} else if (v.getId() == R.id.tv_cheyuan_to5) {// 目的地5
			Intent intent = new Intent();
			intent.setClass(this, ProvinceCityChooseActivity.class);
			startActivityForResult(intent, REQUEST_CITY_TO5);
			overridePendingTransition(R.anim.enter_animation,
					R.anim.out_animation);
		} else if (v.getId() == R.id.btn_cheyuan_to_add) {
			// The first destination is fixed. Each add reveals the first hidden row in the fixed
			// order 1 to 4, so at most 5 destinations appear.
			if (relayoutSelect1.getVisibility() != View.VISIBLE) {
				relayoutSelect1.setVisibility(View.VISIBLE);
			} else if (relayoutSelect2.getVisibility() != View.VISIBLE) {
				relayoutSelect2.setVisibility(View.VISIBLE);
			} else if (relayoutSelect3.getVisibility() != View.VISIBLE) {
				relayoutSelect3.setVisibility(View.VISIBLE);
			} else if (relayoutSelect4.getVisibility() != View.VISIBLE) {
				relayoutSelect4.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(this, "最多可添加5项！", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.btn_cheyuan_to_delete_selft1) {
			// Row N holds destination N+1, so hiding it clears the label and the City of
			// destination N+1.
			relayoutSelect1.setVisibility(View.GONE);
			txtTo2.setText("");
			cityTo2 = null;
		} else if (v.getId() == R.id.btn_cheyuan_to_delete_selft2) {
			relayoutSelect2.setVisibility(View.GONE);
			txtTo3.setText("");
			cityTo3 = null;
		} else if (v.getId() == R.id.btn_cheyuan_to_delete_selft3) {
			relayoutSelect3.setVisibility(View.GONE);
			txtTo4.setText("");
			cityTo4 = null;
		} else if (v.getId() == R.id.btn_cheyuan_to_delete_selft4) {
			relayoutSelect4.setVisibility(View.GONE);
			txtTo5.setText("");
			cityTo5 = null;
		} else if (v.getId() == R.id.lina_car_length) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArray("textArray", Constants.Array.CARLENTH);
			intent.putExtras(bundle);
			intent.setClass(this, WheelTextActivity.class);
			startActivityForResult(intent, REQUEST_LINA_CAR_LENGTH);
			overridePendingTransition(R.anim.enter_animation,
					R.anim.out_animation);
		} else if (v.getId() == R.id.lina_car_type) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArray("textArray", Constants.Array.CARTYPEOTHER);
			intent.putExtras(bundle);
			intent.setClass(this, WheelTextActivity.class);
			startActivityForResult(intent, REQUEST_LINA_CAR_TYPE);
			overridePendingTransition(R.anim.enter_animation,
					R.anim.out_animation);
		} else if (v.getId() == R.id.lina_car_total) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArray("textArray", Constants.Array.CARTOTAL);
			intent.putExtras(bundle);
			intent.setClass(this, WheelTextActivity.class);
			startActivityForResult(intent, REQUEST_LINA_TOTAL);
			overridePendingTransition(R.anim.enter_animation,
					R.anim.out_animation);
		} else if (v.getId() == R.id.lina_ling_dan_str) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArray("textArray", Constants.Array.CHEYUANSTR);
			intent.putExtras(bundle);
			intent.setClass(this, WheelTextActivity.class);
			startActivityForResult(intent, REQUEST_LINA_STR);
			overridePendingTransition(R.anim.enter_animation,
					R.anim.out_animation);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Casts the execute arguments back to their types, posts the form and parses the JSON reply
	 * into a ResponA. Exceptions from publish or parsing propagate out of this method.
	 */
	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		int type = (Integer) object[0];
		String content = (String) object[1];
		String json = publish(type, content);
		// The reply is logged after its Unicode escapes are decoded, so Chinese text appears
		// readable in the log.
		LogUtil.mLog_v("PublishCYActivity 提交 ，返回的数据",
				UnicodeUtil.decodeUnicode(json));
		return JSONUtil.fromJson(json, ResponA.class);
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// A null result is reported as no server response. A failed ResponA shows the server's
		// error message, and a successful one opens the success dialog. Results of any other type
		// are ignored.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch also requires RESULT_OK, so a cancelled picker leaves the fields and labels
		// unchanged. Each branch reads data only after that check.
		if (requestCode == REQUEST_CODE_PROVINCE_CITY
				&& resultCode == RESULT_OK) {
			cityPublishTo = (City) data
					.getSerializableExtra("city");
			txtPublishTo.setText(cityPublishTo.getProvinceName() + "-"
					+ cityPublishTo.getCityName());
			// The publish-to, departure and first destination choices are saved as JSON under
			// their own keys.
			saveSharedPreferences("city_publishto_cy",
					cityPublishTo.toJson());
		}
		if (requestCode == REQUEST_CITY_FROM && resultCode == RESULT_OK) {
			cityForm = (City) data.getSerializableExtra("city");
			txtFrom.setText(cityForm.getProvinceName() + "-"
					+ cityForm.getCityName() + "-" + cityForm.getDistrictName());
			saveSharedPreferences("city_from_cy", cityForm.toJson());
		}
		if (requestCode == REQUEST_CITY_TO1 && resultCode == RESULT_OK) {
			cityTo1 = (City) data.getSerializableExtra("city");
			txtTo1.setText(cityTo1.getProvinceName() + "-"
					+ cityTo1.getCityName());
			saveSharedPreferences("city_to_cy", cityTo1.toJson());
		}
		// Destinations 2 to 5 only update the field and label and are not saved.
		if (requestCode == REQUEST_CITY_TO2 && resultCode == RESULT_OK) {
			cityTo2 = (City) data.getSerializableExtra("city");
			txtTo2.setText(cityTo2.getProvinceName() + "-"
					+ cityTo2.getCityName());
		}
		if (requestCode == REQUEST_CITY_TO3 && resultCode == RESULT_OK) {
			cityTo3 = (City) data.getSerializableExtra("city");
			txtTo3.setText(cityTo3.getProvinceName() + "-"
					+ cityTo3.getCityName());
		}
		if (requestCode == REQUEST_CITY_TO4 && resultCode == RESULT_OK) {
			cityTo4 = (City) data.getSerializableExtra("city");
			txtTo4.setText(cityTo4.getProvinceName() + "-"
					+ cityTo4.getCityName());
		}
		if (requestCode == REQUEST_CITY_TO5 && resultCode == RESULT_OK) {
			cityTo5 = (City) data.getSerializableExtra("city");
			txtTo5.setText(cityTo5.getProvinceName() + "-"
					+ cityTo5.getCityName());
		}
		// Each wheel result updates its label and then rewrites the content box from getContent.
		// Picking a value therefore also replaces any manual edits to the description.
		if (requestCode == REQUEST_LINA_CAR_LENGTH && resultCode == RESULT_OK) {
			strCarLength = data.getStringExtra("result");
			txtCarLength.setText(strCarLength);
			sbContent.append("有" + strCarLength + "米");
			edtContent.setText(getContent());
		}
		if (requestCode == REQUEST_LINA_CAR_TYPE && resultCode == RESULT_OK) {
			strCarType = data.getStringExtra("result");
			txtCarType.setText(strCarType);
			sbContent.append(strCarType + "车");
			edtContent.setText(getContent());
		}
		if (requestCode == REQUEST_LINA_TOTAL && resultCode == RESULT_OK) {
			strCarTotal = data.getStringExtra("result");
			txtCarTotal.setText(strCarTotal);
			sbContent.append(strCarTotal + "辆");
			edtContent.setText(getContent());
		}
		if (requestCode == REQUEST_LINA_STR && resultCode == RESULT_OK) {
			strCar = data.getStringExtra("result");
			txtStr.setText(strCar);
			sbContent.append(strCar);
			edtContent.setText(getContent());
		}
	}
}
