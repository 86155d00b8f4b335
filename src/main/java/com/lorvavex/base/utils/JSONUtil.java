/*
 * Wraps one shared Gson instance and returns null instead of throwing when parsing fails. A
 * request for Map<String, Object> is parsed by hand through toObject, so numbers keep integer
 * types.
 */
package com.lorvavex.base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON 工具类（Gson）；输入为空或格式错误时返回 null
 */
public class JSONUtil {
	private static final Gson gson = new Gson();
	/**
	 * Matched against the caller's token with equals, which compares the types, so any new
	 * TypeToken for this map type takes the hand-parsed path.
	 */
	private static final TypeToken<Map<String, Object>> MAP_TYPE = new TypeToken<Map<String, Object>>() {};

	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Map<String, Object>：整数为 Integer，对象为 HashMap，数组为 ArrayList
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, TypeToken<T> typeToken) {
		try {
			if (MAP_TYPE.equals(typeToken)) {
				// A null input returns null here without reaching the parser.
				return json == null ? null : (T) toObject(JsonParser.parseString(json));
			}
			return gson.fromJson(json, typeToken.getType());
		} catch (Exception e) {
			return null;
		}
	}

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	private static Object toObject(JsonElement e) {
		if (e.isJsonObject()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				map.put(en.getKey(), toObject(en.getValue()));
			}
			return map;
		}
		if (e.isJsonArray()) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (JsonElement item : e.getAsJsonArray()) {
				list.add(toObject(item));
			}
			return list;
		}
		if (e.isJsonNull()) {
			return null;
		}
		JsonPrimitive p = e.getAsJsonPrimitive();
		if (p.isBoolean()) {
			return p.getAsBoolean();
		}
		if (p.isNumber()) {
			// The narrowest type is tried first: 42 gives Integer, 3000000000 gives Long, and 1.5
			// or 1e3 gives Double.
			String s = p.getAsString();
			try {
				return Integer.valueOf(s);
			} catch (NumberFormatException ex) {
				try {
					return Long.valueOf(s);
				} catch (NumberFormatException ex2) {
					return p.getAsDouble();
				}
			}
		}
		return p.getAsString();
	}
}
