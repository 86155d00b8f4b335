/*
 * Opens an SQLite database under a name the caller chooses and creates two search-history tables
 * in it. One is wide, with start, end and owning province, city and district ids, codes and names,
 * plus a time and a type; the other keeps only a category with start and end strings. The shorter
 * constructors fall back to a null cursor factory and then to version 1.
 */
package com.pelneno.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Used only by the name-only constructor; callers that pass a version number choose their own.
	 */
	private static final int VERSION = 1;

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public DatabaseHelper(Context context,String name,int version){
		this(context,name,null,version);
	}
	
	public DatabaseHelper(Context context,String name){
		this(context,name,VERSION);
	}
	

	/**
	 * Both statements use if not exists, so running them on a file that already has the tables
	 * does not fail.
	 */
	private static final String sql_create_range_table = "create table if not exists tb_rangequery_search_history(id integer primary key AUTOINCREMENT,"
			+ "category varchar(20) null,start varchar(40) null,end varchar(40) null)";
				
	private static final String sql_create_table = "create table if not exists tb_search_history(id integer primary key AUTOINCREMENT,"
			+ "category varchar(20) null,startprovinceid integer null,startprovincecode varchar(20) null,startprovincename varchar(40) null,"
			+ "startcityid integer null,startcitycode varchar(20) null,startcityname varchar(40) null,startdistrictid integer null,startdistrictname varchar(40) null,"
			+ "endprovinceid integer null,endprovincename varchar(40) null,endprovincecode varchar(20) null,endcityid integer null,endcityname varchar(40) null,endcitycode varchar(20) null,"
			+ "enddistrictid integer null,enddistrictname varchar(40) null,searchtime timestamp null,belongprovinceid integer null,belongprovincecode varchar(20) null,belongprovincename varchar(40) null,"
			+ "belongcityid integer null,belongcitycode varchar(20) null,belongcityname varchar(40) null,bleongdistrictid integer null,belongdistrictname varchar(40) null,"
			+ "transnum varchar(40) null,mtype integer null)";


	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("create a database");
		db.execSQL(sql_create_table);
		db.execSQL(sql_create_range_table);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs, so raising the version leaves both tables and their rows as they were.
		System.out.println("upgrade a database");
		
	}

}
