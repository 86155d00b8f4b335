/*
 * Reads and writes one private preferences file. Each save opens its own editor and commits at
 * once, returning whether the write reached storage.
 */
package com.lorvavex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写（单一私有配置文件）
 */
public class SharePreferenceUtil {
	private static final String PREFS_NAME = "ewl_prefs";
	private SharedPreferences sp;

	public SharePreferenceUtil(Context context) {
		sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String loadStringSharedPreference(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	/**
	 * Reading a key that was stored under another type throws ClassCastException instead of
	 * returning the default.
	 */
	public int loadIntSharedPreference(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public boolean loadBooleanSharedPreference(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public boolean saveSharedPreferences(String key, String value) {
		return sp.edit().putString(key, value).commit();
	}

	public boolean saveSharedPreferences(String key, int value) {
		return sp.edit().putInt(key, value).commit();
	}

	public boolean saveSharedPreferences(String key, float value) {
		return sp.edit().putFloat(key, value).commit();
	}

	/**
	 * The parameter is boxed, so a null value throws NullPointerException when unboxed for
	 * putLong; the Boolean overload behaves the same.
	 */
	public boolean saveSharedPreferences(String key, Long value) {
		return sp.edit().putLong(key, value).commit();
	}

	public boolean saveSharedPreferences(String key, Boolean value) {
		return sp.edit().putBoolean(key, value).commit();
	}
}
