/*
 * Read-only record of one cargo or vehicle posting: poster ids, member type, collection flag,
 * remain, type name, route names, link, time, text and contact details. Every field except id is a
 * string with no setter, and a field that was never written reads null.
 */
package com.pelneno.model;

import com.lorvavex.base.model.EBaseEntity;

/**
 * 货源/车源信息
 */
public class PeiHuo implements EBaseEntity {
	private Long id = 0L;// 列表行 id，服务器未给时为 0
	private String sid;
	private String uid;
	private String mem_type;
	/**
	 * The collection state is a string, so compare it as text, not as a boolean.
	 */
	private String is_collect;
	private String remain;
	private String type_name;
	/**
	 * Origin and destination are display names, not ids.
	 */
	private String from_name;
	private String to_name;
	private String url;
	private String ctime;
	private String mobile;
	private String content;
	private String company_name;
	private String contact;
	private String tel_1;
	private String tel_2;
	private String tel_3;

	@Override
	public Long getId() {
		return id;
	}

	public String getSid() {
		return sid;
	}

	public String getUid() {
		return uid;
	}

	public String getMem_type() {
		return mem_type;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public String getRemain() {
		return remain;
	}

	public String getType_name() {
		return type_name;
	}

	public String getFrom_name() {
		return from_name;
	}

	public String getTo_name() {
		return to_name;
	}

	public String getUrl() {
		return url;
	}

	public String getCtime() {
		return ctime;
	}

	public String getMobile() {
		return mobile;
	}

	public String getContent() {
		return content;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getContact() {
		return contact;
	}

	public String getTel_1() {
		return tel_1;
	}

	public String getTel_2() {
		return tel_2;
	}

	public String getTel_3() {
		return tel_3;
	}
}
