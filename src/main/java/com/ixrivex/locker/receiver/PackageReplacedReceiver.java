/*
 * Starts PipeService whenever a broadcast arrives; the intent's action and data are ignored, so
 * nothing about the replaced package is read.
 */
package com.ixrivex.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrivex.locker.service.PipeService;

/**
 * 应用包替换完成的Receiver
 *
 */
public class PackageReplacedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent in = new Intent(context, PipeService.class);
		context.startService(in);
	}
}
