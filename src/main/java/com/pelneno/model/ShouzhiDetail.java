/*
 * Read-only income and expense row: type, amount, time and payment status, all strings, with id
 * defaulting to 0.
 */
package com.pelneno.model;

import com.lorvavex.base.model.EBaseEntity;

/**
 * 收支明细
 */
public class ShouzhiDetail implements EBaseEntity {
	private Long id = 0L;// 列表行 id，服务器未给时为 0
	private String type;
	/**
	 * The amount is text, so parse it, for example with BigDecimal, before adding amounts up.
	 */
	private String order_amount;
	private String add_time;
	private String pay_status;

	@Override
	public Long getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getPay_status() {
		return pay_status;
	}
}
