/*
 * Initialises the user, then marks a recommendation as pushed for the given token; onExecute
 * returns false whatever the call did.
 */
package com.ixrivex.locker.action;

import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.api.sapi.UserRecommendApi;

public class UserRecommendPushedAction extends BaseAction {
	
	private String token;
	
	public UserRecommendPushedAction(String token){
		this.token = token;
	}
	
	@Override
	boolean onExecute() {
		UserApi ua = UserApi.getInstance();
		ua.initUser();
		UserRecommendApi.getInstance().updateUserRecommendPushed(token);
		return false;
	}
}
