package com.ixrivex.locker.ui.effect;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages shrink and fade as they move away from the centre.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View page, float position) {
		// position is -1..1 while a page is partly on screen, 0 when centred.
		float offset = Math.min(Math.abs(position), 1f);
		float scale = 1f - (1f - MIN_SCALE) * offset;
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
	}
}
