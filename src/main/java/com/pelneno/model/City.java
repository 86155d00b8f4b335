/*
 * Serializable holder for a chosen province, city and district, each with an id and a name, plus
 * province and city codes, and the wheel positions of the picker that chose them. Every field
 * except provinceCode has a setter. toJson passes the whole object, wheel positions included, to
 * JSONUtil.
 */
package com.pelneno.model;

import com.lorvavex.base.utils.JSONUtil;

import java.io.Serializable;

/**
 * 选择的省、市、区
 */
public class City implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer provinceId;
	private String provinceName;
	private String provinceCode;
	private Integer cityId;
	private String cityCode;
	private String cityName;
	private Integer districtId;
	private String districtName;
	/**
	 * The three wheel positions are plain ints, so any position not set reads 0. They can be set
	 * but have no getters here.
	 */
	private int country_index;// 省滚轮位置
	private int city_index;// 市滚轮位置
	private int district_index;// 区滚轮位置

	public Integer getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(Integer provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public Integer getDistrictId() {
		return districtId;
	}

	public void setDistrictId(Integer districtId) {
		this.districtId = districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public void setCountry_index(int country_index) {
		this.country_index = country_index;
	}

	public void setCity_index(int city_index) {
		this.city_index = city_index;
	}

	public void setDistrict_index(int district_index) {
		this.district_index = district_index;
	}

	/**
	 * Serializes every field of this object through JSONUtil, including the three wheel positions.
	 */
	public String toJson() {
		return JSONUtil.toJson(this);
	}
}
