package com.ixrivex.locker.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixrivex.locker.action.ImageViewLoaderAction;

import java.net.URL;

/**
 * ImageView clipped to the largest circle that fits the view.
 */
@SuppressLint("DrawAllocation")
public class CircleImageView extends ImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotDraw(false);
	}

	/**
	 * Loads the image at url off the UI thread and shows it here.
	 */
	public void setImageUrl(URL url) {
		new ImageViewLoaderAction(this, url).start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path clipPath = new Path();
		float w = getWidth();
		float h = getHeight();
		clipPath.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
