/*
 * Initialises the user and reloads the recommendation list through UserRecommendService; onExecute
 * returns false regardless of the outcome.
 */
package com.ixrivex.locker.action;

import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.api.service.UserRecommendService;

public class UserRecommendUpdateAction extends BaseAction {
	@Override
	boolean onExecute() {
		UserApi ua = UserApi.getInstance();
		ua.initUser();
		UserRecommendService.getInstance().loadRecommendList();
		return false;
	}
}
