/*
 * Loads the user's account on a background thread and then fills the account screen from it on the
 * UI thread. onExecute keeps the fetched account in a field and returns false when there is none,
 * so BaseAction skips updateUI; updateUI can therefore assume userAccount is non-null. As a side
 * effect, the balance and lottery total are written into shared Constant fields. The record rows
 * show fixed empty-state texts when the network is down.
 */
package com.ixrivex.locker.action;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.locker.api.domain.UserAccount;
import com.ixrivex.locker.api.sapi.UserAccountApi;
import com.ixrivex.locker.constant.Constant;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.util.DeviceUtil;

public class AccountFragmentAction extends BaseAction {

	UserAccount userAccount;
	Context context;
	View view;

	public AccountFragmentAction(Context context,View view) {
		this.context = context;
		this.view = view;
	}

	@Override
	boolean onExecute() {
		UserAccountApi userAccountApi = UserAccountApi.getInstance();
		userAccount = userAccountApi.selectUserAccount();
		return userAccount != null;
	}

	@SuppressLint("NewApi") @Override
	public void updateUI() {
		Resources res = context.getResources();
		if(view != null){
			ViewHolder holder = new ViewHolder();
			holder.balance = (TextView)view.findViewById(R.id.account_balance);
			holder.total = (TextView)view.findViewById(R.id.account_total);
			holder.winning_record = (TextView)view.findViewById(R.id.account_winning_record_prompt);
			holder.withdrawals = (TextView)view.findViewById(R.id.acount_withdrawals_prompt);
			holder.unlock_lottery_wallet_currency = (TextView)view.findViewById(R.id.unlock_lottery_wallet_currency);
			holder.textView_text = (TextView)view.findViewById(R.id.textView_text);
			holder.bill = (TextView)view.findViewById(R.id.account_bill_prompt);
			holder.account_order_manage_record = (TextView)view.findViewById(R.id.account_order_manage_record);
			// A zero balance swaps the money panels for the no-money layout. For example, balance
			// 0.0 gives 0.0*100 == 0.0, which hides money, money_buttom and money_count and leaves
			// the total text untouched.
			if(0.0==userAccount.getBalance()*100){
				view.findViewById(R.id.linearLayout_no_money).setVisibility(View.VISIBLE);
				view.findViewById(R.id.money).setVisibility(View.GONE);
				view.findViewById(R.id.money_buttom).setVisibility(View.GONE);
				view.findViewById(R.id.money_count).setVisibility(View.GONE);
			}else{
				Constant.ACCOUNT_BALANCE = userAccount.getBalance();
				holder.balance.setText(String.format(res.getString(R.string.account_balance_float), Constant.ACCOUNT_BALANCE));
				// When the lottery amount equals the empty string, the total falls back to the
				// fixed text 0.00. Otherwise it is stored in Constant.ACCOUNT_TOTAL and formatted
				// with the same pattern as the balance.
				if(!"".equals(userAccount.getLotteryamount())){
					Constant.ACCOUNT_TOTAL = userAccount.getLotteryamount();
					holder.total.setText(String.format(res.getString(R.string.account_balance_float), Constant.ACCOUNT_TOTAL));
				}else{
					holder.total.setText("0.00");
				}
			}
			if(DeviceUtil.isNetOk(context)){
				// The order count is parsed as a float, so "0" and "0.0" both show the no-orders
				// text. A non-numeric count throws here, and BaseAction then logs it and the
				// remaining rows are not filled.
				if(!"".equals(userAccount.getWxd_bill_num())&&Float.parseFloat(userAccount.getWxd_bill_num())!=0){
					holder.account_order_manage_record.setText("您有"+userAccount.getWxd_bill_num()+"笔订单");
				}else{
					holder.account_order_manage_record.setText("暂无订单记录");
				}
				
				
				if(!"".equals(userAccount.getLotterynum())&&userAccount.getLotterynum()!=0){
					holder.winning_record.setText(new StringBuilder().append(res.getString(R.string.account_Cumulative_winning)).append(userAccount.getLotterynum()).append(res.getString(R.string.account_Cumulative_winning_end)).toString());
				}else{
					holder.winning_record.setText("暂无中奖记录");
				}
				
				if(!"".equals(userAccount.getBill_num())&&userAccount.getBill_num()>0){
					holder.withdrawals.setText(String.format(context.getResources().getText(R.string.accountwithdrawals_have_number).toString(),userAccount.getBill_num()));
				}else{
					holder.withdrawals.setText("您还没有提现记录");
				}
				
				// A positive bill delta reports an increase and a negative one reports a decrease
				// using its absolute value, so "-2.5" shows 2.5. Exactly zero leaves the bill text
				// unchanged.
				if(userAccount.getBill_detail()!=null&&!userAccount.getBill_detail().isEmpty()){
					if(Float.parseFloat(userAccount.getBill_detail())>0){
						holder.bill.setText("您的账户增加了"+userAccount.getBill_detail()+"元");	
					}else if(Float.parseFloat(userAccount.getBill_detail())<0){
						holder.bill.setText("您的账户减少了"+Math.abs(Double.valueOf(userAccount.getBill_detail()))+"元");		
					}
				}else{
					holder.bill.setText("没有查询到您的记录");				
				}
			}else{
				holder.account_order_manage_record.setText("暂无订单记录");
				holder.winning_record.setText("暂无中奖记录");
				holder.withdrawals.setText("您还没有提现记录");
				holder.bill.setText("没有查询到您的记录");
			}
		}
	}
	
	/**
	 * Holds the view lookups for one updateUI call and is built fresh on each call.
	 */
	class ViewHolder{
		TextView balance;
		TextView total;
		TextView winning_record;
		TextView withdrawals;
		TextView unlock_lottery_wallet_currency;
		TextView textView_yuan;
		TextView textView_text;
		TextView bill;
		LinearLayout linearLayout_no_money;
		LinearLayout money_buttom;
		TextView account_order_manage_record;
		
	}

}
