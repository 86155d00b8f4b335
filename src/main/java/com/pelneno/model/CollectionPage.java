/*
 * Page of favorites: count and totalPage arrive as strings, and datas holds the CollectionItem
 * rows.
 */
package com.pelneno.model;

import java.util.ArrayList;

/**
 * 收藏分页
 */
public class CollectionPage {
	private String count;
	private String totalPage;
	private ArrayList<CollectionItem> datas;

	public String getCount() {
		return count;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public ArrayList<CollectionItem> getDatas() {
		return datas;
	}
}
