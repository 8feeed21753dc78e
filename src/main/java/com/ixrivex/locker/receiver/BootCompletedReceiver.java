/*
 * Starts PipeService whenever a broadcast reaches it; the intent is not examined, so the action it
 * was registered for changes nothing.
 */
package com.ixrivex.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrivex.locker.service.PipeService;

/**
 * 设备启动完成receiver
 *
 */
public class BootCompletedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent in = new Intent(context, PipeService.class);
		context.startService(in);
	}
}
