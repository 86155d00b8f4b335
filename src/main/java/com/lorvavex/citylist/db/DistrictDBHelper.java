/*
 * Loads the districts of one city from ewl_district. readFromDB opens a readable database, builds
 * an EWLDistrict from each cursor row, and closes the cursor and database before returning.
 */
package com.lorvavex.citylist.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvavex.citylist.model.EWLDistrict;

import java.util.ArrayList;
import java.util.List;

public class DistrictDBHelper {
	private DBHelper dbHelper;

	public DistrictDBHelper(DBHelper dbHelper) {
		super();
		this.dbHelper = dbHelper;
	}

	public List<EWLDistrict> findByCityID(Integer id) {
		String sql = "SELECT _id,province,city,title from  ewl_district WHERE city = "
				+ id;
		return readFromDB(sql);
	}

	/**
	 * Columns are read by name, so the SQL must select _id, province, city and title. No matching
	 * rows gives an empty list.
	 */
	public List<EWLDistrict> readFromDB(String sql) {
		List<EWLDistrict> districts = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor != null) {
			districts = new ArrayList<EWLDistrict>();
			while (cursor.moveToNext()) {
				EWLDistrict p = new EWLDistrict();
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				int province = cursor.getInt(cursor.getColumnIndex("province"));
				int city = cursor.getInt(cursor.getColumnIndex("city"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				p.set_id(id);
				p.setProvince(province);
				p.setCity(city);
				p.setTitle(title);
				districts.add(p);
			}
		}
		cursor.close();
		db.close();
		return districts;
	}
}
