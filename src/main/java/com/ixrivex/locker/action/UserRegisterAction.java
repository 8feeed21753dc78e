/*
 * Holds a phone number, password and confirmation for registration. onExecute initialises the user
 * and returns flag, and updateUI shows the register-success or register-failure toast depending on
 * flag.
 */
package com.ixrivex.locker.action;

import android.content.Context;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.SlideMenuActivity;

public class UserRegisterAction extends BaseAction {
	
	
	private final static int START_PAGE = 1;
	String phone;
	String pwd;
	String confirm;
	/**
	 * Starts false; onExecute returns it as it stands, and updateUI picks the toast from it.
	 */
	private boolean flag = false;
	public UserRegisterAction(String phone,String pwd,String confirm)
	{
		this.phone=phone;
		this.pwd = pwd;
		this.confirm = confirm;
	}
	@Override
	boolean onExecute() {
		UserApi.getInstance().initUser();
		UserApi ua = UserApi.getInstance();
		return flag;
	}
	@Override
	public void updateUI() {
		Context ctx = App.getInstance().getApplicationContext();
		if(flag)
		{
			SlideMenuActivity.getInstance().showTopToast(String.valueOf(ctx.getResources().getText(R.string.register_success)));
		}
		else
		{
			SlideMenuActivity.getInstance().showTopToast(String.valueOf(ctx.getResources().getText(R.string.register_failure)));
		}
	}
}
