package com.ixrivex.locker.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Returns a blurred copy; the source bitmap is left as it is.
 */
public class BlurUtil {

	public static Bitmap fastblur(Context context, Bitmap bitmap, int radius) {
		return StackBlurUtil.fastblur(bitmap, radius);
	}
}
