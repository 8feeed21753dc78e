/*
 * Starts PipeService on each broadcast. For any action other than a new outgoing call, it
 * registers a call-state listener once per process. The listener forwards the idle, ringing and
 * off-hook states to PipeService.handler as messages 11, 12 and 13.
 */
package com.ixrivex.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ixrivex.locker.service.PipeService;

public class PhoneStateReceiver extends BroadcastReceiver {
	private static String TAG = PhoneStateReceiver.class.getSimpleName();
	/**
	 * Static, so it also serves as the once-only guard: the first qualifying broadcast registers
	 * the listener, and later ones skip registration.
	 */
	private static TelephonyManager telephonyManager = null;

	/**
	 * An instance field, but only the listener of the instance that performed the first
	 * registration is ever attached.
	 */
	PhoneStateListener listener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				PipeService.handler.sendEmptyMessage(11);
				break;

			case TelephonyManager.CALL_STATE_RINGING:
				PipeService.handler.sendEmptyMessage(12);
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				PipeService.handler.sendEmptyMessage(13);
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent in = new Intent(context, PipeService.class);
		context.startService(in);

		if (intent == null) {
			return;
		}

		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) // 去电
		{
		} else {
			if (telephonyManager == null) {
				telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				telephonyManager.listen(listener,
						PhoneStateListener.LISTEN_CALL_STATE);
			}
		}

	}
}
