/*
 * Checks the server for a newer build through AppApi and prompts for an upgrade. onExecute stores
 * the reply in result and reports whether one arrived. updateUI reads that stored reply and
 * returns early when there is no download URL. An isupdate value of 1 shows a mandatory dialog
 * whose back key exits through SlideMenuActivity. A value of 2 shows an optional upgrade/cancel
 * dialog unless forceUpdate is set. Upgrading starts UpdateService with the app name and URL.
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
import com.ixrivex.locker.ui.SlideMenuActivity;
import com.ixrivex.locker.upgread.Service.UpdateService;
import com.ixrivex.locker.util.DeviceUtil;

import java.lang.reflect.Field;

/**
 * 检查版本更新接口
 */
public class VersionUpdateAction extends BaseAction {
	/**
	 * Installed version code read in onExecute and sent as the client's current version.
	 */
	private int version_code = 0;
	/**
	 * Release channel by default; always overwritten by the constructor argument.
	 */
	int updateType = AppApi.UPDATE_TYPE_RELEASE;
	private Context context;
	private VersionUpdate result; 
	/**
	 * When true, suppresses the optional (isupdate 2) prompt; the mandatory prompt still appears.
	 */
	private boolean forceUpdate = false;
	
	public VersionUpdateAction(int updateType , Context context){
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

		// Returns false when the server gave no reply, and true otherwise.
		return (null!=result);
	}
	


	@Override
	public void updateUI() {
		// A null or empty URL means there is nothing to download, so no prompt is shown for either
		// update type.
		if(result.getUrl() == null || result.getUrl().isEmpty()){
			return ;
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
										// Sets the mShowing field on the dialog's superclass to
										// false so the close triggered by the button click leaves
										// the mandatory dialog visible; failures are printed and
										// ignored.
										Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
										field.setAccessible(true);
										field.set(dialog, false);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).create();
					dialog.show();
					// Called after show, so tapping outside cannot close the mandatory prompt.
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
								   // Back dismisses the prompt and exits through SlideMenuActivity
								   // rather than letting the user continue on the old build; true
								   // marks the key as handled.
								   SlideMenuActivity.getInstance().exit();
								   ret = true;
									}  
						    return ret;
						  }});

			} 
		  
		  
		  // Independent of the branch above; for isupdate 2 it runs only while forceUpdate is
		  // false.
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
					
					// The cancel button only dismisses the dialog, and no upgrade is started.
					alert.create().show();
			  
		  }
		  View view = LayoutInflater.from(context).inflate(R.layout.activity_settings, null);
		  if(view != null){
				view.setFocusable(false);
			  }
		
	}


	public boolean isForceUpdate() {
		return forceUpdate;
	}

	/**
	 * Set before updateUI runs; it has no effect on the isupdate 1 path.
	 */
	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
