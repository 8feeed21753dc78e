/*
 * Logs at error level only when both tag and message are non-null; otherwise returns 0.
 */
package com.ixrivex.locker.util;

import android.util.Log;

public class Logger {
	public static int e(final String tag, final String msg) {
		return ((msg != null) && (tag != null)) ? Log.e(tag, msg) : 0;
	}
}
