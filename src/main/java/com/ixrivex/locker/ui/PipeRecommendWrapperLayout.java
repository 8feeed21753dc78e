/*
 * A clickable layout that claims every touch for itself, so its children never receive touch
 * events.
 */
package com.ixrivex.locker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 推荐包装层
 * 
 */
public class PipeRecommendWrapperLayout extends RelativeLayout {

	public PipeRecommendWrapperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	private OnTouchListener touchListener;

	/**
	 * Always true, so every event goes to this layout's own onTouchEvent.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		return true;
	}

}
