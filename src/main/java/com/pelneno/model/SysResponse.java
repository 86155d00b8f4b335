/*
 * Response subtype whose info payload has the type parameter T.
 */
package com.pelneno.model;

import com.pelneno.http.Respon;

/**
 * 接口返回，info 为任意类型
 */
public class SysResponse<T> extends Respon {
	private T info;

	public T getInfo() {
		return info;
	}
}
