/*
 * Dropdown option holding an id and a name, both set once by the constructor.
 */
package com.pelneno.model;

/**
 * 下拉选项
 */
public class SpinerModel {
	private String id;
	private String name;

	public SpinerModel(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
