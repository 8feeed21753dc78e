package com.ixrivex.locker.util;

import android.graphics.Bitmap;

public class StackBlurUtil {

	/**
	 * Returns a blurred ARGB_8888 copy of source; the source is left as it is. Three box passes in
	 * each direction approach a Gaussian blur of the given radius.
	 */
	public static Bitmap fastblur(Bitmap source, int radius) {
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pix, tmp, w, h, radius, 1, w);
			boxBlur(tmp, pix, h, w, radius, w, 1);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Blurs `lines` lines of `len` pixels; pixel i of line l is at l * lineStep + i * step.
	 * Edge pixels are repeated beyond the ends.
	 */
	private static void boxBlur(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
		int div = 2 * r + 1;
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			int a = 0, red = 0, g = 0, b = 0;
			for (int i = -r; i <= r; i++) {
				int p = src[base + Math.min(Math.max(i, 0), len - 1) * step];
				a += p >>> 24;
				red += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				dst[base + i * step] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div);
				int in = src[base + Math.min(i + r + 1, len - 1) * step];
				int out = src[base + Math.max(i - r, 0) * step];
				a += (in >>> 24) - (out >>> 24);
				red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}
}
