/*
 * Runs a lock-screen tutorial overlay in four steps: swipe left, swipe right, swipe down from the
 * recommend area, then swipe down for the camera. onTouchEvent keeps the down point and classifies
 * each move that passes a minimum distance into a direction. On release it advances to the next
 * step panel when the last direction matches the current step. switchStep shows one panel and sets
 * the step, and the recommend and camera steps loop a hint animation through swipeAnimator and the
 * shared handler. Finishing the camera step clears the guide setting and hides the overlay.
 */
package com.ixrivex.locker.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.util.SettingsUtil;
import com.ixrivex.locker.util.VectorUtil;

/**
 * 锁屏指南
 * 
 */
public class PipeLockerGuideLayout extends RelativeLayout {

	/**
	 * Holds whichever hint animation is running, so a new step or the end of the guide can cancel
	 * it.
	 */
	private ObjectAnimator swipeAnimator;

	public enum Direction {
		UP, DOWN, LEFT, RIGHT, UNKNOW
	}

	public static final int STEP_LEFT_SWIPE = 1;
	public static final int STEP_RIGHT_SWIPE = 2;
	public static final int STEP_RECOMMEND_SWIPE = 3;
	public static final int STEP_CAMERA_SWIPE = 4;
	public static final int STEP_UNLOCK_SWIPE = 5;
	public static final int STEP_FINISH_SWIPE = 8;

	private static final int AnimatorDuration = 1000;
	private static final int ANIM_DELAY = 1000;
	private ImageView leftSwipeImageView;
	private ImageView rightSwipeImageView;

	/**
	 * Static, so every instance shares the current step.
	 */
	private static int step = STEP_LEFT_SWIPE;

	private static Handler handler = new Handler();

	private PointF downPoint = new PointF();
	private int pointerId = -1;
	/**
	 * Minimum raw distance from the down point before a move sets a direction; shorter moves leave
	 * the direction as it is.
	 */
	private float touchMovingMin = 0;
	private Direction direction = Direction.UNKNOW;

	private int[] stepLayoutArr = new int[] { R.id.pipe_locker_guide_step_left_swipe, R.id.pipe_locker_guide_step_right_swipe, R.id.pipe_locker_guide_step_recommend_swipe, R.id.pipe_locker_guide_step_camera_swipe };

