package com.ixrivex.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixrivex.locker.App;

/**
 * Tells the one listener when Home is pressed (close-system-dialogs with reason "homekey").
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

	private static OnHomeKeyListener onHomeKeyListener;
	private static HomeWatcherReceiver receiver;

	/**
	 * Replaces the listener. The broadcast reaches only registered receivers, so the first call
	 * registers one on the application.
	 */
	public static void setOnHomeKeyListener(OnHomeKeyListener listener) {
		onHomeKeyListener = listener;
		if (receiver == null) {
			receiver = new HomeWatcherReceiver();
			App.getInstance().registerReceiver(receiver,
					new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				&& SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))
				&& onHomeKeyListener != null) {
			onHomeKeyListener.onHomeKey();
		}
	}

	public interface OnHomeKeyListener {
		void onHomeKey();
	}
}
