/*
 * When this app is enabled as a device administrator, PipeService is started; the other
 * device-admin callbacks keep their default behavior.
 */
package com.ixrivex.locker.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrivex.locker.service.PipeService;

public class ScreenLockDeviceAdminReceiver extends DeviceAdminReceiver {
	@Override
	public void onEnabled(Context context, Intent intent) {
		Intent in = new Intent(context, PipeService.class);
		context.startService(in);
	}
}
