/*
 * Favorite list row with a title, content, type name and kind, the id of the favorite item and its
 * creation time, plus del as a mutable selection flag.
 */
package com.pelneno.model;

import com.lorvavex.base.model.EBaseEntity;

/**
 * 收藏条目
 */
public class CollectionItem implements EBaseEntity {
	private Long id;
	/**
	 * Defaults to "0", so a row that arrives without a value starts unselected.
	 */
	private String del = "0";// 1 为选中待删除
	private String title;
	private String content;
	private String type_name;
	private String co_type;
	private String item_id;
	private String ctime;

	@Override
	public Long getId() {
		return id;
	}

	public String getDel() {
		return del;
	}

	public void setDel(String del) {
		this.del = del;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getType_name() {
		return type_name;
	}

	public String getCo_type() {
		return co_type;
	}

	public String getItem_id() {
		return item_id;
	}

	public String getCtime() {
		return ctime;
	}
}
