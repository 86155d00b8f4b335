/*
 * Mileage query record with a category and start and end places. id can be set but has no getter
 * here.
 */
package com.pelneno.model;

/**
 * 里程查询记录
 */
public class RangeQueryRecentlyModel {
	/**
	 * Boxed Long, so it stays null until setId is called.
	 */
	private Long id;
	private String category;
	private String start;
	private String end;

	public void setId(Long id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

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
