/*
 * Fetches the user's account record and the weather, then fills the slide menu header with avatar,
 * phone, balance, invite, coupon and favourite counts and a login line. onExecute does both
 * fetches and keeps the results in fields, and updateUI reads those fields, so updateUI depends on
 * onExecute having run first. Several values are also copied into static Constant fields, where
 * other screens can read them.
 */
package com.ixrivex.locker.action;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.ixrivex.locker.api.domain.UserAccount;
import com.ixrivex.locker.api.domain.Weather;
import com.ixrivex.locker.api.sapi.UserAccountApi;
import com.ixrivex.locker.api.sapi.WeatherApi;
import com.ixrivex.locker.api.service.UserService;
import com.ixrivex.locker.constant.Constant;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.SlideMenuActivity;
import com.ixrivex.locker.ui.drawable.CircleImageView;
import com.ixrivex.locker.util.TypefaceUtil;

/**
 * 获取用户账户信息和天气并显示在侧滑菜单
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class UserAccountInfoAction extends BaseAction {

	/**
	 * Set by onExecute; updateUI reads it directly.
	 */
	UserAccount userAccount;
	/**
	 * May stay null if no weather came back; updateUI checks it before showing the city.
	 */
	Weather weather;
	View view;
	Context context;

	public UserAccountInfoAction(Context context, View view) {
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
		// Success means only that the account was fetched; a missing weather result does not fail
		// the action.
		return  userAccount != null ;

	}

	@Override
	public void updateUI() {
		super.updateUI();
		// With no view nothing is drawn, and the static Constant fields are not updated either.
		if (view != null) {
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.icon = (CircleImageView)view.findViewById(R.id.layout_menu_icon);
			viewHolder.phone = (TextView) view.findViewById(R.id.layout_menu_phone);
			viewHolder.country = (TextView) view.findViewById(R.id.layout_menu_country);
			viewHolder.money = (TextView) view.findViewById(R.id.layout_menu_money);
		
			viewHolder.recommend = (TextView) view.findViewById(R.id.layout_menu_recommend_recommend);
			viewHolder.moneywrapped = (TextView) view.findViewById(R.id.layout_menu_moneywrapped);
			viewHolder.collection = (TextView) view.findViewById(R.id.layout_menu_collection_recommend);
			viewHolder.accountinfo = (TextView) view.findViewById(R.id.layout_menu_accountinfo_recommend);
			

			viewHolder.money.setTypeface(TypefaceUtil.getTypeFace(TypefaceUtil.TYPE_ROBOTO_LIGHT));//字体风格
			
			//头像
			if (!userAccount.getAvatar_url().isEmpty()) {
				viewHolder.icon.setImageURI(Uri.parse(userAccount.getAvatar_url()));
			}else {
				viewHolder.icon.setImageResource(R.drawable.home_slide_icon);
			}
			
			//手机号
			if (!userAccount.getMobile().isEmpty()) {
				viewHolder.phone.setText(userAccount.getMobile());
			}else {
				viewHolder.phone.setText("");
			}
	
			
			// The balance string is parsed as a float and shown with two decimals, so "12.5"
			// becomes "12.50"; Constant.ACCOUNT_BALANCE keeps the raw string.
			if (!"".equals(userAccount.getBalance())) {
				Constant.ACCOUNT_BALANCE = userAccount.getBalance();
				viewHolder.money.setText(String.format("%.2f", Float.valueOf(Constant.ACCOUNT_BALANCE)));
			}else {
				viewHolder.money.setText("");
			}


			//邀请人数
			if (("".equals(userAccount.getRecommend_num())) && (userAccount.getRecommend_num().isEmpty())) {
				viewHolder.recommend.setText("");
			}else {
				Constant.ACCOUNT_RECOMMEND = userAccount.getRecommend_num();
				viewHolder.recommend.setText(String.valueOf(Constant.ACCOUNT_RECOMMEND));
			}
			
			
			//红包
			if (("".equals(userAccount.getCoupon_num())) && (userAccount.getCoupon_num().isEmpty())) {
				viewHolder.moneywrapped.setText("");
			}else {
				Constant.MONEYWRAPPED = userAccount.getCoupon_num();
				// An expiry count of "0" shows the plain coupon count. Any other count turns the
				// text to color8 and shows the expiring count followed by a fixed suffix in place
				// of the coupon count, so "2" gives "2" plus the suffix.
				if (userAccount.getCoupon_expiry_num().equals("0")) {
					viewHolder.moneywrapped.setText(String.valueOf(Constant.MONEYWRAPPED));
				}else{
					viewHolder.moneywrapped.setTextColor(SlideMenuActivity.getInstance().getResources()
							.getColor(R.color.color8));
					viewHolder.moneywrapped.setText(userAccount.getCoupon_expiry_num() + "张即将到期");
				}
				
			}
			
			
			//收藏
			if (("".equals(userAccount.getLiked_num())) && (userAccount.getLiked_num().isEmpty())) {
				viewHolder.collection.setText("");
			}else {
				Constant.ACCOUNT_COLLECTION = userAccount.getLiked_num();
				viewHolder.collection.setText(String.valueOf(Constant.ACCOUNT_COLLECTION));
			}
			
			
			
			UserService userService = new UserService();
			
			// When logged in, Constant.MOBILE and the account line take the mobile number, and the
			// city appears if weather was fetched. When logged out, the not-logged-in string is
			// shown and the city text is left as it was.
			if (userService.isLogined()) {
				Constant.MOBILE = userAccount.getMobile();
				viewHolder.accountinfo.setText(userAccount.getMobile());
				//所在城市
				if (weather != null) {
					viewHolder.country.setText(weather.getLocation());
				}
			}else{
				viewHolder.accountinfo.setText(context.getResources().getText(R.string.account_no_login));
			}
			

		}
	}

	/**
	 * 要设置显示数据的试图
	 */
	class ViewHolder {
		CircleImageView icon;
		TextView setting;
		TextView phone;
		TextView country;
		TextView money;
		TextView recommend;
		public TextView moneywrapped;
		TextView collection;
		TextView accountinfo;
	}
}
