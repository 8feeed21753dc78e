/*
 * onExecute loads the stored user and returns false when there is none. updateUI then copies the
 * address, receiver and contact into three text views under the given view.
 */
package com.ixrivex.locker.action;

import android.view.View;
import android.widget.TextView;

import com.ixrivex.locker.api.domain.User;
import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.reader.R;

public class V4AddressFragementAction extends BaseAction {
	private View view;
	User user;

	public V4AddressFragementAction(View view) {
		this.view = view;
	}

	@Override
	boolean onExecute() {
		UserApi api = UserApi.getInstance();
		user = api.selectUser();
		if (user == null) {
			return false;
		}
		return true;
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// Both a root view and a loaded user are required, so a failed load leaves the views
		// untouched.
		if (view != null && user != null) {
			TextView textView_update_address = (TextView) view
					.findViewById(R.id.textView_update_address);
			TextView textView_update_receiver = (TextView) view
					.findViewById(R.id.textView_update_receiver);
			TextView textView_update_contactd = (TextView) view
					.findViewById(R.id.textView_update_contactd);
			// Each value is written only when non-null and non-empty, so a blank value keeps the
			// text the view already shows.
			if(user.getAddress()!= null && !user.getAddress().isEmpty()){
				textView_update_address.setText(user.getAddress());
			}
			if(user.getReceiver() != null && !user.getReceiver().isEmpty()){
				textView_update_receiver.setText(user.getReceiver());
			}
			if(user.getContact() != null && !user.getContact().isEmpty()){
				textView_update_contactd.setText(user.getContact());
			}

		}
	}
}
