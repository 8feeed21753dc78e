/*
 * Logs the user out through UserApi.exitUser and then shows a success toast on the slide menu;
 * onExecute reports success every time, whatever exitUser did.
 */
package com.ixrivex.locker.action;

import android.content.Context;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.SlideMenuActivity;

public class UserExitAction extends BaseAction {

	@Override
	boolean onExecute() {
		UserApi.getInstance().exitUser();
		return true;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		Context context = App.getInstance().getApplicationContext();
		SlideMenuActivity.getInstance().showTopToast(
				String.valueOf(
						context.getResources().getText(R.string.success_exit)));

	}
}
