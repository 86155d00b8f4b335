/*
 * Generic serializable holder for one page of results: the items in datas and the number of pages
 * in totalPage.
 */
package com.pelneno.http;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据
 */
public class Page<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<T> datas;
	private int totalPage;

	public List<T> getDatas() {
		return datas;
	}

	public int getTotalPage() {
		return totalPage;
	}
}
