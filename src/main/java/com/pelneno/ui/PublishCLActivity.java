/*
 * Lets a logged-in user register a vehicle or, when started with an id extra, edit an existing
 * one. Users without a session go to LoginActivity; for an edit, onCreate runs TASK_LOAD, and
 * onAfterTask fills the form from the reply and keeps mDetail, cityAt and mAddress. Car type and
 * location come back through onActivityResult from picker screens. Publish checks the form and
 * runs TASK_SAVE, whose save() builds the request from the fields plus cityAt, mAddress and
 * mDetail; onTask and onAfterTask choose their work by task id.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.Respon4Detail;
import com.pelneno.http.ResponA;
import com.pelneno.model.City;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

import java.util.HashMap;

/***
 * 登记车辆（新增，或带 id 时编辑）
 */
public class PublishCLActivity extends EBetterActivity implements
		View.OnClickListener {
	private static final int TASK_LOAD = 1;
	private static final int TASK_SAVE = 2;
	private static final int REQUEST_CAR_TYPE = 100;
	private static final int REQUEST_CITY = 101;

	private EditText edtCarNo, edtCarLength, edtLoadWeight, edtLine,
			edtChauffeur, edtTransDemand, edtIntro;
	private TextView txtCarType, txtAddress;
	private RadioGroup rdgCarStatus;
	private Button btnPublish;

	/**
	 * Non-null means edit mode: save adds car_id, and a successful save just closes instead of
	 * opening MyCarActivity.
	 */
	private String car_id;
	// 编辑时读到的车辆详情
	private HashMap<String, String> mDetail;
	// 所在地：重新选择后 mAddress 置空，改传区 id
	private City cityAt;
	/**
	 * While non-null, save sends this text and the original from_city instead of a district id;
	 * picking a place sets it to null.
	 */
	private String mAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no session there is no sid for the requests, so the user is sent to login with this
		// class's name as act_clz, and this screen closes before any view is bound.
		if (Application.getSessionUser() == null) {
			startActivity(new Intent(this, LoginActivity.class).putExtra(
					"act_clz", PublishCLActivity.class.getName()));
			finish();
			return;
		}
		edtCarNo = findEditTextById(R.id.edt_car_no);
		txtCarType = findTextViewById(R.id.txt_car_type);
		edtCarLength = findEditTextById(R.id.edt_car_length);
		edtLoadWeight = findEditTextById(R.id.edt_load_weight);
		rdgCarStatus = (RadioGroup) findViewById(R.id.rdg_car_status);
		txtAddress = findTextViewById(R.id.txt_car_address);
		edtLine = findEditTextById(R.id.edt_line);
		edtChauffeur = findEditTextById(R.id.edt_chauffeur);
		edtTransDemand = findEditTextById(R.id.edt_trans_demand);
		edtIntro = findEditTextById(R.id.edt_intro);
		btnPublish = findButtonById(R.id.btn_publish_cl);
		txtCarType.setOnClickListener(this);
		txtAddress.setOnClickListener(this);
		btnPublish.setOnClickListener(this);

		car_id = getIntent().getStringExtra("id");
		if (car_id != null) {
			// The form is filled only once the load finishes; until then cityAt is null and
			// publishing shows the empty-city message.
			new EBetterNetAsyncTask(this, this, TASK_LOAD, R.string.loading).execute();
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_publish_cl_content;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txt_car_type) {
			Intent intent = new Intent(this, WheelTextActivity.class);
			intent.putExtra("textArray", Constants.Array.CARTYPE);
			intent.putExtra("wheeltxt_name", txtCarType.getText().toString());
			startActivityForResult(intent, REQUEST_CAR_TYPE);
		} else if (v.getId() == R.id.txt_car_address) {
			startActivityForResult(new Intent(this, ProvinceCityDistrictChooseActivity.class), REQUEST_CITY);
		} else if (v.getId() == R.id.btn_publish_cl) {
			// Checks run in order and only the first failure is shown; the car type text is not
			// trimmed, and the location must come from a load or a pick.
			if (TextUtils.isEmpty(edtCarNo.getText().toString().trim())) {
				showToasMsg(R.string.empty_car_no);
			} else if (TextUtils.isEmpty(txtCarType.getText())) {
				showToasMsg(R.string.empty_car_type);
			} else if (!positive(edtCarLength)) {
				showToasMsg(R.string.error_car_length);
			} else if (!positive(edtLoadWeight)) {
				showToasMsg(R.string.error_load_weight);
			} else if (cityAt == null) {
				showToasMsg(R.string.empty_city);
			} else {
				new EBetterNetAsyncTask(this, this, TASK_SAVE, R.string.publishing).execute();
			}
		}
	}

	// 车长、载重须为大于 0 的数字
	private boolean positive(EditText edt) {
		try {
			// Blank or non-numeric text throws and counts as invalid, as do zero and negatives;
			// e.g. "0" gives false and "4.2" gives true.
			return Double.parseDouble(edt.getText().toString().trim()) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private String save() throws Exception {
		HttpParam param = new HttpParam();
		param.setC(Controller.PEIHUO.toString());
		param.setA("addcl");
		param.setSid(Application.getSessionUser().getSid());
		if (car_id != null) {
			param.putParam("car_id", car_id);
		}
		// mDetail is set only by a successful load, so a new registration sends neither city
		// field.
		if (mDetail != null) {
			// 保留原目的城市；所在地未改时也保留原出发城市
			param.putParam("to_city", mDetail.get("to_city"));
			if (mAddress != null) {
				param.putParam("from_city", mDetail.get("from_city"));
			}
		}
		param.putParam("car_no", edtCarNo.getText().toString().trim());
		param.putParam("car_type", txtCarType.getText().toString());
		param.putParam("car_length", edtCarLength.getText().toString().trim());
		param.putParam("load_weight", edtLoadWeight.getText().toString().trim());
		int checked = rdgCarStatus.getCheckedRadioButtonId();
		// Buttons 1 and 4 map to statuses 1 and 4; anything else, including no selection, is sent
		// as 2, the reverse of the mapping used when loading.
		param.putParam("car_status", checked == R.id.rdb_car_status_1 ? 1 : checked == R.id.rdb_car_status_4 ? 4 : 2);
		param.putParam("province_id", cityAt.getProvinceId());
		param.putParam("city_id", cityAt.getCityId());
		// Sends either the loaded address or the picked district id, never both.
		if (mAddress != null) {
			param.putParam("address", mAddress);
		} else {
			param.putParam("area_id", cityAt.getDistrictId());
		}
		param.putParam("line", edtLine.getText().toString().trim());
		param.putParam("chauffeur", edtChauffeur.getText().toString().trim());
		param.putParam("trans_demand", edtTransDemand.getText().toString().trim());
		param.putParam("intro", edtIntro.getText().toString().trim());
		return httpClient.post(Constants.API_URL, param.getParamsMap());
	}

	private String load() throws Exception {
		HttpParam param = new HttpParam();
		param.setC(Controller.CARS.toString());
		param.setA("get");
		param.setSid(Application.getSessionUser().getSid());
		param.putParam("car_id", car_id);
		return httpClient.post(Constants.API_URL, param.getParamsMap());
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		// Any task id other than TASK_LOAD is handled as a save.
		if (taskId == TASK_LOAD) {
			return JSONUtil.fromJson(load(), new TypeToken<Respon4Detail<HashMap<String, String>>>() {
			});
		}
		return JSONUtil.fromJson(save(), ResponA.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// A null result is reported as no server response for both tasks.
		if (ret == null) {
			showToasMsg(R.string.server_not_response_info);
		} else if (taskId == TASK_LOAD) {
			Respon4Detail<HashMap<String, String>> rd = (Respon4Detail<HashMap<String, String>>) ret;
			if (!rd.isSuccess()) {
				showToasMsg(rd.getErrMessage());
				return;
			}
			// 回填原车辆信息
			mDetail = rd.getDetail();
			edtCarNo.setText(mDetail.get("car_no"));
			txtCarType.setText(mDetail.get("car_type"));
			edtCarLength.setText(mDetail.get("car_length"));
			edtLoadWeight.setText(mDetail.get("load_weight"));
			String status = mDetail.get("car_status");
			rdgCarStatus.check("1".equals(status) ? R.id.rdb_car_status_1
					: "4".equals(status) ? R.id.rdb_car_status_4 : R.id.rdb_car_status_2);
			// Only province and city ids are restored, not a district id, which is why save sends
			// the stored address until a new place is picked.
			cityAt = new City();
			// Integer.valueOf throws NumberFormatException if the key is missing or its text is
			// not a number.
			cityAt.setProvinceId(Integer.valueOf(mDetail.get("province_id")));
			cityAt.setCityId(Integer.valueOf(mDetail.get("city_id")));
			mAddress = mDetail.get("address");
			txtAddress.setText(mAddress);
			edtLine.setText(mDetail.get("line"));
			edtChauffeur.setText(mDetail.get("chauffeur"));
			edtTransDemand.setText(mDetail.get("trans_demand"));
			edtIntro.setText(mDetail.get("intro"));
		} else {
			ResponA respon = (ResponA) ret;
			if (!respon.isSuccess()) {
				showToasMsg(respon.getErrMessage());
			} else {
				showToasMsg(R.string.car_saved);
				// 新登记的车辆转到我的车辆，编辑完成则返回
				if (car_id == null) {
					startActivity(new Intent(this, MyCarActivity.class));
				}
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the current choice unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CAR_TYPE) {
			txtCarType.setText(data.getStringExtra("result"));
		} else if (requestCode == REQUEST_CITY) {
			// A new pick replaces the loaded location, so save switches from address to area_id.
			cityAt = (City) data.getSerializableExtra("city");
			mAddress = null;
			txtAddress.setText(cityAt.getProvinceName() + "-"
					+ cityAt.getCityName() + "-" + cityAt.getDistrictName());
		}
	}
}
