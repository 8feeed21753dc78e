/*
 * Fetches the user account in the background and then fills the second-level personal-centre
 * header with the avatar, display name and balance. Login state is checked on the UI thread
 * through UserService, separately from the fetch. Every view is null-checked, so the action also
 * works on layouts that lack some of these views.
 */
package com.ixrivex.locker.action;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrivex.locker.api.domain.UserAccount;
import com.ixrivex.locker.api.sapi.UserAccountApi;
import com.ixrivex.locker.api.service.UserService;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.widget.CircleImageView;

import java.net.URL;

/**
 * 个人中心二层列表显示
 */
public class AccountSecondAction extends BaseAction {

	UserAccount userAccount;
	Context context;
	View view;

	public AccountSecondAction(Context context,View view) {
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
		context.getResources();
		if(view != null){
			ViewHolder holder = new ViewHolder();
			holder.second_locker_usericon = (CircleImageView)view.findViewById(R.id.second_locker_usericon);
			holder.second_locker_nickname = (TextView)view.findViewById(R.id.second_locker_nickname);
			holder.second_locker_money = (TextView)view.findViewById(R.id.second_locker_money);
			// The avatar is loaded only for a logged-in user. A missing or malformed URL is caught
			// and printed, and the icon keeps its current image.
			if(holder.second_locker_usericon != null) {
				URL avatarUrl;
				try {
					if(UserService.getInstance().isLogined()) {
						avatarUrl = new URL(userAccount.getAvatar_url());
						holder.second_locker_usericon.setImageUrl(avatarUrl);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(UserService.getInstance().isLogined()) { 
				if(holder.second_locker_nickname != null) {
					holder.second_locker_nickname.setVisibility(View.VISIBLE);
					// An empty nickname falls back to the mobile number.
					if(userAccount.getNickname().isEmpty()) {
						holder.second_locker_nickname.setText(userAccount.getMobile());
					} else {
						holder.second_locker_nickname.setText(userAccount.getNickname());
					}
				}
				if(holder.second_locker_money != null) {
					holder.second_locker_money.setText("账户余额" + userAccount.getBalance() + "元");
				}
			} else {
				if(holder.second_locker_nickname != null) {
					holder.second_locker_nickname.setVisibility(View.GONE);
				}
				if(holder.second_locker_money != null) {
					holder.second_locker_money.setText("登录后可抢红包");
				}	
			}
		}
	}
	
	class ViewHolder{
		CircleImageView second_locker_usericon;
		TextView second_locker_nickname; 
		TextView second_locker_money;
	}

}
