/*
 * Serializable district record that also holds its province and city ids. Setters take int while
 * getters return Integer, so an unset _id reads as null.
 */
package com.lorvavex.citylist.model;

import java.io.Serializable;

public class EWLDistrict implements Serializable {
	private static final long serialVersionUID = 4120325839102387301L;
	private Integer _id;
	private Integer province;
	private Integer city;
	private String title;

	public Integer get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public void setProvince(int province) {
		this.province = province;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
