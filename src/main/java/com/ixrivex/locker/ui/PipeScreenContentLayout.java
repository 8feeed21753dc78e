/*
 * Turns vertical drags over the content into expand callbacks. dispatchTouchEvent measures the raw
 * Y distance from the down point, reports downward movement while dragging, and reports a final
 * distance on release or a cancel. It still passes every event to the children.
 */
package com.ixrivex.locker.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 屏幕拉抬内容层
 * 
 */
@SuppressLint("ClickableViewAccessibility")
public class PipeScreenContentLayout extends RelativeLayout implements
		View.OnTouchListener {

	private volatile PointF downPoint = new PointF();

	public PipeScreenContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnTouchListener(this);
	}

	public interface OnExpandListener {
		public void onExpand(float distance);

		public void onMaxExpand(float distance);

		public void onCancel();
	}

	private OnExpandListener onExpandListener;

	public OnExpandListener getOnExpandListener() {
		return onExpandListener;
	}

	public void setOnExpandListener(OnExpandListener onExpandListener) {
		this.onExpandListener = onExpandListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN returns true, which keeps the rest of the gesture coming here; the
		// children's result is ignored.
		boolean result = false;

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: // 触屏按下
			downPoint.set(ev.getRawX(), ev.getRawY());
			result = true;
			break;
		case MotionEvent.ACTION_UP:
			// Down at raw y 200 and up at 350 reports 150; an upward finish reports 0.
			float distanceY = ev.getRawY() - downPoint.y;
			if (distanceY >= 0 && onExpandListener != null) {
				onExpandListener.onMaxExpand(distanceY);
			} else {
				if (onExpandListener != null) {
					onExpandListener.onMaxExpand(0);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL: // 触屏取消
			if (onExpandListener != null) {
				onExpandListener.onCancel();
			}
			break;
		case MotionEvent.ACTION_MOVE: // 触屏移动
			float distanceY2 = ev.getRawY() - downPoint.y;
			// Upward drags send no onExpand.
			if (distanceY2 >= 0 && onExpandListener != null) {
				onExpandListener.onExpand(distanceY2);
			}
			break;
		}
		super.dispatchTouchEvent(ev);
		return result;
	}

	/**
	 * Returning false lets clicks and the layout's own onTouchEvent run as usual.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
