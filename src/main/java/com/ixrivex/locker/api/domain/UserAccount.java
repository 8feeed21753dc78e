/*
 * Read-only account snapshot with getters only. String fields start as "" and numeric fields as 0,
 * so a field the source leaves out keeps that default. Some counts are Strings, such as
 * recommend_num and coupon_num, while others are ints, such as bill_num and lotterynum, so callers
 * must parse the String ones themselves.
 */
package com.ixrivex.locker.api.domain;

/**
 * Account of the user or the device's guest (user/accountinfo); every String starts non-null, callers call isEmpty() on them.
 */
public class UserAccount extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int id;
	private String mobile = "";
	private String nickname = "";
	private String avatar_url = "";
	/**
	 * Money amounts are float, so a value such as 0.1 is held only approximately, and sums of many
	 * amounts can drift by a small rounding error.
	 */
	private float balance;
	private float lotteryamount;
	private int lotterynum;
	private int bill_num;
	private String bill_detail = "";
	private String wxd_bill_num = "";
	/**
	 * These count fields are text, not numbers, so an empty default parsed with Integer.parseInt
	 * throws NumberFormatException.
	 */
	private String recommend_num = "";
	private String coupon_num = "";
	/**
	 * Defaults to "0" rather than "", so an unset expiry count still reads as a number, while the
	 * other count Strings read as empty.
	 */
	private String coupon_expiry_num = "0";
	private String liked_num = "";
	private String last_lottery_amount = "";
	private String promotion_info = "";
	private int lottery_rank;
	private String event_status = "";
	private String alipay_name = "";
	private String wechat_id = "";

	public int getId() {
		return id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public float getBalance() {
		return balance;
	}

	public float getLotteryamount() {
		return lotteryamount;
	}

	public int getLotterynum() {
		return lotterynum;
	}

	public int getBill_num() {
		return bill_num;
	}

	public String getBill_detail() {
		return bill_detail;
	}

	public String getWxd_bill_num() {
		return wxd_bill_num;
	}

	public String getRecommend_num() {
		return recommend_num;
	}

	public String getCoupon_num() {
		return coupon_num;
	}

	public String getCoupon_expiry_num() {
		return coupon_expiry_num;
	}

	public String getLiked_num() {
		return liked_num;
	}

	public String getLast_lottery_amount() {
		return last_lottery_amount;
	}

	public String getPromotion_info() {
		return promotion_info;
	}

	public int getLottery_rank() {
		return lottery_rank;
	}

	public String getEvent_status() {
		return event_status;
	}

	public String getAlipay_name() {
		return alipay_name;
	}

	public String getWechat_id() {
		return wechat_id;
	}
}
