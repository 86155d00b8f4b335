/*
 * Reads city rows from the ewl_city table through the given DBHelper. Each query method builds a
 * SQL string and passes it to readCityFromDB, which opens a readable database, turns every cursor
 * row into an EWLCity, and then closes both the cursor and the database. getCityByName maps its
 * single row with HappySQL.sql2VO instead, and closes the database itself afterwards.
 */
package com.lorvavex.citylist.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvavex.citylist.model.EWLCity;

import java.util.ArrayList;
import java.util.List;

public class CityDBHelper {
	private DBHelper dbHelper;

	public CityDBHelper(DBHelper dbHelper) {
		super();
		this.dbHelper = dbHelper;
	}

	public List<EWLCity> readAllCityFromDB() {
		String sql = "select _id,province,title,code,py,ishost  from ewl_city";
		return readCityFromDB(sql);
	}
	
	public EWLCity getCityByName(String name){
		// 单引号转义，避免名称破坏 SQL 语句
		String sql = "select _id,province,title,code,py,ishost  from ewl_city where title = '"+(name == null ? null : name.replace("'", "''"))+"'";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		EWLCity city = HappySQL.sql2VO(db, sql, EWLCity.class);
		if (db != null) {
			db.close();
		}
		return city;
	}

	public List<EWLCity> findCitiesByProvinceID(Integer id) {
		String sql = "select _id,province,title,code,py,ishost  from ewl_city where province = "
				+ id;
		return readCityFromDB(sql);
	}
	
	/**
	 * ishost=1 marks hot cities.
	 */
	public List<EWLCity> readHostCityFromDB() {
		String sql = "select _id,province,title,code,py,ishost  from ewl_city where ishost=1";
		return readCityFromDB(sql);
	}

	/**
	 * The query must select _id, province, title, code, py and ishost, because each column is
	 * looked up by name. A query that matches no rows returns an empty list, not null.
	 */
	public List<EWLCity> readCityFromDB(String sql) {
		List<EWLCity> cities = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor != null) {
			cities = new ArrayList<EWLCity>();
			while (cursor.moveToNext()) {
				EWLCity p = new EWLCity();
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				int province = cursor.getInt(cursor.getColumnIndex("province"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String code = cursor.getString(cursor.getColumnIndex("code"));
				String py = cursor.getString(cursor.getColumnIndex("py"));
				int ishost = cursor.getInt(cursor.getColumnIndex("ishost"));
				p.set_id(id);
				p.setProvince(province);
				p.setTitle(title);
				p.setCode(code);
				p.setPy(py);
				p.setIshost(ishost);
				cities.add(p);
			}
		}
		cursor.close();
		db.close();
		return cities;
	}
}
