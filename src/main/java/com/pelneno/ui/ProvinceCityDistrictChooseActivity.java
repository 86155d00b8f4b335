/*
 * Shows three linked wheels for picking a province, a city in it and a district in that city, and
 * hands the pick back to the caller. The province tree is shared through Application. When that
 * list is empty, an EBetterNetAsyncTask calls onTask to load it from the city database, and
 * onAfterTask then builds the wheels; otherwise initView runs at once. initView preselects entries
 * whose titles match names from the intent, and wires listeners so moving an upper wheel reloads
 * the lists below it. Choose packs ids, names, city code and the three positions into a City extra
 * and finishes with RESULT_OK.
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
import com.lorvavex.citylist.model.EWLDistrict;
import com.lorvavex.citylist.model.EWLProvince;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class ProvinceCityDistrictChooseActivity extends EBetterActivity implements
		View.OnClickListener {

	/**
	 * The buttons and wheels looked up in findView are expected to be in this layout.
	 */
	public int setLayout() {
		return R.layout.activity_province_city_district_choose;
	}

	private Button btn_choose;
	private Button btn_cancle;

	private WheelView wheelView_country;
	private WheelView wheelView_city;
	private WheelView wheelViw_district;

	private String country_name;
	private String city_name;

	private String district_name;

	/**
	 * True while the province wheel is being dragged. The province change listener skips reloading
	 * cities during the drag, and the reload happens once in onScrollingFinished.
	 */
	private boolean scrolling_city = false;
	/**
	 * True while the city wheel is being dragged, so districts are reloaded once when the drag
	 * ends instead of on every step.
	 */
	private boolean scrolling_district = false;

	/**
	 * Preselected positions set in initView; each stays 0 when its name is missing, blank or
	 * unmatched.
	 */
	private int country_index = 0;
	private int city_index = 0;
	private int district_index = 0;
	/**
	 * Read from Application in initView; onClick indexes into it with the current wheel positions.
	 */
	private List<EWLProvince> ewlProvinces;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		findView();

		// A null or empty shared list means the tree has not been loaded yet, so the task loads it
		// before any wheel is filled.
		if (Application.getList_ewlprovice() == null
				|| Application.getList_ewlprovice().size() == 0) {
			EBetterNetAsyncTask task = new EBetterNetAsyncTask(
					ProvinceCityDistrictChooseActivity.this, this,
					R.string.loading);

			task.execute();
		} else {
			initView();

		}
	}

	private void findView() {
		btn_choose = (Button) findViewById(R.id.btn_province_city_district_choose);
		btn_cancle = (Button) findViewById(R.id.btn_province_city_district_cancel);

		btn_choose.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);

		wheelView_country = (WheelView) findViewById(R.id.wv_pro_city_district_country);
		wheelView_country.setVisibleItems(3);
		wheelView_city = (WheelView) findViewById(R.id.wv_pro_city_district_city);
		wheelView_city.setVisibleItems(3);
		wheelViw_district = (WheelView) findViewById(R.id.wv_pro_city_district_district);
		wheelViw_district.setVisibleItems(3);
	}

	private void initView() {
		ewlProvinces = Application.getList_ewlprovice();
		Intent intent_index = getIntent();
		country_name = intent_index.getStringExtra("country_name");
		city_name = intent_index.getStringExtra("city_name");
		district_name = intent_index.getStringExtra("district_name");

		// 判断传进来的是否不为空，再一一匹配城市中的名称，当有名称时得到这个下标
		for (int i = 0; i < ewlProvinces.size(); i++) {
			if (country_name != null && !country_name.trim().equals("")
					&& country_name.equals(ewlProvinces.get(i).getTitle())) {
				country_index = i;
				// Cities are searched only inside the matched province, and districts only inside
				// the matched city. For example, a match at province 2 and city 4 gives
				// country_index 2 and city_index 4, while a district name belonging to another
				// city leaves district_index at 0.
				for (int j = 0; j < ewlProvinces.get(i).getCities().size(); j++) {
					if (city_name != null && !city_name.trim().equals("")
							&& city_name.equals(ewlProvinces.get(i).getCities()
									.get(j).getTitle())) {
						city_index = j;

						for (int j2 = 0; j2 < ewlProvinces.get(i).getCities()
								.get(j).getDistricts().size(); j2++) {
							if (district_name != null
									&& !district_name.trim().equals("")
									&& district_name.equals(ewlProvinces
											.get(i).getCities().get(j)
											.getDistricts().get(j2).getTitle())) {
								district_index = j2;

							}

						}
					}
				}
			}
		}

		wheelView_country
				.setViewAdapter(new WheelViewCountryAdapter(this, ewlProvinces));
		// City and district lists are built for the preselected indices, so the setCurrentItem
		// calls below point into matching adapters.
		wheelView_city.setViewAdapter(new WheelViewCityAdapter(this,
				getListCities(ewlProvinces, country_index)));
		wheelViw_district.setViewAdapter(new WheelViewCityAdapter(this,
				getListDistrict(ewlProvinces, country_index, city_index)));

		wheelView_country.setCurrentItem(country_index);
		wheelView_city.setCurrentItem(city_index);
		wheelViw_district.setCurrentItem(district_index);

		wheelView_country
				.addChangingListener(new OnWheelChangedListener() {

					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						// Outside a drag, each change rebuilds the city list for the new province
						// and moves the city wheel back to 0.
						if (!scrolling_city) {
							updateCities(wheelView_city, ewlProvinces, newValue);
						}
					}
				});

		wheelView_country.addScrollingListener(new OnWheelScrollListener() {

			public void onScrollingStarted(WheelView wheel) {
				scrolling_city = true;
			}

			// After a drag the city wheel is rebuilt and reset to its first entry. The district
			// wheel is therefore refilled for city 0 of the new province so the two stay
			// consistent.
			public void onScrollingFinished(WheelView wheel) {
				scrolling_city = false;
				updateCities(wheelView_city, ewlProvinces,
						wheelView_country.getCurrentItem());

				wheelViw_district.setViewAdapter(new WheelViewCityAdapter(
						ProvinceCityDistrictChooseActivity.this,
						getListDistrict(ewlProvinces,
								wheelView_country.getCurrentItem(), 0)));
				wheelViw_district.setCurrentItem(0);
			}
		});

		// 主要是设置选择城市的滑轮动作及监听
		wheelView_city.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Refills districts for the current province and the new city, unless the city
				// wheel is mid-drag.
				if (!scrolling_district) {
					updateCitiesDistrict(wheelViw_district, ewlProvinces,
							wheelView_country.getCurrentItem(), newValue);
				}
			}
		});

		wheelView_city.addScrollingListener(new OnWheelScrollListener() {

			public void onScrollingStarted(WheelView wheel) {
				scrolling_district = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolling_district = false;
				// A drag ends by refilling districts once for the final city position.
				updateCitiesDistrict(wheelViw_district, ewlProvinces,
						wheelView_country.getCurrentItem(),
						wheelView_city.getCurrentItem());
			}
		});
	}

	@Override
	public Object onTask(Context ctx, int taskId, Object... object)
			throws Exception {
		// Loads every province with its cities and districts and publishes the list in
		// Application. The null return is ignored by onAfterTask.
		DBHelper dbHelper = new DBHelper(this);

		List<EWLProvince> ewlProvinces = new ProvinceDBHelper(dbHelper)
				.findAllProvincesWithCityAndDistrict();
		Application.setList_ewlprovice(ewlProvinces);

		return null;
	}

	@Override
	public void onAfterTask(Context ctx, int taskId, Object ret) {
		// Runs after onTask has stored the list, so initView reads a filled list.
		initView();

	}

	private List<String> getListCities(List<EWLProvince> provinces,
			int province_index) {
		List<String> listCities = new ArrayList<String>();
		for (int i = 0; i < provinces.get(province_index).getCities().size(); i++) {
			listCities
					.add(provinces.get(province_index).getCities().get(i)
							.getTitle());
		}
		return listCities;
	}

	private List<String> getListDistrict(List<EWLProvince> provinces,
			int province_index, int city_index) {
		List<String> listdistrict = new ArrayList<String>();
		for (int i = 0; i < provinces.get(province_index).getCities()
				.get(city_index).getDistricts().size(); i++) {
			listdistrict.add(provinces.get(province_index).getCities()
					.get(city_index).getDistricts().get(i).getTitle());
		}
		return listdistrict;
	}

	// 当用户在国家中选择了不同的国家时，区域列表的数据也发生变化
	private void updateCities(WheelView city, List<EWLProvince> provinces,
			int index) {

		// Builds the same titles as getListCities, but the adapter gets text size 18 and the wheel
		// restarts at its first city.
		List<String> cityNames = new ArrayList<String>();
		for (int i = 0; i < provinces.get(index).getCities().size(); i++) {
			cityNames.add(provinces.get(index).getCities().get(i).getTitle());
		}

		WheelViewCityAdapter adapter = new WheelViewCityAdapter(this, cityNames);

		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}

	private void updateCitiesDistrict(WheelView district,
			List<EWLProvince> provinces, int countryindex, int cityindex) {
		// Builds district titles for one city. The wheel restarts at its first district, so an
		// earlier district position is not kept across city changes.
		List<String> listdistrict = new ArrayList<String>();
		for (int i = 0; i < provinces.get(countryindex).getCities()
				.get(cityindex).getDistricts().size(); i++) {
			listdistrict
					.add(provinces.get(countryindex).getCities()
							.get(cityindex).getDistricts().get(i).getTitle());
		}

		WheelViewCityAdapter adapter = new WheelViewCityAdapter(this,
				listdistrict);

		adapter.setTextSize(18);
		district.setViewAdapter(adapter);
		district.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_province_city_district_choose) {
			Intent intent = new Intent();
			// Every field comes from the current positions of the three wheels rather than from
			// the intent names. The positions themselves are stored too.
			City city = new City();
			city.setProvinceId(ewlProvinces
					.get(wheelView_country.getCurrentItem()).get_id());
			city.setProvinceName(ewlProvinces.get(
					wheelView_country.getCurrentItem()).getTitle());
			city.setCityId(ewlProvinces
					.get(wheelView_country.getCurrentItem()).getCities()
					.get(wheelView_city.getCurrentItem()).get_id());
			city.setCityCode(ewlProvinces
					.get(wheelView_country.getCurrentItem()).getCities()
					.get(wheelView_city.getCurrentItem()).getCode());
			city.setCityName(ewlProvinces
					.get(wheelView_country.getCurrentItem()).getCities()
					.get(wheelView_city.getCurrentItem()).getTitle());
			city.setDistrictId(ewlProvinces
					.get(wheelView_country.getCurrentItem()).getCities()
					.get(wheelView_city.getCurrentItem()).getDistricts()
					.get(wheelViw_district.getCurrentItem()).get_id());
			city.setDistrictName(ewlProvinces
					.get(wheelView_country.getCurrentItem()).getCities()
					.get(wheelView_city.getCurrentItem()).getDistricts()
					.get(wheelViw_district.getCurrentItem()).getTitle());
			city.setCountry_index(wheelView_country.getCurrentItem());
			city.setCity_index(wheelView_city.getCurrentItem());
			city.setDistrict_index(wheelViw_district.getCurrentItem());

			intent.putExtra("city", city);
			setResult(RESULT_OK, intent);
			finish();

		} else if (v.getId() == R.id.btn_province_city_district_cancel) {
			// Cancel finishes without setResult, so the caller receives RESULT_CANCELED.
			finish();
		}
	}
}
