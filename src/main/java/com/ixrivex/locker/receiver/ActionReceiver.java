/*
 * Starts PipeService for every broadcast it receives; the intent's action and extras are never
 * read, so all broadcasts act alike.
 */
package com.ixrivex.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrivex.locker.service.PipeService;

public class ActionReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent in = new Intent(context, PipeService.class);
		context.startService(in);
	}
}
