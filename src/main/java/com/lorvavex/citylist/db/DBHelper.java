/*
 * Opens the city database at version 1. onCreate and onUpgrade do nothing, so if the file is
 * missing, opening creates an empty database with no tables.
 */
package com.lorvavex.citylist.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 城市数据库（省、市、区），由 DBCopyUtil 在首次启动时从 assets 复制而来，这里只读不建表。
 */
public class DBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "ewl_city.db";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
