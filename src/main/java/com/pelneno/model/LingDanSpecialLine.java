/*
 * Serializable record of one line offered by a member, with start and end points, prices,
 * certification and feature flags, and network-point figures. Ids and the line type are Long,
 * while prices, flags and counts are Strings, so numeric use needs parsing. getId overrides
 * EBaseEntity and returns the line number.
 */
package com.pelneno.model;

import com.lorvavex.base.model.EBaseEntity;

import java.io.Serializable;

public class LingDanSpecialLine implements EBaseEntity,Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Boxed Long ids are null until set, unlike primitive fields.
	 */
	private Long id;//线路编号
	private Long uid;//会员编号
	private String companyname;//企业名称
	private String stitle;//起点
	private String etitle;//终点
	private String roadtime;
	/**
	 * Stored as a Long, unlike the flag fields, so it can be compared as a number without parsing.
	 */
	private Long stype;//线路类型
	/**
	 * Prices arrive as text; neither this one nor foam_price is parsed or checked here.
	 */
	private String weights_price;//线路价格
	private String foam_price;
	/**
	 * Certification and feature flags are strings whose values the class does not restrict.
	 */
	private String is_real_person;//个人认证
	private String is_real_company;//企业认证
	private String is_pht;//功能(人货通)
	private String is_cytong;//功能(车源通)
	/**
	 * A count kept as text, so numeric sorting needs a parse.
	 */
	private String nw_count;//网络货点的排单量
	private String network;//支持网络货点
	
	public String getNetwork() {
		return network;
	}
	public void setNetwork(String network) {
		this.network = network;
	}
	public String getIs_cytong() {
		return is_cytong;
	}
	public void setIs_cytong(String is_cytong) {
		this.is_cytong = is_cytong;
	}
	public String getIs_pht() {
		return is_pht;
	}
	public void setIs_pht(String is_pht) {
		this.is_pht = is_pht;
	}
	public String getIs_real_company() {
		return is_real_company;
	}
	public void setIs_real_company(String is_real_company) {
		this.is_real_company = is_real_company;
	}
	public String getIs_real_person() {
		return is_real_person;
	}
	public void setIs_real_person(String is_real_person) {
		this.is_real_person = is_real_person;
	}
	public String getNw_count() {
		return nw_count;
	}
	public void setNw_count(String nw_count) {
		this.nw_count = nw_count;
	}
	public Long getUid() {
		return uid;
	}
	public String getFoam_price() {
		return foam_price;
	}
	public void setFoam_price(String foam_price) {
		this.foam_price = foam_price;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	public String getStitle() {
		return stitle;
	}
	public void setStitle(String stitle) {
		this.stitle = stitle;
	}
	public String getEtitle() {
		return etitle;
	}
	public void setEtitle(String etitle) {
		this.etitle = etitle;
	}
	public String getRoadtime() {
		return roadtime;
	}
	public void setRoadtime(String roadtime) {
		this.roadtime = roadtime;
	}
	public Long getStype() {
		return stype;
	}
	public void setStype(Long stype) {
		this.stype = stype;
	}
	public String getWeights_price() {
		return weights_price;
	}
	public void setWeights_price(String weights_price) {
		this.weights_price = weights_price;
	}
	/**
	 * The id satisfies EBaseEntity, and setId is the only way to change it.
	 */
	@Override
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
}
