/*
 * Adds a parent code to ProvinceModel; the constructors set name and, optionally, py through
 * ProvinceModel's setters.
 */
package com.lorvavex.citylist.model;

public class CityModel extends ProvinceModel {
	private static final long serialVersionUID = -8580079350962843472L;
	
	private String parentCode;

	public CityModel() {
	}

	public CityModel(String name) {
		setName(name);
	}
	
	public CityModel(String name, String py) {
		setName(name);
		setPy(py);
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

}
