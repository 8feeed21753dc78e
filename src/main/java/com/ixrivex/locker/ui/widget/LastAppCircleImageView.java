/*
 * Draws its image clipped to a rectangle with rounded corners, by clipping the canvas before the
 * normal ImageView drawing runs. The corner radius comes from a dimension resource.
 */
package com.ixrivex.locker.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixrivex.locker.reader.R;

@SuppressLint("DrawAllocation")
public class LastAppCircleImageView extends ImageView {

	private float radius = 0.0f;

	public LastAppCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotDraw(false);
		// getDimension resolves the resource to pixels once, at construction.
		radius = context.getResources().getDimension(R.dimen.last_app_image_radius);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on each draw, so the clip follows any size change.
		Path clipPath=new Path();
		int w=this.getMeasuredWidth();
		int h=this.getHeight();
		clipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
		// The clip must be set before super.onDraw, or the image is drawn with square corners.
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
