/*
 * Sorts the device into TYPE_XIAOMI or TYPE_OTHER by searching the lowercased Build.MODEL and
 * Build.BRAND for two fixed substrings. Both values are logged on every call.
 */
package com.ixrivex.locker.util;

import android.os.Build;
import android.util.Log;

public class DeviceDectet {

	public static final int TYPE_XIAOMI = 1;

	public static final int TYPE_OTHER = 100;

	public static int dectet() {
		String model = Build.MODEL;
		String brand = Build.BRAND;
		// Lowercasing both values makes the substring match case-insensitive.
		model = model.toLowerCase();
		brand = brand.toLowerCase();
		Log.e("test", "dectet: " + model + ", " + brand);
		// 小米
		if (model.indexOf("xiaomi") >= 0 || model.indexOf("miui") >= 0
				|| brand.indexOf("xiaomi") >= 0
				|| brand.indexOf("miui") >= 0) {
			return TYPE_XIAOMI;
		}
		return TYPE_OTHER;
	}

	/**
	 * Nothing is cached: each call reads Build again and writes another log line.
	 */
	public static boolean isXiaomi() {
		return dectet() == TYPE_XIAOMI;
	}

}
