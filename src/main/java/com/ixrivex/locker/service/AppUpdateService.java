package com.ixrivex.locker.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.upgread.Service.UpdateService;

/**
 * Bound with the APK URL as intent data; hands the download on to UpdateService.
 */
public class AppUpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		Uri uri = intent.getData();
		if (uri != null) {
			Intent update = new Intent(this, UpdateService.class);
			update.putExtra("app_name", getResources().getString(R.string.app_name));
			update.putExtra("url", uri.toString());
			startService(update);
		}
		return null;
	}
}
