package com.ixrivex.locker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Title bar of the current page; SlideMenuActivity refreshes it when the back stack changes.
 */
public class SlidingTitlebar extends RelativeLayout {

	public SlidingTitlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void flushView() {
		invalidate();
	}
}
