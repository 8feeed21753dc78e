/*
 * Loads one page of the user's withdrawal records in the background and appends it to a
 * caller-supplied adapter on the UI thread. The size of the most recent page is kept in a static
 * field, which callers read through getLastPageSize. Every run of any instance overwrites that
 * field, and an empty or null page sets it to 0.
 */
package com.ixrivex.locker.action;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrivex.locker.App;
import com.ixrivex.locker.adapter.AccountWithdrawalsAdapter;
import com.ixrivex.locker.api.domain.UserBill;
import com.ixrivex.locker.api.domain.UserBillListResult;
import com.ixrivex.locker.api.sapi.UserBillApi;
import com.ixrivex.locker.api.service.UserService;
import com.ixrivex.locker.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
public class AccountWithdrawalsAction extends BaseAction {
	
	private UserBillListResult billListResult;
	private int pagenum = 0;
	private int pagesize = 0;
	private int status = 0;
	public static int lastPageSize = 0;
	private List<UserBill> list = new ArrayList<UserBill>();
	private View view;
	private AccountWithdrawalsAdapter adapter;
	
	public AccountWithdrawalsAction() {
	}
	
	public AccountWithdrawalsAction(AccountWithdrawalsAdapter adapter,View view, int pagenum, int pagesize) {
		this.pagenum = pagenum;
        this.pagesize = pagesize;
        this.view = view;
        this.adapter = adapter;
	}

	@Override
	boolean onExecute() {
		UserBillApi userbillApi = UserBillApi.getInstance();
		// pagenum and pagesize are passed through unchanged. Because onExecute always returns
		// true, updateUI runs even for an empty page and still refreshes the adapter.
		billListResult = userbillApi.selectUserBillList(pagenum,pagesize);
		list = billListResult.getList();
		if(list != null && list.size() > 0) {
			setLastPageSize(list.size());
		} else {
			setLastPageSize(0);
		}
		return true;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if(list != null && list.size() > 0) {
			// Rows are appended here on the UI thread, before the notify below, so pages
			// accumulate in the adapter's list across calls.
			adapter.getList().addAll(list);
			view.findViewById(R.id.widthdrawals_length_LL).setVisibility(View.VISIBLE);
			TextView length = ((TextView) view.findViewById(R.id.widthdrawals_length));
			UserService.getInstance().getUser();
			Context context = App.getInstance().getApplicationContext();
			// The count shown is the total bill count from the result, not the number of rows on
			// this page.
			length.setText(String.format(context.getResources().getText(R.string.accountwithdrawals_number).toString(),billListResult.getUserBillCount()));
		}
		adapter.notifyDataSetChanged();
	}

	
	public int getLastPageSize() {
		return lastPageSize;
	}

	public void setLastPageSize(int lastPageSize) {
		AccountWithdrawalsAction.lastPageSize = lastPageSize;
	}
	
}
