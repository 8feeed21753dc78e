/*
 * Handles clock alarm broadcasts. On an alert it records whether the PipeService lock screen was
 * showing and unlocks it. On a done broadcast it relocks only if that recorded state was VISIBLE.
 * Broadcasts are ignored while PipeService.getInstance() returns null.
 */
package com.ixrivex.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixrivex.locker.service.PipeService;

public class AlarmStateReceiver extends BroadcastReceiver {

	public final static String ALARM_ALERT_ACTION = "com.android.deskclock.ALARM_ALERT";
	public final static String ALARM_DONE_ACTION = "com.android.deskclock.ALARM_DONE";
	/**
	 * Static, so isAlarming() reports the state to callers without a receiver instance; an alert
	 * sets it and a done broadcast clears it.
	 */
	private static boolean alarming = false;

	private int lastVisibility = -1;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent == null) {
			return;
		}

		PipeService pipe = PipeService.getInstance();
		if (pipe == null) {
			return;
		}

		if (ALARM_ALERT_ACTION.equalsIgnoreCase(intent.getAction())) {
			alarming = true;
			// Only the first alert since the last done broadcast is recorded. A repeated alert
			// after the unlock therefore cannot overwrite a saved VISIBLE with the hidden state.
			if (lastVisibility == -1) {
				lastVisibility = pipe.getScreenLockVisibility();
			}
			if (pipe != null) {
				pipe.screenUnlock();
			}
		} else if (ALARM_DONE_ACTION.equalsIgnoreCase(intent.getAction())) {
			alarming = false;
			// Relock only if the lock screen was visible when the alarm began; either way the
			// saved state goes back to -1 for the next alarm.
			if (lastVisibility == View.VISIBLE) {
				pipe.screenLock();
			}
			lastVisibility = -1;

		}
	}

	public static boolean isAlarming() {
		return alarming;
	}

}
