/*
 * Response subtype whose info payload is a string-keyed map and whose debug data is a map of such
 * maps.
 */
package com.pelneno.http;

import java.util.HashMap;

/**
 * 返回对象 info 为键值对
 */
public class ResponA extends Respon {
	private static final long serialVersionUID = 1L;
	private HashMap<String, Object> info;
	private HashMap<String, HashMap<String, Object>> debug;

	public HashMap<String, Object> getInfo() {
		return info;
	}

	public HashMap<String, HashMap<String, Object>> getDebug() {
		return debug;
	}
}
