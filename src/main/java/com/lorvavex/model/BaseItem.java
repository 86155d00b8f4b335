/*
 * Contract for an entry with an Integer id and a string value.
 */
package com.lorvavex.model;

public interface BaseItem {
	public Integer getId();
	public void setId(Integer id);
	public String getVal();
	public void setVal(String val);
}
