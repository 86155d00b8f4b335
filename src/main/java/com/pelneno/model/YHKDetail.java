/*
 * Describes one bank card entry: its bank, the last four digits of its number and a default-card
 * flag. Its identity is xid, which the constructor generates once and getId returns; xid has no
 * setter, so it cannot change after construction.
 */
package com.pelneno.model;

import com.lorvavex.base.model.EBaseEntity;

public class YHKDetail implements EBaseEntity {

	private String card_id;
	/**
	 * 所属银行
	 */
	private String belong_bank;
	/**
	 * 卡号后四位
	 */
	private String card_num_afte;
	/**
	 * 是否是默认卡1=默认
	 */
	private String is_defcard;
	private Long xid;

	/**
	 * (int)(Math.random() * 89999.0) gives 0 to 89998, so the suffix runs from 10000 to 99998 and
	 * always has five digits. For example, millis 1234567890123 with suffix 10000 yields
	 * 123456789012310000.
	 */
	public YHKDetail() {
		// current time in milliseconds followed by a random five-digit number
		xid = Long.valueOf(String.valueOf(System.currentTimeMillis())
				+ String.valueOf((int) (Math.random() * 89999.0) + 10000));
	}

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getBelong_bank() {
		return belong_bank;
	}

	public void setBelong_bank(String belong_bank) {
		this.belong_bank = belong_bank;
	}

	public String getCard_num_afte() {
		return card_num_afte;
	}

	public void setCard_num_afte(String card_num_afte) {
		this.card_num_afte = card_num_afte;
	}

	public String getIs_defcard() {
		return is_defcard;
	}

	public void setIs_defcard(String is_defcard) {
		this.is_defcard = is_defcard;
	}

	@Override
	public Long getId() {
		return xid;
	}

}
