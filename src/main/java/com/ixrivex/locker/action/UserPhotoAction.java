/*
 * Uploads a photo under a name through UserAccountApi and toasts the outcome on the slide menu.
 * onExecute stores the upload result in result, and updateUI reads it to choose between the
 * update-success and network-error messages, so the two must run in that order.
 */
package com.ixrivex.locker.action;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.sapi.UserAccountApi;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.SlideMenuActivity;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class UserPhotoAction extends BaseAction {

	private String photo;
	private String name;
	private boolean result;

	public UserPhotoAction(String photo, String name) {
		this.photo = photo;
		this.name = name;
	}

	@Override
	boolean onExecute() {
		UserAccountApi api = UserAccountApi.getInstance();
		result = api.uploadPhoto(photo, name);
		return result;
	}

	@Override
	public void updateUI() {
		super.updateUI();

		Context context = App.getInstance().getApplicationContext();
		Resources res = context.getResources();

		if (result) {
			SlideMenuActivity
					.getInstance()
					.showTopToast(
							res.getString(R.string.account_bind_update_success));
		} else {
			SlideMenuActivity
					.getInstance()
					.showTopToast(
							res.getString(R.string.Network_exception_please_try_again));
		}
	}
}
