/*
 * Mileage search history entry that holds only a start and an end place as mutable strings.
 */
package com.pelneno.model;

/**
 * 里程查询历史
 */
public class RangeSearchHis {
	private String start;
	private String end;

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}
}
