/*
 * Read-only detail of a dedicated freight line: route cities, weight and foam prices, a service
 * list, verification flags, net counts, times, transport terms, vehicle specs, payment type,
 * company contacts and branch ids. Every field is a string except services, which holds InService
 * entries. There are no setters, so the object is filled only by writing its fields directly.
 */
package com.pelneno.model;

import java.util.List;

/**
 * 专线详情
 */
public class SpecialLineDetail {
	private String way_id;
	private String uid;
	private String is_collect;
	private String start_from_city;
	private String end_to_city;
	/**
	 * Weight prices and foam prices each come as a plain value and a p_ value, all as strings.
	 */
	private String weights_price;
	private String weights_p_price;
	private String foam_price;
	private String foam_p_price;
	private String url;
	/**
	 * May be null when absent. Check it before iterating, since nothing here puts an empty list in
	 * its place.
	 */
	private List<InService> services;
	/**
	 * Verification flags are strings, so compare them as text.
	 */
	private String is_real_company;
	private String is_cyt;
	private String is_pht;
	private String is_mobile;
	private String is_real_person;
	/**
	 * The two net counts are kept as strings.
	 */
	private String net_count1;
	private String net_count2;
	private String utime;
	/**
	 * p_condition comes with start and end times. The times are strings, and no format is checked.
	 */
	private String p_condition;
	private String p_start_time;
	private String p_end_time;
	private String road_time;
	/**
	 * Transport, transfer and regular types are all free strings.
	 */
	private String transport_type;
	private String transfer_type;
	private String regular_type;
	private String price;
	/**
	 * Vehicle specs are text with no unit recorded.
	 */
	private String car_type;
	private String car_length;
	private String load_weight;
	private String carry_goods;
	private String service;
	private String pay_type;
	private String company_name;
	private String contact;
	/**
	 * Three landlines and a mobile. Any of them may be null.
	 */
	private String tel_1;
	private String tel_2;
	private String tel_3;
	private String mobile;
	private String intro;
	/**
	 * Branch province and city ids are strings, so parse them before comparing with numeric ids.
	 * For example, Integer.parseInt("12") gives 12.
	 */
	private String start_branch_pid;
	private String start_branch_cid;
	private String end_branch_pid;
	private String end_branch_cid;

	public String getWay_id() {
		return way_id;
	}

	public String getUid() {
		return uid;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public String getStart_from_city() {
		return start_from_city;
	}

	public String getEnd_to_city() {
		return end_to_city;
	}

	public String getWeights_price() {
		return weights_price;
	}

	public String getWeights_p_price() {
		return weights_p_price;
	}

	public String getFoam_price() {
		return foam_price;
	}

	public String getFoam_p_price() {
		return foam_p_price;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller alter this object's contents.
	 */
	public List<InService> getServices() {
		return services;
	}

	public String getIs_real_company() {
		return is_real_company;
	}

	public String getIs_cyt() {
		return is_cyt;
	}

	public String getIs_pht() {
		return is_pht;
	}

	public String getIs_mobile() {
		return is_mobile;
	}

	public String getIs_real_person() {
		return is_real_person;
	}

	public String getNet_count1() {
		return net_count1;
	}

	public String getNet_count2() {
		return net_count2;
	}

	public String getUtime() {
		return utime;
	}

	public String getP_condition() {
		return p_condition;
	}

	public String getP_start_time() {
		return p_start_time;
	}

	public String getP_end_time() {
		return p_end_time;
	}

	public String getRoad_time() {
		return road_time;
	}

	public String getTransport_type() {
		return transport_type;
	}

	public String getTransfer_type() {
		return transfer_type;
	}

	public String getRegular_type() {
		return regular_type;
	}

	public String getPrice() {
		return price;
	}

	public String getCar_type() {
		return car_type;
	}

	public String getCar_length() {
		return car_length;
	}

	public String getLoad_weight() {
		return load_weight;
	}

	public String getCarry_goods() {
		return carry_goods;
	}

	public String getService() {
		return service;
	}

	public String getPay_type() {
		return pay_type;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getContact() {
		return contact;
	}

	public String getTel_1() {
		return tel_1;
	}

	public String getTel_2() {
		return tel_2;
	}

	public String getTel_3() {
		return tel_3;
	}

	public String getMobile() {
		return mobile;
	}

	public String getIntro() {
		return intro;
	}

	public String getStart_branch_pid() {
		return start_branch_pid;
	}

	public String getStart_branch_cid() {
		return start_branch_cid;
	}

	public String getEnd_branch_pid() {
		return end_branch_pid;
	}

	public String getEnd_branch_cid() {
		return end_branch_cid;
	}
}
