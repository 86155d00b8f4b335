/*
 * Read-only order detail with the order id and number, seller company and line name, times,
 * status, cargo name, count, weight, volume, service and remark, and the buyer's company and
 * contacts. Every field is a string, so numbers and times must be parsed by whoever shows or
 * compares them. Nothing here checks that a field is present.
 */
package com.pelneno.model;

/**
 * 订单详情
 */
public class OrderDetail {
	private String order_id;
	private String order_sn;
	private String seller_company_name;
	private String way_name;
	private String add_time;
	private String status;
	private String dispose_time;
	/**
	 * Kept as a string here, while SpecialOrder holds way_type as an int.
	 */
	private String way_type;
	private String name;
	private String num;
	private String weight;
	private String volume;
	private String service;
	private String remark;
	private String buyer_company_name;
	private String buyer_contact;
	private String buyer_tel;
	private String buyer_mobile;

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getSeller_company_name() {
		return seller_company_name;
	}

	public String getWay_name() {
		return way_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getStatus() {
		return status;
	}

	public String getDispose_time() {
		return dispose_time;
	}

	public String getWay_type() {
		return way_type;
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

	public String getService() {
		return service;
	}

	public String getRemark() {
		return remark;
	}

	public String getBuyer_company_name() {
		return buyer_company_name;
	}

	public String getBuyer_contact() {
		return buyer_contact;
	}

	public String getBuyer_tel() {
		return buyer_tel;
	}

	public String getBuyer_mobile() {
		return buyer_mobile;
	}
}
