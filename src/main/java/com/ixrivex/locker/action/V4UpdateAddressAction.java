/*
 * onExecute sends the address, receiver and contact and keeps the outcome in flag. updateUI then
 * shows a success or failure toast on the slide menu activity from that flag.
 */
package com.ixrivex.locker.action;

import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.ui.SlideMenuActivity;

public class V4UpdateAddressAction extends BaseAction {
	String address;
	String receiver;
	String contact;
	boolean flag = false;

	public V4UpdateAddressAction(String address, String receiver, String contact) {
		this.address = address;
		this.receiver = receiver;
		this.contact = contact;
	}

	@Override
	boolean onExecute() {

		UserApi api = UserApi.getInstance();
		flag = api.sendAddress(address, receiver, contact);
		// Returns true whatever the send result; the outcome reaches updateUI only through flag.
		return true;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if (flag) {
			SlideMenuActivity.getInstance().showTopToast("保存成功!");
		} else {
			SlideMenuActivity.getInstance().showTopToast("保存失败!");
		}
	}
}
