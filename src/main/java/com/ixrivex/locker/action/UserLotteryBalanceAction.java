/*
 * Re-syncs the user's account through UserAccountService after initialising the user, and succeeds
 * when the sync returns an account. updateUI is empty, so the action changes nothing on screen.
 */
package com.ixrivex.locker.action;

import android.widget.TextView;

import com.ixrivex.locker.api.domain.UserAccount;
import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.api.service.UserAccountService;

/**
 * 同步用户账户信息的动作
 */
public class UserLotteryBalanceAction extends BaseAction {
	
	UserAccount userAccount;
	private final static int START_PAGE = 1;
	TextView view;
	
	public UserLotteryBalanceAction(TextView view){
		this.view = view;
	}

	@Override
	boolean onExecute() {
		// 获取用户信息
		UserApi.getInstance().initUser();
		UserAccountService uas = UserAccountService.getInstance();
		userAccount = uas.syncUserAccount();
		return !(userAccount == null);
	}

	@Override
	public void updateUI() {
	}
}
