/*
 * Holds one whole-vehicle special-line listing: company, origin and destination, business address,
 * transit time, price, vehicle type and length, and four listing flags. Every value is stored
 * exactly as given. The price and all the flags are Strings, so the bean does not interpret them,
 * and getId returns the id field as it stands, which is null when unset.
 */
package com.pelneno.model;

import com.lorvavex.base.model.EBaseEntity;

import java.io.Serializable;

public class ZhengCheSpecialLine implements EBaseEntity, Serializable {

	/**
	 * Fixed at 1, so the serialized form stays readable only while field names and types stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;
	private Long id;// 公司的id
	private Long uid;
	private String companyname;// 公司名称
	private String stitle;// 起始地
	private String address;// 商家地址
	private String etitle;// 终点
	private String roadtime;// 正车运输路程时间
	/**
	 * The price is text, not a number: sorting or summing it needs conversion by the caller, and
	 * an empty value passes through unchanged.
	 */
	private String price;// 价格
	private String car_type;// 车辆类型
	private String car_length;// 车辆长度
	/**
	 * The four is_ flags are Strings with no default, so an unset flag is null and must be checked
	 * before its value is compared.
	 */
	private String is_cytong;// 是否畅运通
	private String is_pht;// 是否是品牌馆
	private String is_real_company;// 是否是认证公司
	private String is_real_person;// 是否是认证联络人

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getStitle() {
		return stitle;
	}

	public void setStitle(String stitle) {
		this.stitle = stitle;
	}

	public String getEtitle() {
		return etitle;
	}

	public String getIs_cytong() {
		return is_cytong;
	}

	public void setIs_cytong(String is_cytong) {
		this.is_cytong = is_cytong;
	}

	public String getIs_pht() {
		return is_pht;
	}

	public void setIs_pht(String is_pht) {
		this.is_pht = is_pht;
	}

	public String getIs_real_company() {
		return is_real_company;
	}

	public void setIs_real_company(String is_real_company) {
		this.is_real_company = is_real_company;
	}

	public String getIs_real_person() {
		return is_real_person;
	}

	public void setIs_real_person(String is_real_person) {
		this.is_real_person = is_real_person;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setEtitle(String etitle) {
		this.etitle = etitle;
	}

	public String getRoadtime() {
		return roadtime;
	}

	public void setRoadtime(String roadtime) {
		this.roadtime = roadtime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public String getCar_length() {
		return car_length;
	}

	public void setCar_length(String car_length) {
		this.car_length = car_length;
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
