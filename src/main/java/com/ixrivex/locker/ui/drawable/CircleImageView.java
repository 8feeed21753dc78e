package com.ixrivex.locker.ui.drawable;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar view; the circle clip is the widget one's.
 */
public class CircleImageView extends com.ixrivex.locker.ui.widget.CircleImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
