/*
 * Fetches the user account in the background. updateUI only calls the empty base method, so the
 * fetched account and the view change no display.
 */
package com.ixrivex.locker.action;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrivex.locker.api.domain.UserAccount;
import com.ixrivex.locker.api.sapi.UserAccountApi;

/**
 * 首页用户账户详细信息
 */
public class HomeAccountAction extends BaseAction {

	private UserAccount userAccount;
	private View view;
	private Context context;
	
	public HomeAccountAction(Context context,View view) {
		this.context = context;
		this.view = view;
	}
	
	@Override
	boolean onExecute() {
		UserAccountApi userAccountApi = UserAccountApi.getInstance();
		userAccount = userAccountApi.selectUserAccount();
		return userAccount != null;
	}

	@Override
	public void updateUI() {
		super.updateUI();
	}
	
	class ViewHolder{
		TextView home_blance;
		TextView home_total_money;
	}

}
