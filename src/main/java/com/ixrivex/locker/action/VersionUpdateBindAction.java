/*
 * Checks the server for a newer build and shows the result in a custom dialog built from
 * versionupdate_confirm_dialog. onExecute stores the reply in result. updateUI must run after it.
 * With no reply and isToast true, updateUI only shows a "latest version" toast. With a reply, the
 * dialog shows the version number and description. For isupdate 1 it offers a single update
 * button, and for isupdate 2 it offers OK and cancel. Both download buttons start UpdateService
 * with the app name and URL. Screen metrics and toasts come from SlideMenuActivity's singleton.
 */
package com.ixrivex.locker.action;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.domain.VersionUpdate;
import com.ixrivex.locker.api.sapi.AppApi;
import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.SlideMenuActivity;
import com.ixrivex.locker.upgread.Service.UpdateService;
import com.ixrivex.locker.util.DeviceUtil;

/**
 * 检查版本更新接口
 */
public class VersionUpdateBindAction extends BaseAction {
	private int version_code = 0;
	int updateType = AppApi.UPDATE_TYPE_RELEASE;
	private Context context;
	/**
	 * Server reply from onExecute; null means no reply, and updateUI treats that as "no newer
	 * version".
	 */
	private VersionUpdate result =null;
	/**
	 * True when the user asked for the check, so a toast is shown on no update and the mandatory
	 * dialog stays cancelable.
	 */
	private boolean isToast ;
	/**
	 * Kept as a field so the button listeners can dismiss the dialog created in updateUI.
	 */
	private Dialog dialog;
    private TextView new_version_number,version_dialog_content;
	private Button version_dialog_update,version_dialog_cancel,version_dialog_ok;
	public VersionUpdateBindAction(int updateType , Context context,boolean isToast){
		this.context = context;
		this.updateType = updateType;
		this.isToast = isToast;
	}

	@Override
	boolean onExecute() {
		UserApi.getInstance().initUser();
		Context context = App.getInstance().getApplicationContext();
		AppApi api = AppApi.getInstance();
		version_code = DeviceUtil.getVersionCode(context);
		result = api.versionUpdate(version_code, updateType); 
		// Always returns true, so updateUI also runs when there is no reply and can show the
		// toast.
		return true;
	}
	

	@Override
	public void updateUI() {

	    // With no reply and isToast false, neither branch runs and nothing is shown.
	    if(null==result&&isToast==true){
	    	SlideMenuActivity.getInstance().showTopToast(context.getResources().getString(R.string.The_latest_version_is_currently));

	    }else if(null!=result){
		dialog = new Dialog(context);
	

		// Must precede setContentView, because window features cannot be requested once content is
		// set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//不能退出
		if(!isToast && result.getIsupdate()==1){
			// An automatic check with a mandatory update makes the dialog non-cancelable, so back
			// and outside taps are ignored.
			dialog.setCancelable(false); 
		}
		dialog.setContentView(R.layout.versionupdate_confirm_dialog);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		//设置宽高
		DisplayMetrics metric = new DisplayMetrics();
		SlideMenuActivity.getInstance().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;  // 屏幕宽度（像素）
		// Width is the screen width minus 50 pixels; for example, a 1080-pixel screen gives a
		// 1030-pixel dialog, with height fitted to content.
		dialogWindow.setLayout(width-50, LayoutParams.WRAP_CONTENT);
		//设置背景色
		dialogWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.pipe_background));
	

		new_version_number = (TextView) dialog.findViewById(R.id.new_version_number);
		new_version_number.setText(result.getVersion());

		version_dialog_content = (TextView) dialog.findViewById(R.id.version_dialog_content);
		version_dialog_content.setText(result.getUpdate_desc());

		version_dialog_update = (Button) dialog.findViewById(R.id.version_dialog_update);
		version_dialog_ok = (Button)dialog.findViewById(R.id.version_dialog_ok);
		version_dialog_cancel = (Button) dialog.findViewById(R.id.version_dialog_cancel);
        
		// Mandatory updates show only the update button; optional ones show OK and cancel. For any
		// other isupdate value, the layout's own visibility settings are used.
		if(result.getIsupdate()==1){
        version_dialog_update.setVisibility(View.VISIBLE);
        version_dialog_ok.setVisibility(View.GONE);
        version_dialog_cancel.setVisibility(View.GONE);
		}else if(result.getIsupdate()==2){
			version_dialog_update.setVisibility(View.GONE);
			 version_dialog_ok.setVisibility(View.VISIBLE);
		     version_dialog_cancel.setVisibility(View.VISIBLE);
		}
		
	
		//确定按钮
		version_dialog_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SlideMenuActivity.getInstance().showTopToast(context.getResources().getString(R.string.Download));
				LayoutInflater.from(context).inflate(R.layout.versionupdate, null);
				Intent intent = new Intent(context, UpdateService.class);
				intent.putExtra("app_name", 
						  context.getResources().getString(R.string.app_name));
				intent.putExtra("url", result.getUrl());
				context.startService(intent);
				intent.getStringExtra("progressBar");
			}
		});
		
		version_dialog_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SlideMenuActivity.getInstance().showTopToast(context.getResources().getString(R.string.Download));
				LayoutInflater.from(context).inflate(R.layout.versionupdate, null);
				Intent intent = new Intent(context, UpdateService.class);
				intent.putExtra("app_name", 
						  context.getResources().getString(R.string.app_name));
				intent.putExtra("url", result.getUrl());
				context.startService(intent);
				intent.getStringExtra("progressBar");
				// Unlike the update button, OK closes the dialog after starting the download.
				dialog.dismiss();
			}
		});
		//取消按钮
		version_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
 
		dialog.show();
	    }

		     
	}
}
