/*
 * Read-only bill record. Only titleinfo starts non-null, so sn and info are null when they are not
 * filled.
 */
package com.ixrivex.locker.api.domain;

/**
 * A bill (user/bill): type 1 winnings, 2 withdrawal; status 1..5; update_time in seconds.
 */
public class UserBill extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int type;
	private float amount;
	private String sn;
	private String info;
	private String titleinfo = "";
	private int status;
	/**
	 * Date and Calendar expect milliseconds, so multiply by 1000 first; for example, 1500000000 s
	 * becomes 1500000000000 ms. The field is a long, so that product does not overflow.
	 */
	private long update_time;

	public int getType() {
		return type;
	}

	public float getAmount() {
		return amount;
	}

	public String getSn() {
		return sn;
	}

	public String getInfo() {
		return info;
	}

	public String getTitleinfo() {
		return titleinfo;
	}

	public int getStatus() {
		return status;
	}

	public long getUpdate_time() {
		return update_time;
	}
}
