/*
 * Looks up the inviter for an invite code in the background and shows the inviter's nickname,
 * mobile number and avatar in a dialog. The dialog is kept in a static field, so constructing
 * another instance replaces the dialog that every pending instance will update.
 */
package com.ixrivex.locker.action;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrivex.locker.api.domain.CheckInviterEntity;
import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.drawable.CircleImageView;

import java.net.MalformedURLException;
import java.net.URL;

/***
 * 获取邀请人信息
 */
public class CheckInviterAction extends BaseAction {
	private static Dialog dialog;
	private String inviteCodeStr;
	private CheckInviterEntity inviterUser;
	private Context context;

	public CheckInviterAction(Context context, Dialog dialog, String inviteCodeStr) {
		this.context = context;
		CheckInviterAction.dialog = dialog;
		this.inviteCodeStr = inviteCodeStr;
	}

	@Override
	boolean onExecute() {
		UserApi userApi = UserApi.getInstance();
		inviterUser = userApi.getInviterUser(inviteCodeStr);
		return inviterUser != null;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if (dialog != null) {
			ViewHolder holder = new ViewHolder();
			holder.text_invite_nickname = (TextView) dialog.findViewById(R.id.text_invite_nickname);
			holder.text_invite_mobile = (TextView) dialog.findViewById(R.id.text_invite_mobile);
			holder.inviter_icon = (CircleImageView) dialog.findViewById(R.id.inviter_icon);
			if (inviterUser != null) {
				// A missing or empty nickname hides that row rather than showing blank text. The
				// mobile row is always made visible.
				if (inviterUser.getNickname() == null || inviterUser.getNickname().isEmpty()) {
					holder.text_invite_nickname.setVisibility(View.GONE);
				} else {
					holder.text_invite_nickname.setVisibility(View.VISIBLE);
					holder.text_invite_nickname.setText(inviterUser.getNickname());
				}

				holder.text_invite_mobile.setVisibility(View.VISIBLE);
				holder.text_invite_mobile.setText(inviterUser.getMobile());

				URL avatarUrl;
				// The avatar is fetched on a further ImageViewLoaderAction thread. A malformed URL
				// is printed, and the icon stays visible with whatever image it already had.
				try {
					holder.inviter_icon.setVisibility(View.VISIBLE);
					avatarUrl = new URL(inviterUser.getAvatar_url());
					ImageViewLoaderAction load = new ImageViewLoaderAction(holder.inviter_icon, avatarUrl);
					load.start();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}

			}
		}
	}

	class ViewHolder {
		TextView text_invite_nickname;
		TextView text_invite_mobile;
		CircleImageView inviter_icon;
	}

}
