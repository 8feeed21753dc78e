/*
 * Routes messages posted to SlideMenuActivity's static handler into the live activity. Each
 * message first looks up the activity through SlideMenuActivity.getInstance and is dropped when
 * none exists, so messages arriving after onDestroy do nothing. The cases dismiss the web dialog,
 * set the title alpha, run pending navigation, show a confirmation dialog or toast, update the
 * location label from stored preferences, and start location and user info refreshes.
 */
package com.ixrivex.locker.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.ixrivex.locker.action.PositionAction;
import com.ixrivex.locker.action.UserSlideInfoAction;
import com.ixrivex.locker.ui.fragment.PositionSelectionFragment;

class SlideMenuHandler extends Handler {
	
	@Override
	public void handleMessage(Message msg) {

		if(SlideMenuActivity.getInstance() == null ){
			return;
		}
		switch (msg.what) {
		case SlideMenuActivity.PROMOTIONTOLOCIN:
			SlideMenuActivity.getInstance().promotionToLogin();
			break;
		case SlideMenuActivity.TITLE_CHANGE_JIANBIAN:
			if(SlideMenuActivity.getInstance() !=null){
				SlideMenuActivity.getInstance().setTitle();
			}
			break;
		case SlideMenuActivity.TITLE_CHANGE_VISIBLE:
			if(SlideMenuActivity.getInstance() !=null){
			SlideMenuActivity.getInstance().showTitle();
			}
			break;
		case SlideMenuActivity.INTENT:
			if(SlideMenuActivity.getInstance() !=null){
				SlideMenuActivity.getInstance().toSlideMenuActivity();
			}
			break;
		case SlideMenuActivity.HANDLER_BACKGROUND:
			// Both buttons have empty listeners, so either one only closes the dialog.
			new AlertDialog.Builder(SlideMenuActivity
					.getInstance())
					.setTitle("温馨提示")
					.setMessage("土豪!确定用移动数据下载图片？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
								}
							}).show();
			break;
		case SlideMenuActivity.HANDLER_TOAST:
			SlideMenuActivity.getInstance().showTopToast(
					"下载中...");
			SlideMenuActivity.getInstance().showTopToast(
					"下载中...");
			break;
		// Shows the name saved under position, but only once init has cached the label. The name
		// is an empty string if nothing was saved.
		case SlideMenuActivity.HANDLER_HAND_POSITION:
			if(SlideMenuActivity.getInstance()!=null){
			if(SlideMenuActivity.layout_menu_country!=null){
				String name = SlideMenuActivity
						.getInstance()
						.getSharedPreferences("position",
								SlideMenuActivity.MODE_PRIVATE)
						.getString("position", "");
				if (name == null) {
					SlideMenuActivity.layout_menu_country.setText("北京市");
				} else {
					SlideMenuActivity.layout_menu_country.setText(name);
				}
			}
			}
			break;
		// Starts a new location lookup, then shows whatever name is currently stored under
		// autposition, or an empty string if none. init must already have cached the label.
		case SlideMenuActivity.HANDLER_AUT_POSITION:
			if(SlideMenuActivity.getInstance() !=null){
			new PositionAction(SlideMenuActivity.getInstance(),
					SlideMenuActivity.getInstance().getWindow()
							.getDecorView(), PositionSelectionFragment.GETLOCATION,
							"", "slideMenu").start();
			String name = SlideMenuActivity.getInstance()
					.getSharedPreferences("autposition", SlideMenuActivity.MODE_PRIVATE)
					.getString("autposition", "");
			SlideMenuActivity.layout_menu_country.setText(name);
			}
			break;
		case SlideMenuActivity.HANDLER_SLIDMENU_INFO:
			if(SlideMenuActivity.getInstance() !=null){
			new UserSlideInfoAction(SlideMenuActivity
					.getInstance(),
					SlideMenuActivity.getInstance().getWindow()
							.getDecorView()).start();
			}
			break;
		default:
			break;
		}
	}

}
