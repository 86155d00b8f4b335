/*
 * Map search result row with name, address, phone and distance, each with a setter. id has no
 * setter and keeps its default of 0.
 */
package com.pelneno.model;

import com.lorvavex.base.model.EBaseEntity;

/**
 * 地图检索结果
 */
public class MyPoiInfo implements EBaseEntity {
	private Long id = 0L;// 列表行 id，服务器未给时为 0
	private String name;
	private String address;
	private String phoneNum;
	private int distance;// 距离（米）

	@Override
	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public int getDistance() {
		return distance;
	}

	/**
	 * The value is an int, so a fractional distance must be rounded or cut by the caller before it
	 * is stored.
	 */
	public void setDistance(int distance) {
		this.distance = distance;
	}
}
