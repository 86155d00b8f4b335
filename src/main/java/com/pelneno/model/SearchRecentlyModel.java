/*
 * Recent search record that stores a category, a type number, a transport number, a search time
 * and three place selections: start, end and belong. Each selection repeats the eight place fields
 * of City: province id, code and name; city id, code and name; district id and name. Every id is a
 * boxed Integer, so a level that was never chosen stays null rather than 0. searchTime can be set
 * but has no getter here.
 */
package com.pelneno.model;

import com.lorvavex.base.model.EBaseEntity;

import java.sql.Timestamp;

/**
 * 最近搜索记录
 */
public class SearchRecentlyModel implements EBaseEntity {
	/**
	 * Boxed, so it is null until setId runs, unlike the row classes that default id to 0.
	 */
	private Long id;
	/**
	 * Free-form string. Nothing here limits which categories exist.
	 */
	private String category;
	/**
	 * Boxed Integer, so an unset type reads null, and unboxing that into an int throws
	 * NullPointerException.
	 */
	private Integer mtype;
	/**
	 * Kept as text, so leading zeros or letters in the number survive.
	 */
	private String transnum;
	/**
	 * java.sql.Timestamp is a Date with nanoseconds. One can be built from epoch milliseconds, for
	 * example new Timestamp(System.currentTimeMillis()).
	 */
	private Timestamp searchTime;
	/**
	 * Start place group, laid out per level as id, code and name.
	 */
	private Integer startProvinceId;
	private String startProvinceCode;
	private String startProvinceName;
	private Integer startCityId;
	private String startCityCode;
	private String startCityName;
	/**
	 * Districts carry an id and a name but no code.
	 */
	private Integer startDistrictId;
	private String startDistrictName;
	/**
	 * End place group, laid out exactly like the start group.
	 */
	private Integer endProvinceId;
	private String endProvinceCode;
	private String endProvinceName;
	private Integer endCityId;
	private String endCityCode;
	private String endCityName;
	private Integer endDistrictId;
	private String endDistrictName;
	/**
	 * Belong place group, a third place with the same eight-field layout.
	 */
	private Integer belongProvinceId;
	private String belongProvinceCode;
	private String belongProvinceName;
	private Integer belongCityId;
	private String belongCityCode;
	private String belongCityName;
	private Integer belongDistrictId;
	private String belongDistrictName;

	@Override
	public Long getId() {
		return id;
	}

	/**
	 * Accepts null, which puts the record back in the unset state.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Integer getMtype() {
		return mtype;
	}

	public void setMtype(Integer mtype) {
		this.mtype = mtype;
	}

	public String getTransnum() {
		return transnum;
	}

	public void setTransnum(String transnum) {
		this.transnum = transnum;
	}

	/**
	 * Stores the reference as given. Timestamp is mutable, so later changes to the passed object
	 * show up here too.
	 */
	public void setSearchTime(Timestamp searchTime) {
		this.searchTime = searchTime;
	}

	public Integer getStartProvinceId() {
		return startProvinceId;
	}

	/**
	 * Setters store values unchecked, so a start city can end up paired with a different start
	 * province. Keeping each group consistent is up to the caller.
	 */
	public void setStartProvinceId(Integer startProvinceId) {
		this.startProvinceId = startProvinceId;
	}

	public String getStartProvinceCode() {
		return startProvinceCode;
	}

	public void setStartProvinceCode(String startProvinceCode) {
		this.startProvinceCode = startProvinceCode;
	}

	public String getStartProvinceName() {
		return startProvinceName;
	}

	public void setStartProvinceName(String startProvinceName) {
		this.startProvinceName = startProvinceName;
	}

	public Integer getStartCityId() {
		return startCityId;
	}

	public void setStartCityId(Integer startCityId) {
		this.startCityId = startCityId;
	}

	public String getStartCityCode() {
		return startCityCode;
	}

	public void setStartCityCode(String startCityCode) {
		this.startCityCode = startCityCode;
	}

	public String getStartCityName() {
		return startCityName;
	}

	public void setStartCityName(String startCityName) {
		this.startCityName = startCityName;
	}

	public Integer getStartDistrictId() {
		return startDistrictId;
	}

	public void setStartDistrictId(Integer startDistrictId) {
		this.startDistrictId = startDistrictId;
	}

	public String getStartDistrictName() {
		return startDistrictName;
	}

	public void setStartDistrictName(String startDistrictName) {
		this.startDistrictName = startDistrictName;
	}

	public Integer getEndProvinceId() {
		return endProvinceId;
	}

	public void setEndProvinceId(Integer endProvinceId) {
		this.endProvinceId = endProvinceId;
	}

	public String getEndProvinceCode() {
		return endProvinceCode;
	}

	public void setEndProvinceCode(String endProvinceCode) {
		this.endProvinceCode = endProvinceCode;
	}

	public String getEndProvinceName() {
		return endProvinceName;
	}

	public void setEndProvinceName(String endProvinceName) {
		this.endProvinceName = endProvinceName;
	}

	public Integer getEndCityId() {
		return endCityId;
	}

	public void setEndCityId(Integer endCityId) {
		this.endCityId = endCityId;
	}

	public String getEndCityCode() {
		return endCityCode;
	}

	public void setEndCityCode(String endCityCode) {
		this.endCityCode = endCityCode;
	}

	public String getEndCityName() {
		return endCityName;
	}

	public void setEndCityName(String endCityName) {
		this.endCityName = endCityName;
	}

	public Integer getEndDistrictId() {
		return endDistrictId;
	}

	public void setEndDistrictId(Integer endDistrictId) {
		this.endDistrictId = endDistrictId;
	}

	public String getEndDistrictName() {
		return endDistrictName;
	}

	public void setEndDistrictName(String endDistrictName) {
		this.endDistrictName = endDistrictName;
	}

	/**
	 * Getters return boxed values, so compare ids with equals. For example, == on two separate
	 * Integer objects holding 200 is false.
	 */
	public Integer getBelongProvinceId() {
		return belongProvinceId;
	}

	public void setBelongProvinceId(Integer belongProvinceId) {
		this.belongProvinceId = belongProvinceId;
	}

	public String getBelongProvinceCode() {
		return belongProvinceCode;
	}

	public void setBelongProvinceCode(String belongProvinceCode) {
		this.belongProvinceCode = belongProvinceCode;
	}

	public String getBelongProvinceName() {
		return belongProvinceName;
	}

	public void setBelongProvinceName(String belongProvinceName) {
		this.belongProvinceName = belongProvinceName;
	}

	public Integer getBelongCityId() {
		return belongCityId;
	}

	public void setBelongCityId(Integer belongCityId) {
		this.belongCityId = belongCityId;
	}

	public String getBelongCityCode() {
		return belongCityCode;
	}

	public void setBelongCityCode(String belongCityCode) {
		this.belongCityCode = belongCityCode;
	}

	public String getBelongCityName() {
		return belongCityName;
	}

	public void setBelongCityName(String belongCityName) {
		this.belongCityName = belongCityName;
	}

	public Integer getBelongDistrictId() {
		return belongDistrictId;
	}

	public void setBelongDistrictId(Integer belongDistrictId) {
		this.belongDistrictId = belongDistrictId;
	}

	public String getBelongDistrictName() {
		return belongDistrictName;
	}

	public void setBelongDistrictName(String belongDistrictName) {
		this.belongDistrictName = belongDistrictName;
	}
}
