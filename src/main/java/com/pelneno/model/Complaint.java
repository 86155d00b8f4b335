/*
 * Serializable record of one complaint whose Long id is exposed through the EBaseEntity getId
 * override. The static codes name the values used for sorting and for filtering by direction, way
 * and status, and the field notes for cp_waytype and status use the same numbers as the way and
 * status groups.
 */
package com.pelneno.model;

import com.lorvavex.base.model.EBaseEntity;

import java.io.Serializable;

/**
 * 投诉记录
 */
public class Complaint implements Serializable, EBaseEntity{
	private static final long serialVersionUID = 1L;
	/**
	 * The sort codes 1 and 2 repeat values used by the type codes below, so a number only has
	 * meaning together with its group.
	 */
	public static final int CP_TIME_ORDER_DESC = 1; // 排序方式：投诉时间降序
	public static final int CP_TIME_ORDER_ASC = 2; // 排序方式：投诉时间升序
	
	/**
	 * 0 stands for no filter in this group, as it does in the way and status groups.
	 */
	public static final int TYPE_ALL = 0; // 投诉类型：所有
	public static final int TYPE_TO_ME = 1; // 投诉类型：我收到的投诉
	public static final int TYPE_FROM_ME = 2; // 投诉类型：我投诉的
	
	public static final int WAY_TYPE_ALL = 0; // 投诉方式：所有
	/**
	 * Way codes start at 3, matching the 3, 4 and 5 noted on cp_waytype, and 0 selects all.
	 */
	public static final int WAY_TYPE_ZHENG = 3; // 投诉方式：正常
	public static final int WAY_TYPE_HUI = 4; // 投诉方式：灰
	public static final int WAY_TYPE_LING = 5; // 投诉方式：临
	
	public static final int STATUS_ALL = 0; // 完成状态：所有
	/**
	 * Unfinished is -1 rather than 0 because 0 already means all.
	 */
	public static final int STATUS_WAIT = -1; // 完成状态：未完成
	public static final int STATUS_COMPLETED = 1; // 完成状态：已完成
	
	
	private Long id;
	/**
	 * Boxed, so it is null until set, unlike a primitive int.
	 */
	private Integer cp_waytype; // 投诉方式：3.正常 4.灰色 5.临时
	private String cp_way; // 投诉方式文字描述
	private String cp_uid; // 被投诉用户id
	private String by_cp_name; // 被投诉用户名
	/**
	 * A Long with no unit or format fixed by this class.
	 */
	private Long cp_time; // 投诉时间
	private Integer status; // 完成状态

	public Complaint() {
	}

	/**
	 * Sets every field at once; the no-argument constructor leaves all fields null.
	 */
	public Complaint(Long id, Integer cp_waytype, String cp_way, String cp_uid,
			String by_cp_name, Long cp_time, Integer status) {
		this.id = id;
		this.cp_waytype = cp_waytype;
		this.cp_way = cp_way;
		this.cp_uid = cp_uid;
		this.by_cp_name = by_cp_name;
		this.cp_time = cp_time;
		this.status = status;
	}

	public Integer getCp_waytype() {
		return cp_waytype;
	}

	public void setCp_waytype(Integer cp_waytype) {
		this.cp_waytype = cp_waytype;
	}

	public String getCp_way() {
		return cp_way;
	}

	public void setCp_way(String cp_way) {
		this.cp_way = cp_way;
	}

	public String getCp_uid() {
		return cp_uid;
	}

	public void setCp_uid(String cp_uid) {
		this.cp_uid = cp_uid;
	}

	public String getBy_cp_name() {
		return by_cp_name;
	}

	public void setBy_cp_name(String by_cp_name) {
		this.by_cp_name = by_cp_name;
	}

	public Long getCp_time() {
		return cp_time;
	}

	public void setCp_time(Long cp_time) {
		this.cp_time = cp_time;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public Long getId() {
		return id;
	}
}
