/*
 * Keeps a per-category history of range searches, each a category with start and end text, in
 * tb_rangequery_search_history. A save runs through isNewSearch, which either refreshes the time
 * on an equal row through update or lets insert write a new one. getByCategory reads back the
 * newest rows of a category and delete clears one. Every method builds a fresh DatabaseHelper from
 * the stored context, name and version, then opens and closes its own handle.
 */
package com.pelneno.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelneno.model.RangeQueryRecentlyModel;
import com.pelneno.util.DatabaseHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class RangeQuerySearchDao {
	/**
	 * Reassigned on every call and never kept open between calls; context, dbname and version
	 * exist only to build each new helper.
	 */
	private DatabaseHelper dbHelper;
	private Context context;
	private String dbname;
	private int version;

	private final String sql_insert = "insert into tb_rangequery_search_history(category,start,end) values(?,?,?)";
	// 得到指定类型的最近搜索记录并分别取出
	private final String sql_select = "select * from tb_rangequery_search_history where category=? order by id desc limit 5 offset 0 ";
	private final String sql_delete = "delete from tb_rangequery_search_history where category=?";
	/**
	 * Matches only when all three values are equal, so a search that differs in any one of them is
	 * treated as new.
	 */
	private final String sql_check = "select * from tb_rangequery_search_history where category=? and  start=? and  end=?";
	private final String sql_update = "update tb_rangequery_search_history set searchtime=? where id=?";

	public RangeQuerySearchDao(Context context, String dbname, int version) {
		this.context = context;
		this.dbname = dbname;
		this.version = version;
	}

	public void insert(RangeQueryRecentlyModel rqrm) {
		// Adds a row only when isNewSearch finds no identical search; otherwise that check has
		// already refreshed the existing row's searchtime.
		if (this.isNewSearch(rqrm)) {
			dbHelper = new DatabaseHelper(context, this.dbname, this.version);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// searchtime is not among the inserted columns, so a new row gets whatever the table
			// supplies for it; only update sets it from this class.
			Object[] values = { rqrm.getCategory(), rqrm.getStart(), rqrm.getEnd() };
			db.execSQL(this.sql_insert, values);
			db.close();
		}
	}

	public List<RangeQueryRecentlyModel> getByCategory(String cate) {
		List<RangeQueryRecentlyModel> list = new ArrayList<RangeQueryRecentlyModel>();
		dbHelper = new DatabaseHelper(context, this.dbname, this.version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor cursor = db.rawQuery(this.sql_select, new String[] { cate });
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned. Rows are ordered by id, so refreshing a row's
		// searchtime does not change its place.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			RangeQueryRecentlyModel rqrm = new RangeQueryRecentlyModel();
			Long id = cursor.getLong(cursor.getColumnIndex("id"));
			String category = cursor.getString(cursor.getColumnIndex("category"));
			String start = cursor.getString(cursor.getColumnIndex("start"));
			String end = cursor.getString(cursor.getColumnIndex("end"));

			rqrm.setId(id);
			rqrm.setCategory(category);
			rqrm.setStart(start);
			rqrm.setEnd(end);
			list.add(rqrm);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return list;
	}

	public void delete(String cate) {
		dbHelper = new DatabaseHelper(context, this.dbname, this.version);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(this.sql_delete, new String[] { cate });
		db.close();
	}

	private boolean isNewSearch(RangeQueryRecentlyModel rqrm) {
		boolean ret = true;
		dbHelper = new DatabaseHelper(context, this.dbname, this.version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = this.sql_check;
		String[] param = { rqrm.getCategory(), rqrm.getStart(), rqrm.getEnd() };
		Log.v("本地数据库", "测试1");
		Cursor cursor = db.rawQuery(sql, param);
		Log.v("本地数据库", "测试2");
		int res = cursor.getCount();
		int id = 0;
		// If several rows match, id ends as the last one the cursor visits, and only that row is
		// refreshed.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			id = cursor.getInt(cursor.getColumnIndex("id"));
			cursor.moveToNext();
		}
		cursor.close();
		db.close();

		if (res >= 1 && id > 0) {
			ret = false;
			this.update(new Timestamp(System.currentTimeMillis()), id);
		}
		return ret;
	}

	private void update(Timestamp time, int id) {
		dbHelper = new DatabaseHelper(context, this.dbname, this.version);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(this.sql_update, new Object[] { time, id });
		db.close();
	}
}
