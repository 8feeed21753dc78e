/*
 * Shows a background bitmap scaled to the view height and slowly pans across its extra width with
 * a Scroller driven from computeScroll. loadBitmap swaps in a new image, stops any pan and hands
 * the old bitmap to a Timer that recycles it later. onDraw and the recycler lock the view and then
 * the bitmap in the same order. The pan can be paused with its position kept in scrolledX, resumed
 * from there, or finished. onScreen pauses or resumes it with the screen state, and a listener
 * hears of new backgrounds and of the pan's end.
 */
package com.ixrivex.locker.ui.v4;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Scroller;

import com.ixrivex.locker.reader.R;

import java.util.Timer;
import java.util.TimerTask;

public class V4BackgroundImageView extends ImageView {

	public interface OnBackgroundListener {
		/** 界面切换完毕后回调 */
		public void onBackgroundChanged(Bitmap bitmap);

		public void onAnimatorPause();

		public void onAnimatorStart();

		/** End触发 */
		public void onAnimatorEnd();
	}

	/**
	 * This runs on the Timer thread recycleDelay after scheduling, taking the view lock before the
	 * bitmap lock, as onDraw does.
	 */
	class BitmapRecycler extends TimerTask {

		private Bitmap bitmap;

		public BitmapRecycler(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		public void run() {
			if (bitmap != null) {
				synchronized (V4BackgroundImageView.this) {
					synchronized (bitmap) {
						if (!bitmap.isRecycled()) {
							try {
								bitmap.recycle();
								bitmap = null;
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}
	}

	private OnBackgroundListener onBackgroundListener;

	private ValueAnimator translateAnimator;
	/**
	 * Mirrors the scroller's current x for callers of getMatirxTranslactionX.
	 */
	private float matrixTranslationX = 0;
	/**
	 * Read as pixels per second, since durations are computed as distance / speed * 1000
	 * milliseconds.
	 */
	private float animatorSpeed = 0;
	private int layoutWidth = 0;
	private int layoutHeight = 0;
	private volatile Bitmap currentBitmap;

	private Paint paint = new Paint();

	Timer timer = new Timer();
	long recycleDelay = 3000;

	/** 当前位置 */
	private volatile int scrolledX = -1;
	private volatile Scroller scroller;

	private boolean screenOn = true;

	public V4BackgroundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setDrawingCacheQuality(ImageView.DRAWING_CACHE_QUALITY_LOW);
		animatorSpeed = context.getResources().getDimension(R.dimen.v4_background_image_speed);
		paint.setAntiAlias(false);
		setLayerType(View.LAYER_TYPE_HARDWARE, paint);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if (currentBitmap == null) {
			super.onDraw(canvas);
		} else {
			synchronized (currentBitmap) {
				super.onDraw(canvas);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		layoutWidth = this.getMeasuredWidth();
		layoutHeight = this.getMeasuredHeight();
	}

	@Override
	public void requestLayout() {
		// Layout requests pass up only while a size is still unknown, so image swaps after the
		// first layout do not re-layout the parent.
		if (layoutHeight == 0 || layoutWidth == 0) {
			super.requestLayout();
		}
	}

	@Override
	public void computeScroll() {
		// Each frame scrolls to the scroller's x and posts another invalidate; reaching the final
		// x finishes the pan and reports onAnimatorEnd.
		if (scroller != null && scroller.computeScrollOffset()) {
			int currX = scroller.getCurrX();
			matrixTranslationX = currX;
			scrollTo(currX, scroller.getCurrY());
			postInvalidate();
			if (currX == scroller.getFinalX()) {
				finishTranslateAnimator();
				if (onBackgroundListener != null) {
					onBackgroundListener.onAnimatorEnd();
				}
			}
		}
		super.computeScroll();
	}

	public synchronized void loadBitmap(Bitmap src) {
		if (src == null) {
			return;
		}
		// Before the first layout the bitmap is ignored, because scaling needs the view height.
		if (layoutHeight == 0) {
			return;
		}
		Bitmap scaleBitmap = createScaledBitmap(src);
		finishTranslateAnimator();
		this.scrollTo(0, 0);
		matrixTranslationX = 0;
		if (getDrawable() != null) {
			try {
				getDrawable().setCallback(null);
			} catch (Exception e) {
			}
		}
		this.setImageBitmap(null);
		if (currentBitmap != null) {
			// The old bitmap is recycled on the timer thread 3000 ms later rather than here.
			timer.schedule(new BitmapRecycler(currentBitmap), recycleDelay);
		}
		this.setImageBitmap(scaleBitmap);
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.v4_background_in);
		this.startAnimation(anim);
		currentBitmap = scaleBitmap;
		if (this.onBackgroundListener != null) {
			// The listener is called on a new thread and reads currentBitmap when it runs, not
			// when it is started.
			new Thread() {
				@Override
				public void run() {
					onBackgroundListener.onBackgroundChanged(currentBitmap);
				}
			}.start();
		}
	}

	/**
	 * 缩放图片
	 */
	private Bitmap createScaledBitmap(Bitmap src) {
		Bitmap newBitmap = null;
		if (src != null && layoutHeight > 0) {
			int drawWidth = src.getWidth();
			int drawHeight = src.getHeight();
			// The image is scaled to fill the height; for example, a 1000 by 800 source in a view
			// 1600 high becomes 2000 by 1600.
			float scale = layoutHeight / (float) drawHeight;
			int newWidth = (int) (drawWidth * scale);
			int newHeight = (int) (drawHeight * scale);
			try {
				newBitmap = Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return newBitmap;
	}

	/** 开启动画 */
	public synchronized void startTranslateAnimator() {
		// The pan is started on the UI thread through the view's handler, and any exception there
		// is swallowed.
		this.getHandler().post(new Runnable() {

			@Override
			public void run() {
				try {
					startUITranslateAnimator();
				} catch (Exception e) {
				}
			}
		});

	}

	private synchronized void startUITranslateAnimator() {
		if (!screenOn) {
			return;
		}
		if (getDrawable() == null) {
			return;
		}
		// A pan still in progress is left running rather than restarted.
		if (scroller != null && !scroller.isFinished()) {
			return;
		}
		if (scroller != null) {
			scroller.forceFinished(true);
			scroller = null;
		}
		scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
		if (scrolledX != -1) {
			// 从上次停止的地方开始动画
			int translateWidth = getDrawable().getIntrinsicWidth() - getMeasuredWidth();
			translateWidth -= scrolledX;
			int duration = (int) (Math.abs(translateWidth) / animatorSpeed * 1000);
			scroller.startScroll(scrolledX, 0, translateWidth, 0, duration);
			scrolledX = -1;
			this.invalidate();
		} else {
			// 从头开始动画
			int translateWidth = getDrawable().getIntrinsicWidth() - getMeasuredWidth();
			// A fresh pan covers intrinsic width minus view width from x 0, and its duration
			// scales with that distance.
			int duration = (int) (Math.abs(translateWidth) / animatorSpeed * 1000);
			scroller.startScroll(0, 0, translateWidth, 0, duration);
			this.invalidate();
		}
	}

	public synchronized void stopTranslateAnimator() {
		if (scroller != null && !scroller.isFinished()) {
			scroller.forceFinished(true);
			// Pausing keeps the current x so the next start resumes from it.
			scrolledX = scroller.getCurrX();
			scroller = null;
		}
	}

	public synchronized void finishTranslateAnimator() {
		if (scroller != null) {
			scroller.forceFinished(true);
			// Finishing forgets any paused position, so the next pan starts from 0.
			scrolledX = -1;
			scroller = null;
		}
	}

	/** Reports the pan, which runs on the scroller. */
	public synchronized boolean isTranslateAnimatorRunning() {
		return scroller != null && !scroller.isFinished();
	}

	public OnBackgroundListener getOnBackgroundListener() {
		return onBackgroundListener;
	}

	public void setOnBackgroundListener(OnBackgroundListener onBackgroundListener) {
		this.onBackgroundListener = onBackgroundListener;
	}

	public float getMatirxTranslactionX() {
		return matrixTranslationX;
	}

	public synchronized void onScreen(boolean on) {
		screenOn = on;
		if (!screenOn) {
			stopTranslateAnimator();
		} else {
			startTranslateAnimator();
		}
	}

}
