/*
 * Keeps a per-category history of route searches in tb_search_history, each row holding start, end
 * and belong locations at province, city and district level plus a transnum and an mtype. insert
 * asks isNewSearch whether an equal search exists, where equality depends on mtype; a match has
 * its searchtime set to now through update, otherwise a full row is written with the current time.
 * getByCategory maps up to five rows of a category, highest id first, back into
 * SearchRecentlyModel objects, and delete removes a category. Each method opens and closes its own
 * database through a new DatabaseHelper.
 */
package com.pelneno.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelneno.model.SearchRecentlyModel;
import com.pelneno.util.DatabaseHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class SearchDao {
	private DatabaseHelper dbHelper;
	private Context context;
	private String dbname;
	private int version;

	private final String sql_insert = "insert into tb_search_history(category,startprovinceid,startprovincecode,startprovincename,startcityid,startcitycode,startcityname,startdistrictid,startdistrictname,endprovinceid,endprovincecode"
			+ ",endprovincename,endcityid,endcitycode,endcityname,enddistrictid,enddistrictname,searchtime"
			+ ",belongprovinceid,belongprovincecode,belongprovincename,belongcityid,belongcitycode,belongcityname,bleongdistrictid,belongdistrictname,transnum,mtype) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	// 得到指定类型的最近搜索记录并分别取出
	private final String sql_select = "select * from tb_search_history where category=? order by id desc limit 5 offset 0 ";
	private final String sql_delete = "delete from tb_search_history where category=?";
	/**
	 * Plain searches (mtype 0) compare category and the start and end province and city ids;
	 * district ids and names are ignored, so two searches that differ only in district count as
	 * one.
	 */
	private final String sql_check_n = "select * from tb_search_history where category=? and  startprovinceid=? and  startcityid=? and endprovinceid=? and  endcityid=? and mtype=0";
	/**
	 * mtype 1 adds the belong province and city ids to the mtype 0 comparison.
	 */
	private final String sql_check_i = "select * from tb_search_history where category=? and  startprovinceid=? and startcityid=? and endprovinceid=? and  endcityid=? and  belongprovinceid=? and  belongcityid=? and mtype=1";
	/**
	 * mtype 2 compares only category and transnum, ignoring every location column.
	 */
	private final String sql_check_t = "select * from tb_search_history where category=? and transnum=? and mtype=2";
	private final String sql_update = "update tb_search_history set searchtime=? where id=?";

	public SearchDao(Context context, String dbname, int version) {
		this.context = context;
		this.dbname = dbname;
		this.version = version;
	}

	public void insert(SearchRecentlyModel srm) {
		// Adds a row only when isNewSearch finds no match for the record's mtype; a match has
		// already had its searchtime refreshed.
		if (this.isNewSearch(srm)) {
			dbHelper = new DatabaseHelper(context, this.dbname, this.version);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Values line up by position with the column list in sql_insert, so a new column needs
			// its value at the same place; the 18th value is the current time, which fills
			// searchtime.
			Object[] values = { srm.getCategory(), srm.getStartProvinceId(), srm.getStartProvinceCode(),
					srm.getStartProvinceName(), srm.getStartCityId(), srm.getStartCityCode(), srm.getStartCityName(),
					srm.getStartDistrictId(), srm.getStartDistrictName(), srm.getEndProvinceId(),
					srm.getEndProvinceCode(), srm.getEndProvinceName(), srm.getEndCityId(), srm.getEndCityCode(),
					srm.getEndCityName(), srm.getEndDistrictId(), srm.getEndDistrictName(),
					new Timestamp(System.currentTimeMillis()), srm.getBelongProvinceId(),
					srm.getBelongProvinceCode(), srm.getBelongProvinceName(), srm.getBelongCityId(),
					srm.getBelongCityCode(), srm.getBelongCityName(), srm.getBelongDistrictId(),
					srm.getBelongDistrictName(), srm.getTransnum(), srm.getMtype() };
			db.execSQL(this.sql_insert, values);
			db.close();
		}
	}

	public List<SearchRecentlyModel> getByCategory(String cate) {
		List<SearchRecentlyModel> list = new ArrayList<SearchRecentlyModel>();
		dbHelper = new DatabaseHelper(context, this.dbname, this.version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// At most five rows, highest ids first, so a repeated search keeps the place of its first
		// insert even after its searchtime is refreshed; a category with no rows gives an empty
		// list.
		Cursor cursor = db.rawQuery(this.sql_select, new String[] { cate });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			SearchRecentlyModel srm = new SearchRecentlyModel();
			Long id = cursor.getLong(cursor.getColumnIndex("id"));
			String category = cursor.getString(cursor.getColumnIndex("category"));
			Integer spid = cursor.getInt(cursor.getColumnIndex("startprovinceid"));
			String spcode = cursor.getString(cursor.getColumnIndex("startprovincecode"));
			String spname = cursor.getString(cursor.getColumnIndex("startprovincename"));
			Integer scid = cursor.getInt(cursor.getColumnIndex("startcityid"));
			String sccode = cursor.getString(cursor.getColumnIndex("startcitycode"));
			String scname = cursor.getString(cursor.getColumnIndex("startcityname"));
			Integer sdid = cursor.getInt(cursor.getColumnIndex("startdistrictid"));
			String sdname = cursor.getString(cursor.getColumnIndex("startdistrictname"));
			Integer epid = cursor.getInt(cursor.getColumnIndex("endprovinceid"));
			String epcode = cursor.getString(cursor.getColumnIndex("endprovincecode"));
			String epname = cursor.getString(cursor.getColumnIndex("endprovincename"));
			Integer ecid = cursor.getInt(cursor.getColumnIndex("endcityid"));
			String eccode = cursor.getString(cursor.getColumnIndex("endcitycode"));
			String ecname = cursor.getString(cursor.getColumnIndex("endcityname"));
			Integer edid = cursor.getInt(cursor.getColumnIndex("enddistrictid"));
			String edname = cursor.getString(cursor.getColumnIndex("enddistrictname"));
			// searchtime is read back as the date text it was stored as.
			Timestamp st = Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("searchtime")));
			Integer bpid = cursor.getInt(cursor.getColumnIndex("belongprovinceid"));
			String bpcode = cursor.getString(cursor.getColumnIndex("belongprovincecode"));
			String bpname = cursor.getString(cursor.getColumnIndex("belongprovincename"));
			Integer bcid = cursor.getInt(cursor.getColumnIndex("belongcityid"));
			String bccode = cursor.getString(cursor.getColumnIndex("belongcitycode"));
			String bcname = cursor.getString(cursor.getColumnIndex("belongcityname"));
			Integer bdid = cursor.getInt(cursor.getColumnIndex("bleongdistrictid"));
			String bdname = cursor.getString(cursor.getColumnIndex("belongdistrictname"));
			Integer mtype = cursor.getInt(cursor.getColumnIndex("mtype"));
			String transnum = cursor.getString(cursor.getColumnIndex("transnum"));

			srm.setId(id);
			srm.setCategory(category);
			srm.setStartProvinceId(spid);
			srm.setStartProvinceCode(spcode);
			srm.setStartProvinceName(spname);
			srm.setStartCityId(scid);
			srm.setStartCityCode(sccode);
			srm.setStartCityName(scname);
			srm.setStartDistrictId(sdid);
			srm.setStartDistrictName(sdname);
			srm.setEndProvinceId(epid);
			srm.setEndProvinceCode(epcode);
			srm.setEndProvinceName(epname);
			srm.setEndCityId(ecid);
			srm.setEndCityCode(eccode);
			srm.setEndCityName(ecname);
			srm.setEndDistrictId(edid);
			srm.setEndDistrictName(edname);
			srm.setSearchTime(st);
			srm.setBelongProvinceId(bpid);
			srm.setBelongProvinceCode(bpcode);
			srm.setBelongProvinceName(bpname);
			srm.setBelongCityId(bcid);
			srm.setBelongCityCode(bccode);
			srm.setBelongCityName(bcname);
			srm.setBelongDistrictId(bdid);
			srm.setBelongDistrictName(bdname);
			srm.setMtype(mtype);
			srm.setTransnum(transnum);
			list.add(srm);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Removes every row of the category at once; getByCategory then returns an empty list until
	 * insert adds more.
	 */
	public void delete(String cate) {
		dbHelper = new DatabaseHelper(context, this.dbname, this.version);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(this.sql_delete, new String[] { cate });
		db.close();
	}

	private boolean isNewSearch(SearchRecentlyModel srm) {
		boolean ret = true;
		dbHelper = new DatabaseHelper(context, this.dbname, this.version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql;
		String[] param;
		// For mtype 0 and 1 the id getters are followed by toString, so any of those ids being
		// null throws a NullPointerException before the query runs; for mtype 2 transnum is passed
		// as it is.
		switch (srm.getMtype()) {
		case 0:
			sql = this.sql_check_n;
			param = new String[] { srm.getCategory(), srm.getStartProvinceId().toString(),
					srm.getStartCityId().toString(), srm.getEndProvinceId().toString(), srm.getEndCityId().toString() };
			break;
		case 1:
			sql = this.sql_check_i;
			param = new String[] { srm.getCategory(), srm.getStartProvinceId().toString(),
					srm.getStartCityId().toString(), srm.getEndProvinceId().toString(), srm.getEndCityId().toString(),
					srm.getBelongProvinceId().toString(), srm.getBelongCityId().toString() };
			break;
		case 2:
			sql = this.sql_check_t;
			param = new String[] { srm.getCategory(), srm.getTransnum() };
			break;
		default:
			// unknown type: always treat as a new record
			return true;
		}

		Cursor cursor = db.rawQuery(sql, param);
		int res = cursor.getCount();
		// id starts at 0 so that, with no matching row, the id > 0 test below fails and nothing is
		// updated.
		int id = 0;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			id = cursor.getInt(cursor.getColumnIndex("id"));
			cursor.moveToNext();
		}
		cursor.close();
		db.close();

		// Example: an mtype 0 history already holding ids 4 and 9 for the same route gives res 2
		// and id 9, so row 9 is refreshed and insert adds nothing; a route with no rows gives res
		// 0 and a new row is written.
		if (res >= 1 && id > 0) {
			ret = false;
			this.update(new Timestamp(System.currentTimeMillis()), id);
		}

		return ret;
	}

	/**
	 * A Timestamp is neither a number nor a byte array, so execSQL binds its toString text, the
	 * same form insert stores and getByCategory parses back with Timestamp.valueOf.
	 */
	private void update(Timestamp time, int id) {
		dbHelper = new DatabaseHelper(context, this.dbname, this.version);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(this.sql_update, new Object[] { time, id });
		db.close();
	}
}
