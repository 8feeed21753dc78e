/*
 * Starts PipeService once when an instance is constructed, through App's application context, and
 * again on every broadcast. Merely creating the receiver therefore requests the service.
 */
package com.ixrivex.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrivex.locker.App;
import com.ixrivex.locker.service.PipeService;

public class SystemSettingsReceiver extends BroadcastReceiver {

	public SystemSettingsReceiver() {
		App app = App.getInstance();
		Context context = app.getApplicationContext();
		Intent in = new Intent(context, PipeService.class);
		context.startService(in);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent in = new Intent(context, PipeService.class);
		context.startService(in);

	}
}
