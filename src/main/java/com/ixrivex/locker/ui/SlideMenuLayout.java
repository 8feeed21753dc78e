/*
 * A RelativeLayout that inflates slide_main into itself and stores an integer offset. dispatchDraw
 * only draws the children as usual.
 */
package com.ixrivex.locker.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ixrivex.locker.reader.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SlideMenuLayout extends RelativeLayout {
	LinearGradient shader;
	private Paint paint = new Paint();
	private Resources res;
	private int offset = 0;
	private int startColor, endColor;
	int shadowWidth = 30;
	public SlideMenuLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.slide_main, this);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
	}
	
	public int getOffset() {
		return offset;
	}
	
	/**
	 * Every change calls invalidate so that a redraw follows; getOffset returns the last value
	 * set, starting from 0.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
		this.invalidate();
	}
}
