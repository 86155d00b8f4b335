/*
 * Read-only branch outlet row: name, contact person, landline, mobile and full address, with id
 * defaulting to 0.
 */
package com.pelneno.model;

import com.lorvavex.base.model.EBaseEntity;

/**
 * 网点
 */
public class NetWorkList implements EBaseEntity {
	private Long id = 0L;// 列表行 id，服务器未给时为 0
	private String name;
	private String contact;
	/**
	 * Landline and mobile are kept apart, and either may be null.
	 */
	private String tel;
	private String mobile;
	private String detail_address;

	@Override
	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getContact() {
		return contact;
	}

	public String getTel() {
		return tel;
	}

	public String getMobile() {
		return mobile;
	}

	public String getDetail_address() {
		return detail_address;
	}
}
