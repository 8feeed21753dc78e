package com.ixrivex.locker.util;

import android.widget.Toast;

import com.ixrivex.locker.App;

public class ToastUtils {

	/**
	 * Shows a short toast with the app context; posted to the main thread.
	 */
	public static void showShort(final String msg) {
		App.handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
