/*
 * Feeds a single-row list with the user's account summary: phone, balance, recommend count, liked
 * count, coupon count and last lottery amount, all read from one UserAccount that setUserAccount
 * replaces. getCount is 1 while an account is set and 0 when it is null, so a null account shows
 * no row. getView reuses the row through a tagged ViewHolder and writes each field, clearing a
 * view when its value is empty. Binding also copies the last lottery amount into
 * Constant.NICKNAME.
 */
package com.ixrivex.locker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrivex.locker.api.domain.UserAccount;
import com.ixrivex.locker.constant.Constant;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.SlideMenuActivity;

public class UserAccountInfoAdapter extends BaseAdapter {
	/**
	 * Starts as an empty UserAccount so a row can bind before setUserAccount is called; the string
	 * getters used in getView must return non-null, since isEmpty and equals are called on their
	 * results.
	 */
	private UserAccount userAccount = new UserAccount();
	private LayoutInflater inflater;
	
	
	public UserAccountInfoAdapter(Context context){
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return userAccount != null ? 1 : 0;
	}

	/**
	 * Every position maps to the same account object.
	 */
	@Override
	public Object getItem(int position) {
		return userAccount;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView =  inflater.inflate(R.layout.slide_main,null);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.layout_menu_phone);
			viewHolder.country = (TextView) convertView.findViewById(R.id.layout_menu_country);
			viewHolder.money = (TextView) convertView.findViewById(R.id.layout_menu_money);
			viewHolder.recommend = (TextView) convertView.findViewById(R.id.layout_menu_recommend_recommend);
			viewHolder.collection = (TextView) convertView.findViewById(R.id.layout_menu_collection_recommend);
			viewHolder.accountinfo = (TextView) convertView.findViewById(R.id.layout_menu_accountinfo_recommend);
			viewHolder.moneywrapped = (TextView) convertView.findViewById(R.id.layout_menu_moneywrapped);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// An empty mobile number clears the phone text, so a recycled row does not keep an older
		// number.
		if (!userAccount.getMobile().isEmpty()) {
			viewHolder.phone.setText(userAccount.getMobile());
		}else{
			viewHolder.phone.setText("");
		}
		// A balance equal to the empty string clears the text; any other value is written through
		// String.valueOf.
		if (!"".equals(userAccount.getBalance())) {
			viewHolder.money.setText(String.valueOf(userAccount.getBalance()));
		}else{
			viewHolder.money.setText("");
		}
		// This holds only for the empty string, so an empty count clears the view and any other
		// value is shown as it is.
		if ("".equals(userAccount.getRecommend_num())&& userAccount.getRecommend_num().isEmpty()) {
			viewHolder.recommend.setText("");
		}else{
			viewHolder.recommend.setText(userAccount.getRecommend_num());
		}
		
		if ("".equals(userAccount.getLiked_num())&& userAccount.getLiked_num().isEmpty()) {
			viewHolder.collection.setText("");
		}else{
			viewHolder.collection.setText(userAccount.getLiked_num());
		}
		if ("".equals(userAccount.getCoupon_num())&& userAccount.getCoupon_num().isEmpty()) {
			viewHolder.moneywrapped.setText("");
		}else{
			// An expiry count of "0" shows the plain coupon count; any other value switches the
			// text color to color8 and shows the expiry count followed by a fixed suffix.
			if(userAccount.getCoupon_expiry_num().equals("0")){
				viewHolder.moneywrapped.setText(userAccount.getCoupon_num());
			}else{
				// The color lookup goes through the SlideMenuActivity instance, so that activity
				// has to exist when this branch binds.
				viewHolder.moneywrapped.setTextColor(SlideMenuActivity.getInstance().getResources().getColor(R.color.color8));
				viewHolder.moneywrapped.setText(new StringBuilder(String.valueOf(userAccount.getCoupon_expiry_num())).append("张即将到期").toString());
			}
		}
		
		if ("".equals(userAccount.getLast_lottery_amount())&& userAccount.getLast_lottery_amount().isEmpty()) {
			viewHolder.accountinfo.setText("");
		}else{
			// Binding writes the last lottery amount into the shared Constant.NICKNAME, so code
			// that reads it sees the value from the account bound most recently.
			Constant.NICKNAME = userAccount.getLast_lottery_amount();
			viewHolder.accountinfo.setText(userAccount.getLast_lottery_amount());
		}
		
		return convertView;
	}
	
	class ViewHolder {
		TextView phone, country, money,recommend,collection,accountinfo,
		         setting,moneywrapped;
	}

	public UserAccount getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(UserAccount userAccount) {
		this.userAccount = userAccount;
	}

}
