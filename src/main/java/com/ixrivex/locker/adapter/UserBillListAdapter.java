/*
 * Shows user bill records as rows in a list widget. The adapter keeps the caller's list by
 * reference and reports its size as the row count. For each position it fills a row from that
 * bill: a formatted action line, the serial number, the description and an optional timestamp.
 * Rows are inflated from one item layout and reused when the widget hands one back, and each newly
 * inflated row is also appended to the LinearLayout given at construction.
 */
package com.ixrivex.locker.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.domain.UserBill;
import com.ixrivex.locker.api.sapi.UserBillApi;
import com.ixrivex.locker.reader.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 用户中心计费记录Adapter
 *
 */
public class UserBillListAdapter extends BaseAdapter {

	/**
	 * Held by reference, so changes made by the caller or through getUserBillList() show up in
	 * later getCount and getView calls.
	 */
	List<UserBill> userBillList =null; 
	LayoutInflater inflater =null;
	LinearLayout ll = null;
	
	public UserBillListAdapter(List<UserBill> userBillList,LayoutInflater inflater,LinearLayout ll){
		this.userBillList = userBillList;
		this.inflater = inflater;
		this.ll = ll;
	}
	public List<UserBill> getUserBillList() {
		return this.userBillList;
	}
	@Override
	public int getCount(){
		return this.userBillList.size();
	}

	/**
	 * Returns the position itself, boxed as an Integer, not the bill; to get the record, index
	 * getUserBillList() with it.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A position past the end of the list returns null; a row is built only when no view is
		// offered for reuse, and either way it is filled with this position's bill.
		View view = null;
		// 复用已有的View，否则为当前位置创建新的View
		if(position > userBillList.size()-1)
			view = null;
		else{
			UserBill userBill = userBillList.get(position);
			view = convertView != null ? convertView : inflater.inflate(R.layout.fragment_userbill_item, null);
			
			TextView action = (TextView) view.findViewById(R.id.userbill_action);
			Context cxt = App.getInstance().getApplicationContext();
			Resources res = cxt.getResources();
			// 1：中奖金额，2：提现
			if(userBill.getType()==UserBillApi.TYPE_LOTTERY){
				// The string resource is a format template filled with the amount; a bill of any
				// other type leaves the action text as it was.
				action.setText(String.format(String.valueOf(res.getText(R.string.Winning_amount)),userBill.getAmount()));
			}else if(userBill.getType()==UserBillApi.TYPE_CASH){
				action.setText(String.format(String.valueOf(res.getText(R.string.Cash_withdrawal)),userBill.getAmount()));
			}
			
			TextView sn = (TextView) view.findViewById(R.id.userbill_sn);
			sn.setText("ID:"+userBill.getSn());
			
			TextView desc = (TextView) view.findViewById(R.id.userbill_desc);
			desc.setText(userBill.getInfo());
			
			ImageView icon = (ImageView) view.findViewById(R.id.userbill_icon);
			
			TextView date = (TextView) view.findViewById(R.id.userbill_date);
			// A new formatter is built for every row.
			DateFormat df =  new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
			// Zero means no time is shown; otherwise the value is multiplied by 1000 because
			// format reads a Number as milliseconds, so 5 becomes 5000.
			if(userBill.getUpdate_time()!=0)
				date.setText(df.format(userBill.getUpdate_time()*1000));
			
			// Only a row inflated in this call is added, so a reused row is never added a second
			// time.
			if (convertView == null)
				this.ll.addView(view);
		}
		return view;
	}


}
