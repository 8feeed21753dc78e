package com.ixrivex.locker.ui.v4;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 类描述:三屏的中间布局.
 * 
 */
public class V4SecondLockerLayout extends LinearLayout {

	/**
	 * 为 false 时忽略 setVisibility 调用
	 */
	private static boolean visibilityOn = true;

	/**
	 * Instantiates a new v4 second locker layout.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public V4SecondLockerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * 设置 visibility on.
	 * 
	 * @param vOn
	 *            the new visibility on
	 */
	public static void setVisibilityOn(boolean vOn) {
		visibilityOn = vOn;
	}

	/**
	 * 设置 visibility.
	 * 
	 * @param visibility
	 *            the new visibility
	 */
	@Override
	public void setVisibility(int visibility) {
		// visibilityOn is static, so turning it off freezes visibility changes on every instance
		// until it is set back on.
		if (visibilityOn) {
			super.setVisibility(visibility);
		}
	}

}
