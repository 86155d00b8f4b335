/*
 * Generic serializable wrapper whose single field, detail, carries one object of type T.
 */
package com.pelneno.http;

import java.io.Serializable;

/**
 * 单个对象详情
 */
public class Detail<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	private T detail;

	public T getDetail() {
		return detail;
	}
}
