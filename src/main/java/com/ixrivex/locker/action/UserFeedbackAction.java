/*
 * Sends the user's feedback text and reports the outcome with a toast on the slide menu. onExecute
 * stores the send result in flag and updateUI branches on it, so updateUI must follow onExecute.
 * On success the feedback input inside the container view is cleared.
 */
package com.ixrivex.locker.action;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.SlideMenuActivity;

public class UserFeedbackAction extends BaseAction {

	private String feedback;
	private boolean flag = false;
	View container;

	public UserFeedbackAction(String feedback, View container) {
		this.feedback = feedback;
		this.container = container;
	}

	@Override
	boolean onExecute() {
		UserApi.getInstance().initUser();
		// A new UserApi is created to send, separate from the shared instance that initUser was
		// called on.
		UserApi ua = new UserApi();
		flag = ua.feedback(feedback);
		return flag;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		
		Context context = App.getInstance().getApplicationContext();

		if (flag) {
			SlideMenuActivity.getInstance().showTopToast(
					String.valueOf(context.getResources().getText(R.string.We_have_received_your_feedback)));
			View v = container.findViewById(R.id.feedback_ET);
			// Leaves the view alone when the id is missing from the container or is not an
			// EditText.
			if (v != null && v instanceof EditText) {
	
				((EditText) v).setText("");
			}
		} else {
			SlideMenuActivity.getInstance().showTopToast(
					String.valueOf(context.getResources().getText(R.string.Server_exception_retry)));
		}

	}

}
