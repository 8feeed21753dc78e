/*
 * Each broadcast delivered here only triggers a start of PipeService; any data the intent carries
 * is not read.
 */
package com.ixrivex.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrivex.locker.service.PipeService;

/**
 * 下载进度变化的receiver
 */
public class DownloadStatusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent in = new Intent(context, PipeService.class);
		context.startService(in);
	}

}
