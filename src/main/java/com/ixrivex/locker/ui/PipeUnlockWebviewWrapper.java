/*
 * Clips its children to a rounded rectangle whose corner radius comes from the
 * pipe_unlock_webview_round dimension.
 */
package com.ixrivex.locker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixrivex.locker.reader.R;

/**
 * 解锁Webview包装层
 * 
 */
public class PipeUnlockWebviewWrapper extends LinearLayout {

	private Paint paint = new Paint();
	private PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(
			0, Paint.FILTER_BITMAP_FLAG);

	private float pipe_unlock_webview_round = 0;

	public PipeUnlockWebviewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
		pipe_unlock_webview_round = context.getResources().getDimension(
				R.dimen.pipe_unlock_webview_round);
	}

	protected void dispatchDraw(Canvas canvas) {
		// Turns on bitmap filtering for everything drawn on this canvas, smoothing scaled bitmaps.
		canvas.setDrawFilter(paintFlagsDrawFilter);

		int w = getMeasuredWidth();
		int h = getMeasuredHeight();

		RectF rect = new RectF(0, 0, w, h);
		Path path = new Path();
		path.addRoundRect(rect, pipe_unlock_webview_round,
				pipe_unlock_webview_round, Path.Direction.CW);
		// The clip is set before super.dispatchDraw, so each child is drawn only inside the
		// rounded rectangle. Measured width and height are used, so the clip follows the last
		// measure.
		canvas.clipPath(path, Region.Op.INTERSECT);
		super.dispatchDraw(canvas);
	}

}
