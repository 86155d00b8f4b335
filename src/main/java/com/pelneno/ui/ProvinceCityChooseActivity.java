/*
 * Lets the user pick a province and then one of its cities on two linked wheels, and returns the
 * choice as a City extra. The province tree is read from the database only when Application holds
 * no list yet. In that case the task stores the tree there and onAfterTask builds the wheels;
 * otherwise initView runs at once. initView turns the province and city names from the intent into
 * wheel positions, and the province wheel's listeners refill the city wheel whenever the province
 * changes. The choose button packs the ids, code, names and both positions into a City and
 * finishes with RESULT_OK.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelneno.R;
import com.pelneno.adapter.WheelViewCityAdapter;
import com.pelneno.adapter.WheelViewCountryAdapter;
import com.pelneno.app.Application;
import com.pelneno.model.City;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.citylist.db.DBHelper;
import com.lorvavex.citylist.db.ProvinceDBHelper;
import com.lorvavex.citylist.model.EWLCity;
import com.lorvavex.citylist.model.EWLProvince;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * 			设置地区信息
 */
public class ProvinceCityChooseActivity extends EBetterActivity implements
		View.OnClickListener {

	/**
	 * True while the province wheel is scrolling. onChanged skips refilling the city wheel during
	 * that time, and onScrollingFinished does one refill for the final position, so a fling does
	 * not rebuild the city list at every step.
	 */
	private boolean scrolling_city = false;

	private Button btn_choose;
	private Button btn_cancle;

	private WheelView wheelView_country;
	private WheelView wheelView_city;

	private List<EWLProvince> ewlProvinces;

	@Override
	public int setLayout() {
		return R.layout.activity_province_city_choose;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findView();
		if (Application.getList_ewlprovice() == null
				|| Application.getList_ewlprovice().size() == 0) {
			EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,
					R.string.loading);
			task.execute();
		} else {
			initView();
		}
	}

	private void findView() {
		btn_choose = (Button) findViewById(R.id.btn_province_city_choose);
		btn_cancle = (Button) findViewById(R.id.btn_province_city_cancel);
		btn_choose.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		wheelView_country = (WheelView) findViewById(R.id.wv_country);
		wheelView_country.setVisibleItems(3);
		wheelView_city = (WheelView) findViewById(R.id.wv_city);
		wheelView_city.setVisibleItems(3);
	}

	private String country_name;
	private String city_name;
	private int country_index = 0;
	private int city_index = 0;

	private void initView() {

		// initView reads the cached list, so onTask must have stored it in Application before
		// onAfterTask calls this method.
		ewlProvinces = Application.getList_ewlprovice();

		Intent intent_index = getIntent();
		country_name = intent_index.getStringExtra("country_name");
		city_name = intent_index.getStringExtra("city_name");

		// 计算传入的省市信息所对应的行号，其行号结果为：country_index，city_Index。

		for (int i = 0; i < ewlProvinces.size(); i++) {
			// A null or blank name leaves the index at 0. The loops never break, so with duplicate
			// titles the last match wins. A city is searched only within the matched province: a
			// city found at position 5 of province 2 gives country_index 2 and city_index 5, and
			// an unmatched city leaves city_index at 0.
			if (country_name!=null&&
					!country_name.trim().equals("")&&
					country_name.equals(ewlProvinces.get(i).getTitle())) {
				country_index = i;
				for (int j = 0; j < ewlProvinces.get(i).getCities().size(); j++) {
					if (city_name!=null&&
							!city_name.trim().equals("")&&
							city_name.equals(ewlProvinces.get(i).getCities()
									.get(j).getTitle())) {
						city_index = j;
					}
				}
			}
		}
		wheelView_country.setViewAdapter(new WheelViewCountryAdapter(this,
				ewlProvinces));
		// The first city adapter comes from the matched province, so the city wheel shows that
		// province's cities before any change is made.
		wheelView_city.setViewAdapter(new WheelViewCityAdapter(this,
				getListCities(ewlProvinces, country_index)));
		wheelView_country.setCurrentItem(country_index);
		wheelView_city.setCurrentItem(city_index);

		wheelView_country.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling_city) {
					updateCities(wheelView_city, ewlProvinces, newValue);
				}
			}
		});
		wheelView_country.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling_city = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling_city = false;
				updateCities(wheelView_city, ewlProvinces,
						wheelView_country.getCurrentItem());
			}
		});

	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		// Loads every province with its cities and districts and caches the result in Application.
		// Returning null is harmless because onAfterTask ignores ret.
		DBHelper dbHelper = new DBHelper(this);
		List<EWLProvince> ewlProvinces = new ProvinceDBHelper(dbHelper)
				.findAllProvincesWithCityAndDistrict();
		Application.setList_ewlprovice(ewlProvinces);
		return null;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		initView();
	}

	/**
	 * province_index must be a valid index into provinces, otherwise List.get throws.
	 */
	private List<String> getListCities(List<EWLProvince> provinces,
			int province_index) {
		List<String> listCities = new ArrayList<String>();
		for (int i = 0; i < provinces.get(province_index).getCities().size(); i++) {
			listCities.add(provinces.get(province_index).getCities().get(i)
					.getTitle());
		}
		return listCities;
	}

	private void updateCities(WheelView city, List<EWLProvince> provinces,
			int index) {
		// Replaces the city adapter with size-18 text and resets the city wheel to its first
		// entry, so a city position from the old province is not carried over to the new one.
		final List<String> cityNames = new ArrayList<String>();
		for (int i = 0; i < provinces.get(index).getCities().size(); i++) {
			cityNames.add(provinces.get(index).getCities().get(i).getTitle());
		}
		WheelViewCityAdapter adapter = new WheelViewCityAdapter(this, cityNames);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_province_city_choose) {
			Intent intent = new Intent();
			City city=new City();
			// Both wheels' current items index straight into the lists, and the city position
			// counts within the currently selected province's cities.
			city.setProvinceId(ewlProvinces.get(wheelView_country.getCurrentItem()).get_id());//设置省
			city.setProvinceName(ewlProvinces.get(wheelView_country.getCurrentItem()).getTitle());//设置省
			city.setCityId(ewlProvinces.get(wheelView_country.getCurrentItem())
					.getCities().get(wheelView_city.getCurrentItem()).get_id());//设置市ID
			city.setCityCode(ewlProvinces.get(wheelView_country.getCurrentItem())
					.getCities().get(wheelView_city.getCurrentItem()).getCode());//设置市编码
			city.setCityName(ewlProvinces.get(wheelView_country.getCurrentItem())
					.getCities().get(wheelView_city.getCurrentItem()).getTitle());//设置市名称
			
			//记录位置 得到位置要得到返回值，返回选择的位置
			city.setCountry_index(wheelView_country.getCurrentItem());
			city.setCity_index(wheelView_city.getCurrentItem());
			
			intent.putExtra("city", city);
			setResult(RESULT_OK, intent);
			finish();
		} else if (v.getId() == R.id.btn_province_city_cancel) {
			// Cancel finishes without calling setResult, so the caller receives the default
			// result.
			finish();
		}
	}
}
