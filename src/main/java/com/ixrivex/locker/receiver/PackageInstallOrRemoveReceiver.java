/*
 * Starts PipeService for every broadcast. On a package removal that is not part of an update, it
 * takes the package name from the intent data and removes it from the launcher packages held by
 * AppStoreService.
 */
package com.ixrivex.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrivex.locker.api.service.AppStoreService;
import com.ixrivex.locker.service.PipeService;

/**
 * 应用包管理的receiver
 *
 */
public class PackageInstallOrRemoveReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent in = new Intent(context, PipeService.class);
		context.startService(in);

		if (intent != null) {
			String action = intent.getAction();
			// An update sends removed with EXTRA_REPLACING; the app stays installed.
			if (Intent.ACTION_PACKAGE_REMOVED.equals(action)
					&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
					&& intent.getData() != null) {
				// The data URI has the form package:name, so the scheme-specific part is the bare
				// package name, e.g. com.example.app.
				String packageName = intent.getData().getSchemeSpecificPart();
				AppStoreService.getInstance().removeLauncherPackage(packageName);
			}
		}
	}
}
