/*
 * Lists withdrawal bill records in a ListView, one row per UserBill in a list that setList
 * replaces. getCount returns the list size, and as a side effect it hides the optional no-record
 * view when the list has entries and shows it when the list is null or empty. getView reuses rows
 * through a ViewHolder stored as the row tag. It fills the details and time text, and uses the
 * bill's numeric status to pick the state label, its color and whether an extra state line is
 * shown.
 */
package com.ixrivex.locker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.domain.UserBill;
import com.ixrivex.locker.reader.R;

import java.util.ArrayList;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class AccountWithdrawalsAdapter extends BaseAdapter {
	// Starts empty, so getCount returns 0 before setList is called; setList keeps the caller's
	// list reference rather than a copy.
	private ArrayList<UserBill>list = new ArrayList<UserBill>();
	// This shared field is reassigned on every getView call, so it only holds the holder of the
	// row bound most recently.
	ViewHolder viewHolder = null;
	private LayoutInflater layoutInflater;
	// Overwritten with the bill of whichever row is being bound.
	private UserBill bill;
	Context context;
	View noRecordView;
	public AccountWithdrawalsAdapter(Context context,View noRecordView){
		this.layoutInflater = LayoutInflater.from(context);
		this.context=context;
		this.noRecordView= noRecordView;
	}
	@Override
	public int getCount() {
		// A count of 0 covers both a null list and an empty one, and in either case the no-record
		// view is made visible.
		int count = 0;
		if (getList() != null && getList().size()>0) {
			if(noRecordView!=null) noRecordView.setVisibility(View.GONE);
			count = getList().size();
		}else{
			if(noRecordView!=null) noRecordView.setVisibility(View.VISIBLE);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// four text views are cached in the tag; otherwise the cached holder is read back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.account_present_record_item, null);
				viewHolder.details = (TextView) convertView.findViewById(R.id.account_present_record_details);
				viewHolder.time = (TextView) convertView.findViewById(R.id.account_present_record_time);
				viewHolder.state = (TextView)convertView.findViewById(R.id.account_present_record_state);
				viewHolder.state_line = (TextView)convertView.findViewById(R.id.account_present_record_state_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bill = getList().get(position);
		if(bill!=null){
			// An empty title falls back to a fixed placeholder text; getTitleinfo has to return
			// non-null here, or isEmpty throws.
			if(bill.getTitleinfo().isEmpty()){
				viewHolder.details.setText("pipe");
			}else{
				viewHolder.details.setText(bill.getTitleinfo());
			}
			// The time view is filled with the bill's sn value.
			viewHolder.time.setText(bill.getSn());
			App ap = App.getInstance();
			Context ct = ap.getApplicationContext();
			Resources rs = ct.getResources();
			// Statuses 3 and 4 show the state line and use the withdrawals text color, while 1, 2
			// and 5 hide the line. Any other status leaves the label, color and line as the
			// recycled row last had them.
			if(bill.getStatus()==1){
				viewHolder.state.setText(rs.getText(R.string.Pending_audit)+ "");
				viewHolder.state.setTextColor(context.getResources().getColor(R.color.pipe_black_color));
				viewHolder.state_line.setVisibility(View.GONE);
			}else if(bill.getStatus()==2){
				viewHolder.state.setText(rs.getText(R.string.Audit) + "");
				viewHolder.state.setTextColor(context.getResources().getColor(R.color.pipe_gray_color));
				viewHolder.state_line.setVisibility(View.GONE);
			}else if(bill.getStatus()==3){
				viewHolder.state.setText(rs.getText(R.string.Frozen) + "");
				viewHolder.state.setTextColor(context.getResources().getColor(R.color.withdrawals_text_color));
				viewHolder.state_line.setVisibility(View.VISIBLE);
			}else if(bill.getStatus()==4){
				viewHolder.state.setText(rs.getText(R.string.Return) + "");
				viewHolder.state.setTextColor(context.getResources().getColor(R.color.withdrawals_text_color));
				viewHolder.state_line.setVisibility(View.VISIBLE);
			}else if(bill.getStatus()==5){
				viewHolder.state.setText(rs.getText(R.string.Paid) + "");
				viewHolder.state.setTextColor(context.getResources().getColor(R.color.pipe_gray_color));
				viewHolder.state_line.setVisibility(View.GONE);
			}
			// Records the last bound position, which getPosition returns.
			setPosition(position);
		}
		return convertView;
	}
	class ViewHolder {
		TextView details,time,state,state_line;
	}
	public ArrayList<UserBill> getList() {
		return list;
	}
	public void setList(ArrayList<UserBill> list) {
		this.list = list;
	}
	private int position=0;
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
}
