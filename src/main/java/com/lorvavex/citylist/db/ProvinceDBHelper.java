/*
 * Reads provinces from ewl_province and can attach each province's cities, and each city's
 * districts, by calling CityDBHelper and DistrictDBHelper with the same DBHelper. Every lookup
 * opens and closes the database on its own.
 */
package com.lorvavex.citylist.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvavex.citylist.model.EWLCity;
import com.lorvavex.citylist.model.EWLDistrict;
import com.lorvavex.citylist.model.EWLProvince;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDBHelper {
	private DBHelper dbHelper;

	public ProvinceDBHelper(DBHelper dbHelper) {

		super();

		this.dbHelper = dbHelper;

	}

	public List<EWLProvince> findAllProvinces() {

		String sql = "SELECT _id, title from ewl_province  ";

		return readProvincesFromDB(sql);
	}

	/**
	 * 根据Id查询其中一个省
	 * 
	 * @param id
	 * @return
	 */
	public EWLProvince getProvincesById(int id) {

		String sql = "SELECT _id, title from ewl_province where _id=" + id;

		// No matching row gives an empty list here, so null is returned.
		List<EWLProvince> list = readProvincesFromDB(sql);
		if (list != null && list.size() > 0)
			return list.get(0);
		return null;
	}

	/**
	 * 查询所有的省和对应的城市
	 * 
	 * @return
	 */
	public List<EWLProvince> findAllProvincesWithCity() {
		// One city query runs per province, so the number of database opens grows with the
		// province count.
		List<EWLProvince> pros = findAllProvinces();
		CityDBHelper cityDBHelper = new CityDBHelper(dbHelper);
		if (pros != null) {
			for (EWLProvince p : pros) {
				List<EWLCity> cities = cityDBHelper.findCitiesByProvinceID(p
						.get_id());
				p.setCities(cities);
			}
			return pros;
		}
		return pros;
	}

	/**
	 * 查询所有的省和对应的城市 和对应的区
	 * 
	 * @return
	 */
	public List<EWLProvince> findAllProvincesWithCityAndDistrict() {
		long begin = System.currentTimeMillis();
		List<EWLProvince> pros = findAllProvinces();
		long end = System.currentTimeMillis();
		// Milliseconds are divided by 1000 as integers, so 1500 ms prints as 1s and anything under
		// a second prints 0s.
		System.out.println("search pro :" + ((end - begin) / 1000) + "s, size = " + pros.size());
		CityDBHelper cityDBHelper = new CityDBHelper(dbHelper);
		DistrictDBHelper districtDBHelper = new DistrictDBHelper(dbHelper);
		begin = System.currentTimeMillis();
		for (EWLProvince p : pros) {
			List<EWLCity> cities = cityDBHelper.findCitiesByProvinceID(p.get_id());
			// A district query runs for every city, nested inside the per-province city query.
			for (EWLCity c : cities) {
				List<EWLDistrict> districts = districtDBHelper
						.findByCityID(c.get_id());
				c.setDistricts(districts);
			}
			p.setCities(cities);
		}
		end = System.currentTimeMillis();
		System.out.println("search city and disct :" + ((end - begin) / 1000) + "s");
		return pros;
	}

	/**
	 * Only _id and title are read by column name, so the query must select both.
	 */
	public List<EWLProvince> readProvincesFromDB(String sql) {
		List<EWLProvince> provinces = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor != null) {
			provinces = new ArrayList<EWLProvince>();
			while (cursor.moveToNext()) {
				EWLProvince p = new EWLProvince();
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				p.set_id(id);
				p.setTitle(title);
				provinces.add(p);
			}
		}
		cursor.close();
		db.close();
		return provinces;
	}
}
