package com.ixrivex.locker.util;

/**
 * Single-argument error log; hands on to Logger with a fixed tag.
 */
public class LogUtil {
	private static final String TAG = "LogUtil";

	public static void e(String msg) {
		Logger.e(TAG, msg);
	}
}
