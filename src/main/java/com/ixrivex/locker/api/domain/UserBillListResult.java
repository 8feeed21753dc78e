/*
 * Holds one page of user bills together with a count that is set separately, so userBillCount need
 * not equal list.size(). The list starts empty and setList replaces it; unlike the entities, this
 * class is not Serializable.
 */
package com.ixrivex.locker.api.domain;

import java.util.ArrayList;

/**
 * 用户计费列表实体类，用于接受动态请求生成的IP分页数据
 * 
 */
public class UserBillListResult {
	
	
	private int userBillCount =0;
	
	private ArrayList<UserBill> list = new ArrayList<UserBill>();

	public int getUserBillCount() {
		return userBillCount;
	}

	public void setUserBillCount(int userBillCount) {
		this.userBillCount = userBillCount;
	}

	public ArrayList<UserBill> getList() {
		return list;
	}

	public void setList(ArrayList<UserBill> list) {
		this.list = list;
	}
	
}
