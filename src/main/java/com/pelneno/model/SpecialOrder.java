/*
 * Read-only order row for a dedicated line, with a numeric order id and line type, cargo text
 * fields, a boxed status and a boxed order time in seconds.
 */
package com.pelneno.model;

import com.lorvavex.base.model.EBaseEntity;

/**
 * 专线订单
 */
public class SpecialOrder implements EBaseEntity {
	private Long id = 0L;// 列表行 id，服务器未给时为 0
	private long order_id;
	private int way_type;
	private String way_name;
	private String name;
	private String num;
	private String weight;
	private String volume;
	/**
	 * Boxed, so unboxing a missing status into an int throws NullPointerException.
	 */
	private Integer status;
	private Long add_time;// 下单时间（秒）

	@Override
	public Long getId() {
		return id;
	}

	public long getOrder_id() {
		return order_id;
	}

	public int getWay_type() {
		return way_type;
	}

	public String getWay_name() {
		return way_name;
	}

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}

	public String getWeight() {
		return weight;
	}

	public String getVolume() {
		return volume;
	}

	public Integer getStatus() {
		return status;
	}

	/**
	 * The value is in seconds, so multiply by 1000 before building a Date; 1000 s becomes
	 * 1,000,000 ms. Null must be checked first.
	 */
	public Long getAdd_time() {
		return add_time;
	}
}
