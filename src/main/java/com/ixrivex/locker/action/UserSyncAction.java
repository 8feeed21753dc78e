/*
 * Initialises the user, then syncs user data and account data in that order; onExecute always
 * returns false.
 */
package com.ixrivex.locker.action;

import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.api.service.UserAccountService;
import com.ixrivex.locker.api.service.UserService;

public class UserSyncAction extends BaseAction {

	@Override
	boolean onExecute() {
		UserApi.getInstance().initUser();
		UserService.getInstance().syncUser();
		UserAccountService.getInstance().syncUserAccount();
		return false;
	}

}
