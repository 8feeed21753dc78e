/*
 * isCameraOpend returns false in every case, without looking at any camera.
 */
package com.ixrivex.locker.util;

import android.os.Handler;

public class CompatibleUtil {
	private static Handler handler=new Handler();
	public static boolean isCameraOpend()
	{
		return false;
	}
}
