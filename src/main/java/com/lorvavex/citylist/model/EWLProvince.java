/*
 * Province record holding its id, title and cities; setCities keeps the caller's list itself, so
 * later changes to that list show here.
 */
package com.lorvavex.citylist.model;

import java.util.List;

public class EWLProvince {
	private Integer _id;
	private String title;
	private List<EWLCity> cities;

	public Integer get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<EWLCity> getCities() {
		return cities;
	}

	public void setCities(List<EWLCity> cities) {
		this.cities = cities;
	}
}
