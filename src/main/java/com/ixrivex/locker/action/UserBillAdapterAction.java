/*
 * Loads the first page of cash bills and appends one inflated row per bill to a LinearLayout, or a
 * single placeholder row when there are none. onExecute calls initUser, fetches the list and keeps
 * it; updateUI builds the rows from it and then calls notifyDataSetChanged on the given adapter.
 * Rows are added without clearing the layout, so running the action twice lists the bills twice.
 */
package com.ixrivex.locker.action;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.locker.adapter.UserBillListAdapter;
import com.ixrivex.locker.api.domain.UserBill;
import com.ixrivex.locker.api.domain.UserBillListResult;
import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.api.sapi.UserBillApi;
import com.ixrivex.locker.reader.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class UserBillAdapterAction extends BaseAction {

	private UserBillListAdapter adapter;
	List<UserBill> userBillList;
	private LinearLayout billListView;
	Context context;

	public UserBillAdapterAction( UserBillListAdapter adapter,
			LinearLayout billListView, Context context) {
		this.adapter = adapter;
		this.billListView = billListView;
		this.context = context;
	}

	@Override
	boolean onExecute() {
		UserApi.getInstance().initUser();
		UserBillApi ub = UserBillApi.getInstance();
		// Requests page 1, cash type only.
		UserBillListResult ubs = ub.selectUserBillList(1,UserBillApi.TYPE_CASH);
		userBillList = ubs.getList();
		// Fails on a null or empty list; updateUI still adds the placeholder row in that case.
		return !(userBillList == null || userBillList.isEmpty());
	}

	@Override
	public void updateUI() {

		if (userBillList != null && userBillList.size() > 0) {
			for (int i = 0; i < userBillList.size(); i++) {
				// 临时存放结果
				UserBill userBill = userBillList.get(i);
				View conView = LinearLayout.inflate(context,
						R.layout.fragment_userbill_item, null);
				TextView actionText = (TextView) conView
						.findViewById(R.id.userbill_action);
				// Lottery and cash bills format their amount into different string resources; a
				// bill of any other type keeps the layout's default action text.
				if (userBill.getType() == UserBillApi.TYPE_LOTTERY) {
					actionText.setText(String.format(
							String.valueOf(context.getResources().getText(
									R.string.Winning_amount)), Float.valueOf(userBill
									.getAmount())));
				} else if (userBill.getType() == UserBillApi.TYPE_CASH) {

					actionText.setText(String.format(
							String.valueOf(context.getResources().getText(
									R.string.Cash_withdrawal)), Float.valueOf(userBill
									.getAmount())));
				}
				TextView snText = (TextView) conView
						.findViewById(R.id.userbill_sn);
				snText.setText("ID:" + userBill.getSn());
				TextView descText = (TextView) conView
						.findViewById(R.id.userbill_desc);
				descText.setText(userBill.getInfo());
				ImageView iconImage = (ImageView) conView
						.findViewById(R.id.userbill_icon);
				TextView dateText = (TextView) conView
						.findViewById(R.id.userbill_date);

				DateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
				// Update time is in seconds and is multiplied by 1000 to get the milliseconds the
				// formatter expects, so 60 becomes 60000. A zero time leaves the date blank.
				if (userBill.getUpdate_time() != 0L) {
					dateText.setText(sdf.format(userBill.getUpdate_time()* 1000L));
				}
				billListView.addView(conView);
			}
			adapter.notifyDataSetChanged();
		}else{
			// Shown instead of bill rows when the list is null or empty.
			View conView = LinearLayout.inflate(context,
					R.layout.fragment_cash_no_money, null);
			billListView.addView(conView);
			adapter.notifyDataSetChanged();
		}
	}
}
