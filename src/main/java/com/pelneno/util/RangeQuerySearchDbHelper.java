/*
 * Stores numbered start/end range pairs in table table_range of the database file mymap.db. It
 * works through a private nested open helper, separate from the top-level DatabaseHelper class. A
 * caller creates the object, calls open to get a writable database, uses insert, isExist, select
 * or delete, then calls close. Every data method uses the db field that open sets, so none of them
 * works before open is called.
 */
package com.pelneno.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RangeQuerySearchDbHelper {
	public static final String RANGE_START = "range_start";
	public static final String RANGE_END = "range_end";
	public static final String _ID = "_id";
	public static final String RANGE_ID = "range_id";
	private static final int DATABASE_VERSION = 1; 
	private static final String DATABASE_NAME = "mymap.db"; 
	private static final String DATABASE_TABLE = "table_range";
	private SQLiteDatabase db;
	private final Context context; 
	private DatabaseHelper DBHelper; 
	public RangeQuerySearchDbHelper(Context ctx) 
	{ 
		this.context = ctx; 
		DBHelper = new DatabaseHelper(context); 
	}
	private static class DatabaseHelper extends SQLiteOpenHelper 
	{ 
		public DatabaseHelper(Context context) 
		{ 
			super(context, DATABASE_NAME, null, DATABASE_VERSION); 
		} 

		
		@Override
		public void onCreate(SQLiteDatabase db) 
		{ 
			db.execSQL(DATABASE_CREATE); 
		} 

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, 
				int newVersion) 
		{
			// 如果不是第一版本升级，需要用到备份表来存放原来的数据，应先这样：
			// "ALTER TABLE tableName RENAME TO backupTableName";
			// 再onCreate() 出新表后，用INSERT INTO 语句将先前的数据复制进去；
			// 这里，仅考虑第一版本，需求不同也可能扩展到其他版本；
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			// Recreating the table after the drop means any version change discards all stored
			// ranges.
			onCreate(db); 
		} 
	}

	public SQLiteDatabase open() 
	{
		db = DBHelper.getWritableDatabase();
		return db;
	} 
	public void close() 
	{ 
		DBHelper.close();
	} 
	public long insert(int rangeId, String start, String end) 
	{ 
		ContentValues initialValues = new ContentValues(); 
		initialValues.put(RANGE_ID, rangeId);
		initialValues.put(RANGE_START, start); 
		initialValues.put(RANGE_END, end);
		// Returns the new row id, or -1 if SQLite rejects the insert; _id is filled in
		// automatically as the integer primary key.
		return db.insert(DATABASE_TABLE, null, initialValues); 
	}
	public boolean delete(long... _ids) 
	{ 
		for (int i = 0; i < _ids.length; i++) 
		{ 
		} 
		return true; 
	}
	public boolean delete() 
	{
		// A null where clause deletes every row.
		db.delete(DATABASE_TABLE, null, null);
		return true;
	}
	public boolean isExist(int rangeId)
	{
		boolean state = true;
		String whereClause = RANGE_ID + "=" + rangeId;
		// Distinct query on range_id; any matching row makes the result true, and the cursor is
		// closed on both paths.
		Cursor cur = db.query(true, DATABASE_TABLE, null, whereClause, null, null,null,null, null);
		if (cur != null&&cur.moveToFirst()) 
		{
				cur.close();
				state = true;
		}else{
			if (cur != null) cur.close();
			state = false;
		}
		return state;
	}
	public Cursor select()
	{
		// The caller owns the returned cursor and must close it.
		return db.query(true, DATABASE_TABLE, null, null, null, null, null, null, null);
	}
	
	private static final String
	DATABASE_CREATE = "create table " + DATABASE_TABLE + 
	" ("
			+ _ID + " INTEGER PRIMARY KEY, " 
			+ RANGE_ID + " INTEGER,"
			+ RANGE_START + " TEXT," 
			+ RANGE_END + " TEXT"	
	+ ");";
}
