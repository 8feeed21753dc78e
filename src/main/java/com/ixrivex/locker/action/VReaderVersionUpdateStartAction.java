/*
 * Checks the server for a newer app build and then prompts the user to upgrade. onExecute
 * registers the user, reads the installed version code and stores the server reply in result.
 * updateUI reads that field, so it must run after onExecute. An isupdate value of 1 gives a
 * mandatory dialog: tapping outside cannot close it, and the back key exits through
 * VReaderSettingActivity. A value of 2 gives an optional upgrade/cancel dialog unless forceUpdate
 * is set. Either upgrade button passes the app name and download URL to UpdateService.
 */
package com.ixrivex.locker.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.domain.VersionUpdate;
import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.api.sapi.VReaderVersionApi;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.VReaderSettingActivity;
import com.ixrivex.locker.upgread.Service.UpdateService;
import com.ixrivex.locker.util.DeviceUtil;

import java.lang.reflect.Field;

/**
 * 检查版本更新接口
 */
public class VReaderVersionUpdateStartAction extends BaseAction {
	/**
	 * Installed version code, filled in by onExecute and sent to the server as the current
	 * version.
	 */
	private int version_code = 0;
	/**
	 * Defaults to the release channel; the constructor always replaces it with the caller's value.
	 */
	int updateType = VReaderVersionApi.UPDATE_TYPE_RELEASE;
	/**
	 * Caller's context, used for dialogs, resources and starting UpdateService; onExecute looks up
	 * the version through the application context instead.
	 */
	private Context context;
	private VersionUpdate result; 
	/**
	 * When true, the optional (isupdate 2) prompt is skipped; the mandatory (isupdate 1) prompt is
	 * unaffected.
	 */
	private boolean forceUpdate = false;
	
	public VReaderVersionUpdateStartAction(int updateType , Context context){
		this.context = context;
		this.updateType = updateType;
	}

	@Override
	boolean onExecute() {
		UserApi.getInstance().initUser();
		Context context = App.getInstance().getApplicationContext();
		VReaderVersionApi api = VReaderVersionApi.getInstance();
		version_code = DeviceUtil.getVersionCode(context);
		result = api.versionUpdate(version_code, updateType); 
		// Reports success even when versionUpdate gave no reply, which is why updateUI checks
		// result for null itself.
		return true;
	}
	


	@Override
	public void updateUI() {
		// No prompt appears without a non-empty download URL, whatever isupdate says.
		if(result!=null&&result.getUrl()!=null&&!result.getUrl().isEmpty()){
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
									Log.e("lhy", String.valueOf(result.getUrl()));
									// 阻止对话框在点击后关闭
									try {
										// Clears the mShowing flag declared on the dialog's
										// superclass so that the close following a button click
										// leaves the dialog on screen; any reflection failure is
										// only printed.
										Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
										field.setAccessible(true);
										field.set(dialog, false);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).create();
					dialog.show();
					// Applied after show, so a tap outside the window cannot close the mandatory
					// prompt.
					dialog.setCanceledOnTouchOutside(false);
					
					//返回键关闭对话框并退出
					dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
						   @Override
						   public boolean onKey(DialogInterface dialogInterface,int keyCode, KeyEvent event) 
						   {
							   boolean ret = false;
							   if(event.getKeyCode()==KeyEvent.KEYCODE_BACK)  
								    {
								   dialog.dismiss();
								   // Back closes the dialog and exits through
								   // VReaderSettingActivity, so the user cannot stay in the app
								   // without updating; returning true consumes the key.
								   VReaderSettingActivity.getInstance().exit();
								   ret = true;
								   
								    }  
						    return ret;
						  }});

			} 
		  
		  
		  // Tested separately from the mandatory branch; with isupdate 2 and forceUpdate false,
		  // the user may upgrade or simply cancel.
		  if(result.getIsupdate()==2 && !forceUpdate){
			  
				AlertDialog.Builder alert = new AlertDialog.Builder(context); 
				
				alert.setTitle(String.valueOf(context.getResources().getText(R.string.Software_upgrade)))
							.setMessage(String.valueOf(context.getResources().getText(R.string.Found_a_new_version_Software_upgrade)))
							.setPositiveButton(String.valueOf(context.getResources().getText(R.string.upgrade)), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(context, UpdateService.class);
									intent.putExtra("app_name", context.getResources().getString(R.string.app_name));
									intent.putExtra("url", result.getUrl());
									context.startService(intent);

								}
							}).setNegativeButton(String.valueOf(context.getResources().getText(R.string.cancel)), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					
					alert.create().show();
			  
		  }
		  View view = LayoutInflater.from(context).inflate(R.layout.activity_settings, null);
		  if(view != null){
				view.setFocusable(false);
			  }
		}
		
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	/**
	 * Must be called before updateUI to take effect, and only suppresses the optional prompt.
	 */
	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
