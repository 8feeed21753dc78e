/*
 * Asks the server whether a newer build exists for the running version code and update type. When
 * the result carries a download URL, the action binds AppUpdateService with that URL as the intent
 * data. When the result has no URL, updateUI shows a top toast saying the current version is the
 * latest.
 */
package com.ixrivex.locker.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.domain.VersionUpdate;
import com.ixrivex.locker.api.sapi.AppApi;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.AppUpdateService;
import com.ixrivex.locker.ui.SlideMenuActivity;
import com.ixrivex.locker.util.DeviceUtil;

public class AppUpdateAction extends BaseAction {
	Context ctx;
	private String fileName = "pipe.apk";
	private VersionUpdate result;
	int updateType = AppApi.UPDATE_TYPE_RELEASE;
	
	public AppUpdateAction(int updateType) {
		super();
		this.updateType = updateType;
	}

	@Override
	boolean onExecute() {
		ctx = App.getInstance().getApplicationContext();
		AppApi appApi = AppApi.getInstance();
		int version_code = DeviceUtil.getVersionCode(ctx);
		result = appApi.versionUpdate(version_code,updateType);
		if(result != null && result.getUrl() != null && !result.getUrl().isEmpty()){
			Intent intent = new Intent(ctx, AppUpdateService.class);
			intent.setData(Uri.parse(result.getUrl()));
			// BIND_AUTO_CREATE creates the service if it is not running. The connection callbacks
			// are empty, so the binding serves only to bring the service up.
			ctx.bindService(intent,new AppUpdateServiceConnection(), Context.BIND_AUTO_CREATE);
		}
		return true;
	}

	@Override
	public void updateUI() {
		 // A null result shows nothing, so a failed check stays silent.
		 if(result != null && (result.getUrl() == null || result.getUrl().isEmpty())) {
		 	   Context context = App.getInstance().getApplicationContext();
		 	   SlideMenuActivity.getInstance().showTopToast(context.getResources().getText(R.string.The_latest_version_is_currently).toString());	
		 }
	}
	
	class AppUpdateServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
	}

}
