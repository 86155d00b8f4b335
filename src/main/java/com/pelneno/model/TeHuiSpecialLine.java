/*
 * Holds one discounted special-line freight listing as a flat bean: company, route endpoints and
 * city IDs, delivery time, price fields, flags, promotion window and timestamps. Every value
 * except id, uid and stype is a String, so prices and times pass through exactly as received, and
 * nothing here parses, validates or compares them. getId is the EBaseEntity override and returns
 * the id field as it stands, so an id that was never set reads as null.
 */
package com.pelneno.model;

import com.lorvavex.base.model.EBaseEntity;

import java.io.Serializable;

public class TeHuiSpecialLine implements EBaseEntity, Serializable {
	/**
	 * Fixed at 1 rather than computed, so serialized instances keep the same stream identity when
	 * fields are added; renaming a field or changing its type still affects how stored data is
	 * read back.
	 */
	private static final long serialVersionUID = 1L;
	private Long id;// 公司的id
	private Long uid;
	private String companyname;// 公司名称
	private String stitle;// 起始地
	private String etitle;// 终点
	private String scityid;// 起始城市ID
	private String ecityid;// 终止城市ID
	private String roadtime;// 全国x日达,‘暂无’二字
	private String p_condition;// 运价限制 （无、500*600cm、2m*2m*2m、130cm*150cm）
	private String iscyt;// 是否是畅运通
	private String isrenzheng;// 是否认证
	private String ischengxin;// 是否诚信
	/**
	 * The weight and foam prices are all Strings, so any arithmetic or sorting must convert them
	 * first, and an empty or non-numeric value is accepted here without complaint.
	 */
	private String weights_p_price;// 吨价
	private String weights_price;// 总价
	private String foam_price;// 泡价
	private String foam_p_price;// 总价
	/**
	 * The promotion window is two independent Strings: nothing keeps the start before the end, and
	 * either one may be null.
	 */
	private String p_start_time;// 优惠开始时间
	private String p_end_time;// 优惠结束时间
	/**
	 * A boxed Long, so an unset type is null rather than 0; callers that compare against 1, 2 or 3
	 * must handle null before unboxing.
	 */
	private Long stype;// 1为标准专线，2为品牌整车，3为进口车
	private String ctime;// 创建时间
	private String utime;// 更新时间

	public Long getUid() {
		return uid;
	}

	public String getScityid() {
		return scityid;
	}

	public void setScityid(String scityid) {
		this.scityid = scityid;
	}

	public String getEcityid() {
		return ecityid;
	}

	public void setEcityid(String ecityid) {
		this.ecityid = ecityid;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getUtime() {
		return utime;
	}

	public void setUtime(String utime) {
		this.utime = utime;
	}

	public String getP_condition() {
		return p_condition;
	}

	public void setP_condition(String p_condition) {
		this.p_condition = p_condition;
	}

	public String getIscyt() {
		return iscyt;
	}

	public void setIscyt(String iscyt) {
		this.iscyt = iscyt;
	}

	public String getIsrenzheng() {
		return isrenzheng;
	}

	public void setIsrenzheng(String isrenzheng) {
		this.isrenzheng = isrenzheng;
	}

	public String getIschengxin() {
		return ischengxin;
	}

	public void setIschengxin(String ischengxin) {
		this.ischengxin = ischengxin;
	}

	public String getWeights_p_price() {
		return weights_p_price;
	}

	public void setWeights_p_price(String weights_p_price) {
		this.weights_p_price = weights_p_price;
	}

	public String getFoam_price() {
		return foam_price;
	}

	public void setFoam_price(String foam_price) {
		this.foam_price = foam_price;
	}

	public String getFoam_p_price() {
		return foam_p_price;
	}

	public void setFoam_p_price(String foam_p_price) {
		this.foam_p_price = foam_p_price;
	}

	public String getP_start_time() {
		return p_start_time;
	}

	public void setP_start_time(String p_start_time) {
		this.p_start_time = p_start_time;
	}

	public String getP_end_time() {
		return p_end_time;
	}

	public void setP_end_time(String p_end_time) {
		this.p_end_time = p_end_time;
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

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
