/*
 * Sends a like-status change for a token and fetches the user's recommendation in the same
 * background step. onExecute calls zambia only for likedstatus 2 or 1 and keeps each outcome in
 * its own flag. updateUI then attaches any recommendation to SlideMenuActivity's intent and toasts
 * success or failure.
 */
package com.ixrivex.locker.action;

import android.content.Context;

import com.ixrivex.locker.api.domain.UserRecommend;
import com.ixrivex.locker.api.sapi.UserRecommendApi;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.SlideMenuActivity;

/**
 * 推荐接口
 */
public class ZambiaAction extends BaseAction {

	private UserRecommend recommend;
	/**
	 * Passed unchanged to zambia to identify the item whose status changes.
	 */
	private String token = "";
	boolean flag = false;
	/**
	 * Outcome of zambia when likedstatus is 2, read only on that path in updateUI.
	 */
	Boolean likedstatusFlag_Y = false;
	/**
	 * Outcome of zambia when likedstatus is 1.
	 */
	Boolean likedstatusFlag_N = false;
	/**
	 * 2 reports the result with the collection strings and 1 with the cancel-collection strings;
	 * any other value sends no zambia call and shows no toast.
	 */
	private int likedstatus = 1;
	Context context;
	
	public ZambiaAction(Context context,String token,int likedstatus){
		this.context = context;
		this.token = token;
		this.likedstatus = likedstatus;
	}
	
	@Override
	boolean onExecute() {
		UserRecommendApi api = UserRecommendApi.getInstance();
		// The recommendation is fetched on every run, whatever likedstatus is.
		recommend = api.selectRecommend();
		if(likedstatus==2){
			likedstatusFlag_Y = api.zambia(token,likedstatus);
		}else if(likedstatus==1){
			likedstatusFlag_N = api.zambia(token,likedstatus);	
		}
		
		return true;
	}

	@Override
	public void updateUI() {
		if(null!=recommend){
			// Stored as an extra named "UserRecommend" on SlideMenuActivity's intent, so later
			// readers of that intent can pick it up; a null result leaves the intent unchanged.
			SlideMenuActivity.getInstance().getIntent().putExtra("UserRecommend", recommend);
		}
		if(likedstatus==2){		
			if(likedstatusFlag_Y){
				SlideMenuActivity.getInstance().showTopToast(String.valueOf(context.getResources().getText(R.string.Collection_success)));
			}else {
				SlideMenuActivity.getInstance().showTopToast(String.valueOf(context.getResources().getText(R.string.Collection_failure)));//收藏失败			
			}
		}
    	if(likedstatus==1){
    		if(likedstatusFlag_N){
    			SlideMenuActivity.getInstance().showTopToast(String.valueOf(context.getResources().getText(R.string.cancel_Collection_success)));
    		}else {
    			SlideMenuActivity.getInstance().showTopToast(String.valueOf(context.getResources().getText(R.string.cancel_Collection_failure)));//取消收藏失败
			}
    	}
	}
}
