/*
 * Asks the server for a newer app version. updateUI either shows a toast that the app is current
 * or opens an upgrade dialog whose button starts UpdateService with the app name and download URL.
 * onExecute initialises the user, reads the installed version code and stores the result, which
 * updateUI reads. An isupdate of 1 gives a mandatory dialog that ignores outside touches and exits
 * the app on back. An isupdate of 2 gives an optional dialog unless forceUpdate is set.
 */
package com.ixrivex.locker.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.domain.VersionUpdate;
import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.api.sapi.VReaderVersionApi;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.SlideMenuActivity;
import com.ixrivex.locker.upgread.Service.UpdateService;
import com.ixrivex.locker.util.DeviceUtil;
import com.ixrivex.locker.util.ToastUtils;

import java.lang.reflect.Field;

public class VReaderVersionUpdateAction extends BaseAction {
	private VersionUpdate result;
	private int version_code = 0;
	int updateType = VReaderVersionApi.UPDATE_TYPE_RELEASE;
	private Context context;
	private boolean forceUpdate = false;

	public VReaderVersionUpdateAction(int updateType, Context context) {
		super();
		this.context = context;
		this.updateType = updateType;
	}

	@Override
	boolean onExecute() {
		UserApi.getInstance().initUser();
		// This local application context shadows the field and is used only to read the version
		// code.
		Context context = App.getInstance().getApplicationContext();
		VReaderVersionApi api = VReaderVersionApi.getInstance();
		version_code = DeviceUtil.getVersionCode(context);
		result = api.versionUpdate(version_code, updateType);
		// Always true, even when the server returned no result.
		return true;
	}

	@Override
	public void updateUI() {
		// A null result and a null or empty URL both end in the same already-current toast.
		if (result == null) {
			ToastUtils.showShort("当前已是最新版本");
		} else if (result.getUrl() != null && !result.getUrl().isEmpty()) {
			// 是否更新：2表示如果有最新的版本则提示更新，1表示该版本必须更新
			if (result.getIsupdate() == 1) {
				final Dialog dialog = new AlertDialog.Builder(context)
						.setTitle(
								String.valueOf(context.getResources().getText(
										R.string.Software_upgrade)))
						.setMessage("发现新版本,必须更新才能使用.")
						.setPositiveButton("更新",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// 开启更新服务UpdateService，以app_name和url作为参数
										Intent updateIntent = new Intent(
												context, UpdateService.class);

										updateIntent
												.putExtra(
														"app_name",
														context.getResources()
																.getString(
																		R.string.app_name));
										updateIntent.putExtra("url", result
												.getUrl());
										context.startService(updateIntent);
										// Setting Dialog's private mShowing flag to false by
										// reflection makes the dialog think it is hidden, so the
										// automatic dismiss after the button click does nothing
										// and the mandatory dialog stays open. A reflection
										// failure is only printed.
										try {
											Field field = dialog.getClass()
													.getSuperclass()
													.getDeclaredField(
															"mShowing");
											field.setAccessible(true);
											field.set(dialog, false);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).create();
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialogInterface, int keyCode,
							KeyEvent event) {
						boolean flag = false;
						// Back dismisses the dialog and exits the slide menu activity; other keys
						// return false and keep their default handling.
						if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
							SlideMenuActivity.getInstance().exit();
							flag = true;
						}
						return flag;
					}
				});

			}
			// !forceUpdate == true equals !forceUpdate. The two checks are independent, so
			// isupdate values other than 1 and 2 open no dialog.
			if (result.getIsupdate() == 2 && !forceUpdate == true) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle(String.valueOf(context.getResources().getText(
						R.string.Software_upgrade)))
						.setMessage(
								String.valueOf(context
										.getResources()
										.getText(
												R.string.Found_a_new_version_Software_upgrade)))
						.setPositiveButton(
								String.valueOf(context.getResources().getText(
										R.string.upgrade)),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										Intent updateIntent = new Intent(
												context, UpdateService.class);
										updateIntent
												.putExtra(
														"app_name",
														context.getResources()
																.getString(
																		R.string.app_name));
										updateIntent.putExtra("url", result
												.getUrl());
										context.startService(updateIntent);
									}
								})
						.setNegativeButton(
								String.valueOf(context.getResources().getText(
										R.string.cancel)),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				alert.create().show();
			}

			View view = LayoutInflater.from(context).inflate(
					R.layout.activity_settings, null);
			if (view != null) {
				view.setFocusable(false);
			}
		} else {
			ToastUtils.showShort("当前已是最新版本");
		}
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	/**
	 * Has effect only when set before updateUI runs, and it suppresses only the optional dialog.
	 */
	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
