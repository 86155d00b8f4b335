/*
 * Collects a contact name, a mobile or landline number and a province-city-district location, then
 * posts them through a background net task. On creation it binds the views and preloads the
 * location from the application's current city plus the local province and district tables.
 * Picking a location in ProvinceCityDistrictChooseActivity replaces both the City object and the
 * label through onActivityResult. Submitting validates the fields, and onTask calls toNetWork to
 * post the form and parse the JSON reply into a map. onAfterTask then shows the server message and
 * closes the screen when errCode is 0, while Back asks for confirmation before leaving.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.model.City;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.citylist.db.DBHelper;
import com.lorvavex.citylist.db.DistrictDBHelper;
import com.lorvavex.citylist.db.ProvinceDBHelper;
import com.lorvavex.citylist.model.EWLCity;
import com.lorvavex.citylist.model.EWLDistrict;
import com.lorvavex.citylist.model.EWLProvince;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeHuiSpecialActivity extends EBetterActivity implements View.OnClickListener  {
		
	// 顶部
	private Button mBtnBack;
	/**
	 * Wired to commitInfo in onClick but hidden in findView, so btn_tehui_commit is the submit
	 * button the user sees.
	 */
	private Button btn_top_1;
	private TextView txt_title;
	// 第四栏
	private EditText txt_tehui_input_contact;
	private EditText txt_tehui_input_moble;
	private EditText txt_tehui_input_tele;
	private TextView txt_tehui_input_city;
	private LinearLayout ll_city;
	/**
	 * Request code that ties the chooser started from ll_city to the matching branch in
	 * onActivityResult.
	 */
	private final int REQUEST_CITY =101;
	/**
	 * Carries the province, city and district ids that toNetWork sends; created in initView and
	 * replaced by the chooser's result.
	 */
	protected City city;
	//第五栏
	private Button btn_tehui_commit;
	//客服电话
	private TextView tv_tehui_kefu_tele;
	
	// 所在地默认的数据
	private String defaultProvinceName;
	/**
	 * These names are passed as extras so the chooser can preselect its entries, and are joined
	 * with "-" to form the location label.
	 */
	private String defaultCityName;
	private String defaultDistrictName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findView();
		initView();
	}
	@Override
	public int setLayout() {
		return R.layout.activity_tehuispecial;
	}
	/**
	 * 绑定view.
	 */
	private void findView(){

		//顶部
		mBtnBack = findButtonById(R.id.btn_go_back);
		mBtnBack.setOnClickListener(this);
		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText(R.string.tehui_title);
		btn_top_1 = (Button)findViewById(R.id.btn_top_1);
		btn_top_1.setOnClickListener(this);
		btn_top_1.setBackgroundResource(R.drawable.btn_top_right_selector);
		btn_top_1.setPadding(5, 0, 5, 0);
		btn_top_1.setText(R.string.tehui_commit);
		// Only btn_tehui_commit stays visible as the submit control.
		btn_top_1.setVisibility(View.GONE);
		//第2栏
		txt_tehui_input_contact = (EditText)findViewById(R.id.txt_tehui_input_contact);
		txt_tehui_input_moble = (EditText)findViewById(R.id.txt_tehui_input_moble);
		txt_tehui_input_tele = (EditText)findViewById(R.id.txt_tehui_input_tele);
		txt_tehui_input_city = (TextView)findViewById(R.id.txt_tehui_input_city);
		ll_city = (LinearLayout)findViewById(R.id.ll_city);
		ll_city.setOnClickListener(this);
		//第6栏
		btn_tehui_commit = (Button)findViewById(R.id.btn_tehui_commit);
		btn_tehui_commit.setOnClickListener(this);
		//客服电话
		tv_tehui_kefu_tele = (TextView)findViewById(R.id.tv_tehui_kefu_tele);
		tv_tehui_kefu_tele.setOnClickListener(this);
		
		
	}
	
	// 初始化所在地.
	private void initView() {
		// A City is created even when no current city exists, so toNetWork always has an object to
		// read ids from.
		city = new City();
		EWLCity currCity = Application.getCurrCity();
		// ProvinceId falls back to 0 when no current city is set; that skips the lookups and
		// leaves the label empty, so commitInfo refuses the form until a location is chosen.
		int ProvinceId = currCity != null ? currCity.getProvince() : 0;
		if(currCity !=null && ProvinceId > 0){  
			defaultCityName = currCity.getTitle();
			city.setProvinceId(ProvinceId);
			city.setCityId(currCity.get_id());
			// 获取所在省份
			DBHelper dbHelper = new DBHelper (TeHuiSpecialActivity.this);
			ProvinceDBHelper provinceDBHelper = new ProvinceDBHelper(dbHelper);
			EWLProvince currProvince = provinceDBHelper.getProvincesById(ProvinceId);
			defaultProvinceName = currProvince.getTitle();
			
			// 获取所在地区(县)
			DistrictDBHelper districtDBHelper = new DistrictDBHelper(dbHelper);
			// Only the first district returned for the city becomes the default; if the city has
			// none, no district id or name is set.
			List<EWLDistrict> districts = districtDBHelper.findByCityID(currCity.get_id());
			if(districts!=null && districts.size()>0){
				defaultDistrictName = districts.get(0).getTitle();
				city.setDistrictId(districts.get(0).get_id());
			}
			// For province P, city C and district D the label reads "P-C-D".
			txt_tehui_input_city.setText(defaultProvinceName+"-"+defaultCityName+"-"+defaultDistrictName);
		}
	}
	/**
	 *点击事件
	 */
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if(vid == R.id.btn_go_back){
			// Leaving goes through a confirm dialog; only its positive button finishes the
			// activity.
			crateDlg().show();
		}else if(vid == R.id.btn_top_1||vid == R.id.btn_tehui_commit){
			commitInfo();//提交信息
		}else if(vid == R.id.tv_tehui_kefu_tele){
			//拨打客服电话
			String telnum = tv_tehui_kefu_tele.getText().toString().trim();
			// Dashes are stripped before building the tel: URI, so "400-123-456" dials
			// tel:400123456; ACTION_CALL places the call directly instead of opening the dialer.
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telnum.replace("-", "")));
			startActivity(intent);
			
		}else if (vid == R.id.ll_city){
			//城市选择
			Intent intent = new Intent();
			intent.setClass(TeHuiSpecialActivity.this, ProvinceCityDistrictChooseActivity.class);
			// The current names let the chooser preselect, and its reply returns to
			// onActivityResult under REQUEST_CITY.
			intent.putExtra("country_name", defaultProvinceName);
			intent.putExtra("city_name", defaultCityName);
			intent.putExtra("district_name", defaultDistrictName);
			startActivityForResult(intent, REQUEST_CITY);
			overridePendingTransition(R.anim.enter_animation,R.anim.out_animation);
		}
	}

	/**
	 * 提醒dlg
	 * @return
	 */
	private CustomDialog crateDlg(){
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(R.string.tehui_dialog_title);
		builder.setMessage(R.string.tehui_dialog_msg);
		builder.setPositiveButton(R.string.tehui_dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Closes the whole screen, dropping any unsent input.
				finish();
				dialog.dismiss();
			}
		});      
		builder.setNegativeButton(R.string.tehui_dialog_cancle, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	/**
	 * 提交信息（判断有无错误）
	 */
	private void commitInfo(){
		// Checks stop at the first failure with a toast: contact required, at least one of mobile
		// or landline, a non-blank mobile of exactly 11 characters, and a non-empty location
		// label.
		String contact = txt_tehui_input_contact.getText().toString();
		if(contact==null||"".equals(contact.trim())){
			showToasMsg(R.string.empty_contact);
			return;
		}
		String moble = txt_tehui_input_moble.getText().toString();
		String tele = txt_tehui_input_tele.getText().toString();
		if((moble==null||"".equals(moble.trim())) 
				&& (tele==null||"".equals(tele.trim()))){
			showToasMsg(R.string.empty_phone);
			return;
		}
		// The length check uses the untrimmed text; mobile blank with landline filled passes,
		// while mobile "1234" fails even if a landline is given.
		if(moble!=null&&!"".equals(moble.trim())&&moble.length()!=11){
			showToasMsg(R.string.error_phone);
			return;
		}
		String cityVal = txt_tehui_input_city.getText().toString();
		if(cityVal==null||"".equals(cityVal.trim())){
			showToasMsg(R.string.empty_city);
			return;
		}
		//提交
		EBetterNetAsyncTask task=
				new EBetterNetAsyncTask(this, this, R.string.tehui_loading);
		// This activity is given to the task as its handler, so its onTask and onAfterTask carry
		// out the request and handle the reply.
		task.execute();
	}
	
	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		String json = toNetWork();
		// The reply is logged with its unicode escapes decoded, then parsed into a string-keyed
		// map.
		System.out.println("json = "+UnicodeUtil
				.decodeUnicode(json));
		return JSONUtil.fromJson(json, new TypeToken<Map<String, Object>>() {});
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// A null result shows nothing and leaves the form open.
		if (ret != null) {
			Map<String, Object> res = (Map<String, Object>)ret;
			int errCode = (Integer)res.get("errCode");
			String errMsg = (String)res.get("errMessage");
			// errCode 0 means success: the message is shown and the screen closes; any other code
			// shows the message and keeps the form for correction.
			if (errCode == 0) {
				showToasMsg(errMsg);
				finish();
			}else {
				showToasMsg(errMsg);
			}
		}

	}

	public String  toNetWork() throws Exception{
		HttpParam param = new HttpParam();
		// Controller WAY with action "zhaoshang" selects the endpoint posted to at API_URL.
		param.setC(Controller.WAY.toString());
		param.setA("zhaoshang");
		String contact = txt_tehui_input_contact.getText().toString();
		String moble = txt_tehui_input_moble.getText().toString();
		String tele = txt_tehui_input_tele.getText().toString();
		param.putParam("contact", contact);
		param.putParam("phone", moble);
		param.putParam("tel", tele);
		// Location ids come from the City built in initView or returned by the chooser.
		if(city!=null){
			param.putParam("province_id", city.getProvinceId());
			param.putParam("city_id", city.getCityId());
			param.putParam("area_id", city.getDistrictId());
		}
		HashMap<String, Object> params = param.getParamsMap();
		return httpClient.post(Constants.API_URL, params);
	}
	
	// 选择城市后刷新所在地.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply for REQUEST_CITY is used; cancelling the chooser keeps the
		// previous location.
		if (requestCode == REQUEST_CITY && resultCode == RESULT_OK){
			// 获取 新的城市名
			city = (City)data.getSerializableExtra("city");
			defaultProvinceName = city.getProvinceName();
			defaultCityName = city.getCityName();
			defaultDistrictName = city.getDistrictName();
			txt_tehui_input_city.setText(defaultProvinceName+"-"+defaultCityName+"-"+defaultDistrictName);
		}
	}
}
