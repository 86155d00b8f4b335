/*
 * Pairs a ResponA with an Integer type; both fields stay null until set.
 */
package com.pelneno.http;

public class ResponAExt {
	private ResponA ra;
	private Integer type ;
	public ResponA getRa() {
		return ra;
	}
	public void setRa(ResponA ra) {
		this.ra = ra;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
}
