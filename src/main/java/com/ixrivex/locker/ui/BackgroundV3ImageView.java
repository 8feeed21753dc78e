/*
 * An ImageView with zero padding that scales its image with CENTER_CROP, filling the view and
 * cropping whatever overflows.
 */
package com.ixrivex.locker.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("DrawAllocation")
public class BackgroundV3ImageView extends ImageView {
	private Paint paint = new Paint();
	private static int distHeight = 0;
	public BackgroundV3ImageView(Context context) {
		this(context, null);
	}

	public BackgroundV3ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//设置 统一边距
		this.setPadding(0, 0, 0, 0);
		this.setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		// Exceptions thrown while ImageView draws are printed instead of propagating out of the
		// draw pass.
		try {
			super.onDraw(canvas);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
