/*
 * Read-only row of the user's own postings, with title, content, creation time, address and
 * vehicle details such as length, type, load weight and status.
 */
package com.pelneno.model;

import com.lorvavex.base.model.EBaseEntity;

/**
 * 我的发布
 */
public class MyPublishList implements EBaseEntity {
	private Long id = 0L;// 列表行 id，服务器未给时为 0
	private String sid;
	private String type;
	private String title;
	private String content;
	private String ctime;
	/**
	 * Vehicle fields are strings. No unit or format is enforced here.
	 */
	private String car_length;
	private String car_type;
	private String address;
	private String load_weight;
	private String car_status;

	@Override
	public Long getId() {
		return id;
	}

	public String getSid() {
		return sid;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}

	public String getCar_length() {
		return car_length;
	}

	public String getCar_type() {
		return car_type;
	}

	public String getAddress() {
		return address;
	}

	public String getLoad_weight() {
		return load_weight;
	}

	public String getCar_status() {
		return car_status;
	}
}
