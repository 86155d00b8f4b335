/*
 * Serializable pair of a province name and its pinyin, with setters only.
 */
package com.lorvavex.citylist.model;

import java.io.Serializable;

public class ProvinceModel implements Serializable {
	private static final long serialVersionUID = 2391740562318804417L;
	private String name;
	private String py;

	public void setName(String name) {
		this.name = name;
	}

	public void setPy(String py) {
		this.py = py;
	}
}
