/*
 * Holds two claim counts as text, both "" until set, so callers must parse them before any
 * arithmetic; toString prints both.
 */
package com.ixrivex.locker.api.domain;

public class TodaynumEntity extends BaseEntity{
    //领取人数（一天一更新）
	private String todaynum="";
	//领取人数（领取触发加1）
	private String lotteryuser="";
	public String getTodaynum() {
		return todaynum;
	}
	public void setTodaynum(String todaynum) {
		this.todaynum = todaynum;
	}
	public String getLotteryuser() {
		return lotteryuser;
	}
	public void setLotteryuser(String lotteryuser) {
		this.lotteryuser = lotteryuser;
	}
	@Override
	public String toString() {
		return "TodaynumEntity [todaynum=" + todaynum + ", lotteryuser=" + lotteryuser + "]";
	}	
	
}
