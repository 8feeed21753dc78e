/*
 * Forwards screen-on and screen-off broadcasts to PipeService.handler as messages 1 and 2. Unlike
 * the other receivers it does not start PipeService, so it depends on that static handler already
 * existing.
 */
package com.ixrivex.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrivex.locker.service.PipeService;

public class ScreenReceiver extends BroadcastReceiver {

	private static String TAG = ScreenReceiver.class.getSimpleName();

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (intent != null) {
			if (intent != null
					&& Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				PipeService.handler.sendEmptyMessage(1);
			} else if (intent != null
					&& Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				PipeService.handler.sendEmptyMessage(2);
			}
		}
	}

	private void disableKeyguard(Context context) {
	}
}
