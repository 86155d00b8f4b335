/*
 * Maps the first row of a raw query onto a new instance by reflection, matching each declared
 * field to the column with the same name.
 */
package com.lorvavex.citylist.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

public class HappySQL {

	/**
	 * 把查询结果第一行按列名填入同名字段，无结果返回 null
	 */
	public static <T> T sql2VO(SQLiteDatabase db, String sql, Class<T> clazz) {
		Cursor cursor = db.rawQuery(sql, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			T vo = clazz.newInstance();
			for (Field f : clazz.getDeclaredFields()) {
				int i = cursor.getColumnIndex(f.getName());
				// Missing or NULL columns leave the field unchanged; a field of any type other
				// than int or double gets getString, so a long field fails the set call.
				if (i < 0 || cursor.isNull(i)) {
					continue;
				}
				f.setAccessible(true);
				Class<?> type = f.getType();
				if (type == Integer.class || type == int.class) {
					f.set(vo, cursor.getInt(i));
				} else if (type == Double.class || type == double.class) {
					f.set(vo, cursor.getDouble(i));
				} else {
					f.set(vo, cursor.getString(i));
				}
			}
			return vo;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
	}
}