	public PipeLockerGuideLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.pipe_locker_guide_layout, this);
		touchMovingMin = context.getResources().getDimension(R.dimen.pipe_touch_moving_min);
		setClickable(true);
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: // 触屏按下
			pointerId = event.getPointerId(0);
			downPoint.set(event.getRawX(), event.getRawY());
			// Each gesture starts with no direction, so a tap that never passes touchMovingMin
			// cannot advance a step.
			direction = Direction.UNKNOW;
			dispatchBelowTouchEvent(event);
			break;
		case MotionEvent.ACTION_UP:
			if (direction != Direction.UNKNOW) {
				dispatchBelowTouchEvent(event);
			}
			// Only the direction from the last qualifying move counts: a left swipe that turns
			// right before release counts as RIGHT.
			if (step == STEP_LEFT_SWIPE && direction == Direction.LEFT) {
				switchStep(R.id.pipe_locker_guide_step_right_swipe);
			} else if (step == STEP_RIGHT_SWIPE && direction == Direction.RIGHT) {
				switchStep(R.id.pipe_locker_guide_step_recommend_swipe);
			} else if (step == STEP_RECOMMEND_SWIPE && direction == Direction.DOWN) {
				switchStep(R.id.pipe_locker_guide_step_camera_swipe);
			} else if (step == STEP_CAMERA_SWIPE && direction == Direction.DOWN) {
				if (swipeAnimator != null) {
					swipeAnimator.cancel();
				}
				// Last step: stop the looping hint, clear the guide setting and hide the overlay.
				SettingsUtil.setSettingLockerGuide(false);
				setVisibility(View.GONE);
			}
			break;
		case MotionEvent.ACTION_CANCEL: // 触屏取消
			dispatchBelowTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE: // 触屏移动
			int fingerIndex = event.findPointerIndex(pointerId);
			if (fingerIndex != -1) {
				PointF p = new PointF(event.getRawX(), event.getRawY());
				if (VectorUtil.distancePoint(downPoint, p) < touchMovingMin) {
					dispatchBelowTouchEvent(event);
					break;
				}
				// The angle is folded into [0, 180), so opposite directions share a value.
				// Strictly between 60 and 120 counts as vertical, and the sign of the y change
				// picks UP or DOWN; anything else is horizontal. For example, -90 gives 90
				// (vertical) and 170 stays 170 (horizontal).
				float degree = VectorUtil.arcDegrees(downPoint, p);
				degree = Math.abs(degree) % 180;

				if (degree > 60 && degree < 120) {
					if (p.y < downPoint.y) {
						direction = Direction.UP;
					} else {
						direction = Direction.DOWN;
					}
				} else {
					if (p.x < downPoint.x) {
						direction = Direction.LEFT;
					} else {
						direction = Direction.RIGHT;
					}
				}
				// The result replaces super's, and dispatchDirectionEvent always returns false.
				result = dispatchDirectionEvent(direction, event);
			}
			break;
		}
		return result;
	}

	/**
	 * Hands the event to dispatchBelowTouchEvent only when the move matches the current step. In
	 * the recommend step the gesture must also start in the band from top to top plus height: top
	 * 300 and height 200 accept downs at raw y 300 to 500. The camera step hands nothing on.
	 */
	private boolean dispatchDirectionEvent(Direction direction, MotionEvent event) {
		switch (step) {
		case STEP_LEFT_SWIPE:
			if (direction == Direction.LEFT) {
				dispatchBelowTouchEvent(event);
			}
			break;
		case STEP_RIGHT_SWIPE:
			if (direction == Direction.RIGHT) {
				dispatchBelowTouchEvent(event);
			}
			break;
		case STEP_RECOMMEND_SWIPE:
			Resources res = getContext().getResources();
			float top = res.getDimension(R.dimen.pipe_locker_guide_recommend_top);
			float height = res.getDimension(R.dimen.pipe_locker_guide_recommend_hint_height);
			if (direction == Direction.DOWN && downPoint.y >= top && downPoint.y <= top + height) {
				dispatchBelowTouchEvent(event);
			}
			break;
		}
		return false;
	}

	public static interface OnBelowEventListener {
		public void onBelowTouchEvent(MotionEvent event);
	}

	private OnBelowEventListener onBelowEventListener;

	private void dispatchBelowTouchEvent(MotionEvent event) {
	}

	/**
	 * Shows the panel whose id matches stepId, hides the other three and sets step to match;
	 * panels that are not found are skipped. Entering the recommend or camera step starts its hint
	 * loop.
	 */
	private void switchStep(int stepId) {
		if (stepLayoutArr == null || stepLayoutArr.length == 0) {
			return;
		}

		for (int id : stepLayoutArr) {
			View v = findViewById(id);
			if (v != null) {
				if (id == stepId) {
					v.setVisibility(View.VISIBLE);
					if (id == R.id.pipe_locker_guide_step_left_swipe) {
						step = STEP_LEFT_SWIPE;
					} else if (id == R.id.pipe_locker_guide_step_right_swipe) {
						step = STEP_RIGHT_SWIPE;
					} else if (id == R.id.pipe_locker_guide_step_recommend_swipe) {
						step = STEP_RECOMMEND_SWIPE;
						initStepRecommendSwipe();
					} else if (id == R.id.pipe_locker_guide_step_camera_swipe) {
						step = STEP_CAMERA_SWIPE;
						initStepCameraSwipe();
					} else {
						step = STEP_FINISH_SWIPE;
					}
				} else {
					v.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Every changed layout resets the guide to the left-swipe step, whatever step it was in.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			initLayout();
		}
	}

	private void initLayout() {
		switchStep(R.id.pipe_locker_guide_step_left_swipe);
	}

	/**
	 * Moves the hint image from top down by height over one second and keeps it selected while it
	 * moves. At the end it returns to top and calls this method again after one more second. The
	 * step check ends the loop once the step changes.
	 */
	private void initStepRecommendSwipe() {
		if (step == STEP_RECOMMEND_SWIPE) {
			Resources res = getContext().getResources();
			final float top = res.getDimension(R.dimen.pipe_locker_guide_recommend_top);
			float height = res.getDimension(R.dimen.pipe_locker_guide_recommend_hint_height);
			final ImageView recommendImageView = (ImageView) findViewById(R.id.pipe_locker_guide_recommend_swipe_imageview);
			recommendImageView.setY(top);
			if (swipeAnimator != null && swipeAnimator.isRunning()) {
				swipeAnimator.cancel();
			}
			swipeAnimator = ObjectAnimator.ofFloat(recommendImageView, "y", top, top + height);
			swipeAnimator.setDuration(AnimatorDuration);
			swipeAnimator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					recommendImageView.setSelected(true);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					recommendImageView.setSelected(false);
					Resources res = getContext().getResources();
					final float top = res.getDimension(R.dimen.pipe_locker_guide_recommend_top);
					final ImageView recommendImageView = (ImageView) findViewById(R.id.pipe_locker_guide_recommend_swipe_imageview);
					recommendImageView.setY(top);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							initStepRecommendSwipe();
						}
					}, ANIM_DELAY);
				}

				public void onAnimationCancel(Animator animation) {
				}
			});
			swipeAnimator.start();
		}
	}

	/**
	 * Same loop as initStepRecommendSwipe, using the camera hint image and the camera top and
	 * height dimensions.
	 */
	private void initStepCameraSwipe() {
		if (step == STEP_CAMERA_SWIPE) {
			Resources res = getContext().getResources();
			final float top = res.getDimension(R.dimen.pipe_locker_guide_camera_top);
			float height = res.getDimension(R.dimen.pipe_locker_guide_camera_hint_height);
			final ImageView cameraImageView = (ImageView) findViewById(R.id.pipe_locker_guide_camera_swipe_imageview);
			cameraImageView.setY(top);
			// Cancelling also runs onAnimationEnd, which reposts a restart of the recommend loop;
			// its step check makes that restart do nothing once the step has moved on.
			if (swipeAnimator != null && swipeAnimator.isRunning()) {
				swipeAnimator.cancel();
			}
			swipeAnimator = ObjectAnimator.ofFloat(cameraImageView, "y", top, top + height);
			swipeAnimator.setDuration(AnimatorDuration);
			swipeAnimator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					cameraImageView.setSelected(true);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					cameraImageView.setSelected(false);
					Resources res = getContext().getResources();
					final float top = res.getDimension(R.dimen.pipe_locker_guide_camera_top);
					final ImageView cameraImageView = (ImageView) findViewById(R.id.pipe_locker_guide_camera_swipe_imageview);
					cameraImageView.setY(top);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							initStepCameraSwipe();
						}
					}, ANIM_DELAY);
				}

				public void onAnimationCancel(Animator animation) {
				}
			});
			swipeAnimator.start();
		}
	}

	public OnBelowEventListener getOnBelowEventListener() {
		return onBelowEventListener;
	}

	public void setOnBelowEventListener(OnBelowEventListener onBelowTouchEventListener) {
		this.onBelowEventListener = onBelowTouchEventListener;
	}

}
