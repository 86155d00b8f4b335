/*
 * Read-only record of an information department: company name, sales, route, address, intro,
 * contact numbers, site, several flag strings and a collection flag. Every field except id is a
 * string, and there is no setter, so values get in only by writing the fields directly.
 */
package com.pelneno.model;

import com.lorvavex.base.model.EBaseEntity;

/**
 * 信息部
 */
public class InformationDep implements EBaseEntity {
	private Long id = 0L;// 列表行 id，服务器未给时为 0
	private String uid;
	private String company_name;
	private String sales;
	private String line;
	private String address;
	/**
	 * The counts are strings, so they must be parsed before any arithmetic.
	 */
	private String hy_count;
	private String cy_count;
	/**
	 * The is-prefixed flags are strings as well. Nothing here checks their values.
	 */
	private String ispht;
	private String iscyt;
	private String isrenzheng;
	private String is_collect;
	private String company_intro;
	private String contact;
	/**
	 * Three landline fields and a mobile. Any of them stays null when no value was written.
	 */
	private String tel_1;
	private String tel_2;
	private String tel_3;
	private String mobile;
	private String company_site;

	@Override
	public Long getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getSales() {
		return sales;
	}

	public String getLine() {
		return line;
	}

	public String getAddress() {
		return address;
	}

	public String getHy_count() {
		return hy_count;
	}

	public String getCy_count() {
		return cy_count;
	}

	public String getIspht() {
		return ispht;
	}

	public String getIscyt() {
		return iscyt;
	}

	public String getIsrenzheng() {
		return isrenzheng;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public String getCompany_intro() {
		return company_intro;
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

	public String getMobile() {
		return mobile;
	}

	public String getCompany_site() {
		return company_site;
	}
}
