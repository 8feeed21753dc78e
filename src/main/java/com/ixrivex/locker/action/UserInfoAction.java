/*
 * Fetches the user's account and weather, then fills the account info page with avatar, nickname,
 * phone, user ID, and bound or unbound icons for Alipay and WeChat. onExecute stores the results
 * in fields and updateUI reads them, so updateUI relies on onExecute having run. Along the way the
 * nickname and payment account names are copied into static Constant fields. The avatar is fetched
 * by a separate ImageViewLoaderAction that updateUI starts.
 */
package com.ixrivex.locker.action;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.domain.UserAccount;
import com.ixrivex.locker.api.domain.Weather;
import com.ixrivex.locker.api.sapi.UserAccountApi;
import com.ixrivex.locker.api.sapi.WeatherApi;
import com.ixrivex.locker.constant.Constant;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.drawable.CircleImageView;

import java.net.URL;

/**
 * 获取用户信息
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class UserInfoAction extends BaseAction {

	UserAccount userAccount;
	Weather weather;
	View view;
	Context context;

	public UserInfoAction(Context context, View view) {
		this.context = context;
		this.view = view;
	}

	@Override
	boolean onExecute() {
		// 获取用户信息
		UserAccountApi au = UserAccountApi.getInstance();
		userAccount = au.selectUserAccount();
		// 获取用户天气
		WeatherApi wa = WeatherApi.getInstance();
		weather = wa.getWeather();
		// Only the account decides success.
		return userAccount != null;

	}

	@Override
	public void updateUI() {
		super.updateUI();

		// This local application context shadows the context field passed to the constructor.
		Context context = App.getInstance().getApplicationContext();
		Resources res = context.getResources();

		ViewHolder viewHolder = null;
		if (view != null) {
			viewHolder = new ViewHolder();
			viewHolder.icon = (CircleImageView) view
					.findViewById(R.id.account_info_icon);
			viewHolder.icon_name = (TextView) view
					.findViewById(R.id.account_info_icon_TV);
			viewHolder.nickname = (TextView) view
					.findViewById(R.id.update_account_info_name_TV);
			viewHolder.phone = (TextView) view
					.findViewById(R.id.update_account_info_phone_TV);
			viewHolder.userID = (TextView) view
					.findViewById(R.id.update_account_info_userID_TV);
			
			viewHolder.w_icon = (ImageView) view
					.findViewById(R.id.update_account_info_w);
            viewHolder.w_icon_un = (ImageView) view
            		.findViewById(R.id.update_account_info_w_un);
            viewHolder.z_icon = (ImageView) view
            		.findViewById(R.id.update_account_info_z);
            viewHolder.z_icon_un = (ImageView) view
            		.findViewById(R.id.update_account_info_z_un);
            
            
            

			// User头像
			if (userAccount.getAvatar_url() != null) {
				Log.e("test", "avatar_url:" + userAccount.getAvatar_url());
				if (!userAccount.getAvatar_url().isEmpty()) {
					try {
						ImageViewLoaderAction action = new ImageViewLoaderAction(
								viewHolder.icon, new URL(
										userAccount.getAvatar_url()));
						action.start();
					} catch (Exception e) {

					}

				}
			}

			// 用户昵称
			if (userAccount.getNickname() != null) {
				if (!userAccount.getNickname().isEmpty()) {
					Constant.NICKNAME = userAccount.getNickname();
					viewHolder.nickname.setText(Constant.NICKNAME);
					viewHolder.icon_name.setText(Constant.NICKNAME);
				} else {
					viewHolder.nickname.setText(userAccount.getMobile());
					viewHolder.icon_name.setText(userAccount.getMobile());
				}
			} else if (!userAccount.getMobile().isEmpty()){
				viewHolder.nickname.setText(userAccount.getMobile());
				viewHolder.icon_name.setText(userAccount.getMobile());
			}else{
				viewHolder.nickname.setText("");
				viewHolder.icon_name.setText("");
			}

			// 手机号
			if (userAccount.getMobile() != null) {
				if (!userAccount.getMobile().isEmpty()) {
					viewHolder.phone.setText(userAccount.getMobile());
				} else {
					viewHolder.phone.setText("");
				}
			} else {
				viewHolder.phone.setText("");
			}

		}


		//支付宝微信账号显示
		viewHolder.z_icon_un.setVisibility(View.VISIBLE);
        viewHolder.w_icon_un.setVisibility(View.VISIBLE);
		// If both accounts are set, both bound icons are shown. If only Alipay is set, only its
		// bound icon is shown, and if only WeChat is set, only the WeChat bound icon is shown. If
		// neither is set and the Alipay name is null, both bound icons are hidden. If neither is
		// set and the Alipay name is empty, nothing changes, not even Constant.ALIPAY_NAME and
		// Constant.WECHAT_ID, which every other case sets from the account.
		if (userAccount.getAlipay_name() != null) {
			if (!userAccount.getAlipay_name().isEmpty()) {
				if (userAccount.getWechat_id() != null) {
					if (!userAccount.getWechat_id().isEmpty()) {
						Constant.ALIPAY_NAME = userAccount.getAlipay_name();
						Constant.WECHAT_ID = userAccount.getWechat_id();
						viewHolder.z_icon.setVisibility(View.VISIBLE);
						viewHolder.w_icon.setVisibility(View.VISIBLE);
					} else {
						viewHolder.z_icon.setVisibility(View.VISIBLE);
						viewHolder.w_icon_un.setVisibility(View.VISIBLE);
						Constant.ALIPAY_NAME = userAccount.getAlipay_name();
						Constant.WECHAT_ID = userAccount.getWechat_id();
					}
				} else {
					viewHolder.z_icon.setVisibility(View.VISIBLE);
					viewHolder.w_icon_un.setVisibility(View.VISIBLE);
					Constant.ALIPAY_NAME = userAccount.getAlipay_name();
					Constant.WECHAT_ID = userAccount.getWechat_id();
				}
			} else if(userAccount.getWechat_id() != null && !userAccount.getWechat_id().isEmpty()){
				viewHolder.w_icon.setVisibility(View.VISIBLE);
				viewHolder.z_icon_un.setVisibility(View.VISIBLE);
				Constant.ALIPAY_NAME = userAccount.getAlipay_name();
				Constant.WECHAT_ID = userAccount.getWechat_id();
			}
		}else{
			if (userAccount.getWechat_id() != null) {
				if (!userAccount.getWechat_id().isEmpty()) {
					Constant.ALIPAY_NAME = userAccount.getAlipay_name();
					Constant.WECHAT_ID = userAccount.getWechat_id();
					viewHolder.w_icon.setVisibility(View.VISIBLE);
					viewHolder.z_icon_un.setVisibility(View.VISIBLE);
				} else {
					Constant.ALIPAY_NAME = userAccount.getAlipay_name();
					Constant.WECHAT_ID = userAccount.getWechat_id();
					viewHolder.z_icon.setVisibility(View.GONE);
	                viewHolder.w_icon.setVisibility(View.GONE);
				}
			}else{
				Constant.ALIPAY_NAME = userAccount.getAlipay_name();
				Constant.WECHAT_ID = userAccount.getWechat_id();
				viewHolder.z_icon.setVisibility(View.GONE);
                viewHolder.w_icon.setVisibility(View.GONE);
			}
		}
		
		// An ID of 0 leaves the user ID field with its existing text.
		if (userAccount.getId() == 0) {

		} else {
			viewHolder.userID.setText(String.valueOf(userAccount.getId()));
		}

	}

	/**
	 * 要设置显示数据的试图
	 */
	class ViewHolder {
		CircleImageView icon;
		TextView icon_name;
		TextView phone;
		TextView nickname;
		TextView userID;
		ImageView w_icon;
        ImageView w_icon_un;
        ImageView z_icon;
        ImageView z_icon_un;
		

	}
}
