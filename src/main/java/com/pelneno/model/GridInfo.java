/*
 * Holds what one grid cell shows and does: a name, an image resource id, a click handler, an
 * optional id, a message count and an attached BadgeView. The constructors chain from the
 * three-argument form, each adding one more value.
 */
package com.pelneno.model;

import android.view.View;

import com.pelneno.util.BadgeView;

public class GridInfo {
	private Long id;
	private int imgres;
	private String name;
	/**
	 * Stays 0 unless passed to the five-argument constructor or set later.
	 */
	private int msgCnt;
	private View.OnClickListener onClickListener;
	/**
	 * Filled only through setBadgeView; no constructor sets it.
	 */
	private BadgeView badgeView;
	
	public GridInfo(String name, int imgres, View.OnClickListener onClickListener) {
		super();
		this.name = name;
		this.imgres = imgres;
		this.onClickListener = onClickListener;
	}
	
	public GridInfo(Long id, String name, int imgres, View.OnClickListener onClickListener) {
		this(name, imgres, onClickListener);
		this.id = id;
	}
	
	/**
	 * Delegates to the id form, which delegates to the name form, and then stores msgCnt.
	 */
	public GridInfo(Long id, String name, int imgres, View.OnClickListener onClickListener, int msgCnt) {
		this(id, name, imgres, onClickListener);
		this.msgCnt = msgCnt;
	}
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	public int getImgres() {
		return imgres;
	}
	public void setImgres(int imgres) {
		this.imgres = imgres;
	}
	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Sets only the name, leaving imgres 0 and the id and listener null.
	 */
	public GridInfo(String name) {
		super();
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public BadgeView getBadgeView() {
		return badgeView;
	}

	public void setBadgeView(BadgeView badgeView) {
		this.badgeView = badgeView;
	}

	public int getMsgCnt() {
		return msgCnt;
	}

	public void setMsgCnt(int msgCnt) {
		this.msgCnt = msgCnt;
	}
	
}
