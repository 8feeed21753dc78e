/*
 * Checks the server for a newer build and prompts for an upgrade from the settings screen.
 * onExecute stores the reply and reports whether one arrived. updateUI returns early without a
 * download URL. An isupdate value of 1 shows a mandatory dialog whose back key returns through
 * SettingsActivity.backStack instead of exiting. A value of 2 always shows an optional
 * upgrade/cancel dialog, with no force flag to suppress it. Upgrading starts UpdateService with
 * the app name and URL.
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
import com.ixrivex.locker.api.sapi.AppApi;
import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.SettingsActivity;
import com.ixrivex.locker.upgread.Service.UpdateService;
import com.ixrivex.locker.util.DeviceUtil;

import java.lang.reflect.Field;

/**
 * 检查版本更新接口
 */
public class VersionUpdateCashAction extends BaseAction {
	/**
	 * Installed version code, read in onExecute and sent with the request.
	 */
	private int version_code = 0;
	/**
	 * Release channel by default; the constructor always sets the caller's value.
	 */
	int updateType = AppApi.UPDATE_TYPE_RELEASE;
	private Context context;
	private VersionUpdate result; 
	
	public VersionUpdateCashAction(int updateType , Context context){
		this.context = context;
		this.updateType = updateType;
	}

	@Override
	boolean onExecute() {
		UserApi.getInstance().initUser();
		Context context = App.getInstance().getApplicationContext();
		AppApi api = AppApi.getInstance();
		version_code = DeviceUtil.getVersionCode(context);
		result = api.versionUpdate(version_code, updateType); 
		// False when versionUpdate returned null, true otherwise.
		return (null!= result);
	}
	


	@Override
	public void updateUI() {
		
		// No download URL means no prompt at all, for either update type.
		if(result.getUrl() == null || result.getUrl().isEmpty()){
			return;
		}
		
		 if(result.getIsupdate()==1){
				final Dialog dialog = new AlertDialog.Builder(context).setTitle(String.valueOf(context.getResources().getText(R.string.Software_upgrade)))
					.setMessage("发现新版本,必须更新才能使用.").setPositiveButton("更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(context, UpdateService.class);
									intent.putExtra("app_name", context.getResources().getString(R.string.app_name));
									intent.putExtra("url", result.getUrl());
									context.startService(intent);
									// 阻止对话框在点击后关闭
									try {
										// Clears mShowing on the dialog's superclass so the close
										// that follows the button click leaves the mandatory
										// dialog showing; reflection errors are only printed.
										Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
										field.setAccessible(true);
										field.set(dialog, false);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).create();
					dialog.show();
					// Applied after show so an outside tap cannot close the mandatory prompt.
					dialog.setCanceledOnTouchOutside(false);
					
					//返回键关闭对话框并返回上一页
					dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
						   @Override
						   public boolean onKey(DialogInterface dialogInterface,int keyCode, KeyEvent event) 
						   {
							   boolean ret = false;
							   if(event.getKeyCode()==KeyEvent.KEYCODE_BACK)  
								    {								   
								   	dialog.dismiss();
								   	// Back closes the prompt and steps back through
								   	// SettingsActivity's back stack rather than exiting the app;
								   	// true consumes the key.
								   	SettingsActivity.getInstance().backStack();
								   	ret = true;
								    }  
						    return ret;
						  }});

			} 
		  
		  
		  // Checked independently of the isupdate 1 branch, and there is no flag here to skip the
		  // optional prompt.
		  if(result.getIsupdate()==2){
			  
				AlertDialog.Builder alert = new AlertDialog.Builder(context); 
				
				alert.setTitle(String.valueOf(context.getResources().getText(R.string.Software_upgrade)))
							.setMessage(String.valueOf(context.getResources().getText(R.string.Found_a_new_version_Software_upgrade)))
							.setPositiveButton(context.getResources().getText(R.string.upgrade), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(context, UpdateService.class);
									intent.putExtra("app_name", context.getResources().getString(R.string.app_name));
									intent.putExtra("url", result.getUrl());
									context.startService(intent);
								}
							}).setNegativeButton(context.getResources().getText(R.string.cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					
					alert.create().show();
			  
		  }
		  View view = LayoutInflater.from(context).inflate(R.layout.activity_settings, null);
			view.setFocusable(false);

		
	}
}
