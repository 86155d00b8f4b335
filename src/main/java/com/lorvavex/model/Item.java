/*
 * Option node with an id that defaults to 0, display text, and an optional list of child options
 * that stays null until set.
 */
package com.lorvavex.model;

import java.util.List;

/**
 * 选项：id、显示文字和下级选项
 */
public class Item implements BaseItem {
	private Integer id = 0;
	private String val;
	private List<Item> children;

	public Item() {
	}

	public Item(int id, String val) {
		this.id = id;
		this.val = val;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public List<Item> getChildren() {
		return children;
	}

	public void setChildren(List<Item> children) {
		this.children = children;
	}
}
