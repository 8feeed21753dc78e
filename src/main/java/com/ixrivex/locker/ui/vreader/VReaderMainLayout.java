/*
 * Hosts the lock-screen reading page: a container over the wallpaper that the user drags upward to
 * unlock, plus the recommendation card, bottom bar, setting panel and detail panel. Other
 * components drive it through the static handler, which forwards each message code to the most
 * recently constructed instance. Touches go from dispatchTouchEvent to onTouching while the finger
 * moves and to onTouched on release, which picks animOpenLocker or animCloseLocker. Both
 * animations share one ValueAnimator field, so a new slide cancels a running one. While
 * interceptTouch is set (setting mode) the drag logic is skipped, and the back key closes the
 * detail panel before the setting panel.
 */
package com.ixrivex.locker.ui.vreader;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.EventStatService;
import com.ixrivex.locker.service.ILockable;
import com.ixrivex.locker.util.DeviceUtil;
import com.ixrivex.locker.util.LogUtil;
import com.ixrivex.locker.util.VReaderRecommendSharedPreferencesUtil;
import com.ixrivex.locker.util.VectorUtil;

public class VReaderMainLayout extends RelativeLayout implements ILockable,
		View.OnClickListener {
	/**
	 * Set in the constructor to the last created layout; the static handler reaches the view only
	 * through it and drops messages while it is null.
	 */
	private static VReaderMainLayout instance;
	public static final int HANDLER_WALLPAPER_CHANGED = 1;
	public static final int HANDLER_VREADERRECOMMENDLAYOUT_GONE = 2;
	public static final int HANDLER_VREADERRECOMMENDLAYOUT_VISIBLE = 3;
	public static final int HANDLER_TOGGLEBUTTON_GONE = 4;
	public static final int HANDLER_TOGGLEBUTTON_VISIBLE = 5;
	public static final int HANDLER_VREADER_DETAIL = 6;
	public static final int HANDLER_SCREEN_OFF = 10009;
	public static final int HANDLER_SCREEN_ON = 10010;

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * initialises this class, and messages run there after the sender returns.
	 */
	public static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (instance != null) {
				switch (msg.what) {
				// The background is reloaded here first, and then the recommend item views are
				// told to refresh theirs.
				case HANDLER_WALLPAPER_CHANGED:
					instance.loadLauncherBackground();
					VReaderRecommendItemView.handler.sendEmptyMessage(VReaderRecommendItemView.HANDLER_BACKGROUND_CHANGED);
					break;
				case HANDLER_VREADERRECOMMENDLAYOUT_GONE:
					instance.setVReaderRecommendLayoutGone();
					break;
				case HANDLER_VREADERRECOMMENDLAYOUT_VISIBLE:
					instance.setVReaderRecommendLayoutVisible();
					break;
				case HANDLER_TOGGLEBUTTON_GONE:
					instance.setClickSettingButton();
					break;
				case HANDLER_TOGGLEBUTTON_VISIBLE:
					instance.setClickSettingButtonComplete();
					break;
				case HANDLER_VREADER_DETAIL:
					instance.directionDownRead();
					break;
				}
			}
		}
	};
	private BitmapDrawable backgroundDrawable;
	private WallpaperManager wallpaperManager;
	private FrameLayout container;
	private ImageView backgroundImageView;

	private VReaderButtomLayout buttomLayout;

	private VReaderRecommendLayout vReaderRecommendLayout;

	private VReaderSettingLayout readerSettingLayout;

	private VReaderRecommendDetailLayout readerDetailLayout;
	
	/**
	 * Obtained lazily on the first touch and recycled on ACTION_UP or ACTION_CANCEL, so a fresh
	 * tracker covers each gesture.
	 */
	private VelocityTracker velocityTracker;
	private int maxVelocity = 0;
	private float lockerOpenDistance = 0;
	/**
	 * Minimum slide speed in pixels per second; slower release velocities are raised to it before
	 * a duration is computed.
	 */
	private float lockerOpenSpeed = 0;
	/**
	 * Length in pixels an upward drag must reach on release for the layout to open rather than
	 * spring back.
	 */
	private float touchedDistance = 0;
	/**
	 * Id of the pointer that went down; moves are ignored once this pointer is no longer in the
	 * event.
	 */
	private int pointerId = -1;
	/**
	 * Raw screen coordinates of the down event, so offsets do not change as the container itself
	 * is translated.
	 */
	private PointF downPoint = new PointF();
	private TouchDirection touchDirection = TouchDirection.DIRECTION_NONE;
	/**
	 * Chosen once per gesture on the first move of 5 px or more, and reset to NONE when the
	 * gesture ends or a child consumes it.
	 */
	private TouchOrientation touchOrientation = TouchOrientation.ORIENTATION_NONE;
	private boolean interceptTouch = false;
	
	public enum TouchOrientation {
		ORIENTATION_NONE, ORIENTATION_VERTICAL, ORIENTATION_HORIZENTAL
	}

	public enum TouchDirection {
		DIRECTION_NONE, DIRECTION_UP, DIRECTION_DOWN, DIRECTION_LEFT, DIRECTION_RIGHT
	}
	
	/**
	 * Writes each animated value straight to the container, the same effect as the overridden
	 * setTranslationY.
	 */
	private ValueAnimator.AnimatorUpdateListener lockerAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			float values = (Float) animation.getAnimatedValue();
			container.setTranslationY(values);
		}
	};
	private ValueAnimator lockerAnimator;

	private Animator.AnimatorListener lockerOpenAnimatorListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Hiding the whole layout once the container has slid off the top uncovers what lies
			// beneath; resetLayout shows it again. Android also calls this after a cancel, so a
			// cancelled open hides the view until the next close animation's start shows it.
			setVisibility(View.GONE);
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}
	};

	private Animator.AnimatorListener lockerCloseAnimatorListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {
			// Making the view visible at the start lets a spring-back play even if an earlier open
			// animation had hidden it.
			setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationEnd(Animator animation) {
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}
	};


	public VReaderMainLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		instance = this;

		// getDimension returns pixels, so this and the two values below compare directly with raw
		// touch offsets and pixel-per-second velocities.
		touchedDistance = context.getResources().getDimension(R.dimen.vreader_touched_distance);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		maxVelocity = configuration.getMaximumFlingVelocity();

		lockerOpenDistance = context.getResources().getDimension(R.dimen.v4_locker_open_distance);
		lockerOpenSpeed = context.getResources().getDimension(R.dimen.v4_locker_open_min_speed_per_second);
		
		wallpaperManager = WallpaperManager.getInstance(context);
		setLayerType(View.LAYER_TYPE_HARDWARE, null);

		LayoutInflater.from(context).inflate(R.layout.vreader_main, this);
		container = (FrameLayout) findViewById(R.id.vreader_container);
		backgroundImageView = (ImageView) findViewById(R.id.vreader_background_imageview);
		readerDetailLayout = (VReaderRecommendDetailLayout) findViewById(R.id.vreader_detail_layout);
		// Must run after backgroundImageView is found, because setBackground returns early while
		// that field is null.
		loadLauncherBackground();
		buttomLayout = (VReaderButtomLayout) findViewById(R.id.vreader_main_buttomlayout);
		vReaderRecommendLayout = (VReaderRecommendLayout) findViewById(R.id.vreader_main_vreaderrecommend);
		readerSettingLayout = (VReaderSettingLayout) findViewById(R.id.vreader_main_setting_layout);
		// 设置推荐卡片的显示与隐藏
		if (VReaderRecommendSharedPreferencesUtil.getRecommendCardDisplayState()) {
			// A true stored state means the card is hidden; setVReaderRecommendLayoutDisplay uses
			// the same mapping later.
			vReaderRecommendLayout.setVisibility(View.GONE);
		} else {
			vReaderRecommendLayout.setVisibility(View.VISIBLE);
		}
	}

	Animation animation_gone;

	/**
	 * The animation is loaded once and reused. It plays only when the card is currently VISIBLE,
	 * so repeated calls do not replay it. Starting it before setting GONE lets the parent keep
	 * drawing the card until it finishes.
	 */
	public void setVReaderRecommendLayoutGone() {
		if (animation_gone == null) {
			LogUtil.e("==========");
			animation_gone = AnimationUtils.loadAnimation(getContext(),
					R.anim.vreaderrecommenditem_anim_gone);
		}
		if (vReaderRecommendLayout != null
				&& vReaderRecommendLayout.getVisibility() == View.VISIBLE) {
			vReaderRecommendLayout.startAnimation(animation_gone);
			vReaderRecommendLayout.setVisibility(View.GONE);
		}
	}

	Animation animation_visible;

	/**
	 * Mirror of setVReaderRecommendLayoutGone: it fades the card in only when it is currently
	 * GONE.
	 */
	public void setVReaderRecommendLayoutVisible() {
		if (animation_visible == null) {
			animation_visible = AnimationUtils.loadAnimation(getContext(),
					R.anim.vreaderrecommenditem_anim_visibility);
		}
		if (vReaderRecommendLayout != null
				&& vReaderRecommendLayout.getVisibility() == View.GONE) {
			vReaderRecommendLayout.startAnimation(animation_visible);
			vReaderRecommendLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Enters setting mode: it hides the card when the preference has it shown, hides the bottom
	 * bar, and turns off drag handling so the setting panel gets the touches alone.
	 */
	public void setClickSettingButton() {
		if (!VReaderRecommendSharedPreferencesUtil.getRecommendCardDisplayState()) {
			vReaderRecommendLayout.setVisibility(GONE);
		}
		buttomLayout.setVisibility(View.GONE);
		setInterceptTouch(true);
	}

	/**
	 * 设置推荐卡片显示
	 */
	public void setVReaderRecommendLayoutDisplay() {
		if (VReaderRecommendSharedPreferencesUtil.getRecommendCardDisplayState()) {
			setVReaderRecommendLayoutGone();
		} else {
			setVReaderRecommendLayoutVisible();
		}
	}

	/**
	 * Leaves setting mode. The setting panel hides itself later, when its handler runs the
	 * message. The card is then re-derived from the preference, which may have changed while the
	 * settings were open.
	 */
	public void setClickSettingButtonComplete() {
		VReaderSettingLayout.handler.sendEmptyMessage(VReaderSettingLayout.HANDLER_SETTING_GONE);
		buttomLayout.setVisibility(View.VISIBLE);
		setInterceptTouch(false);
		setVReaderRecommendLayoutDisplay();

	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	private void loadLauncherBackground() {
		// getWallpaperDrawable yields null when the wallpaper cannot be read; the current
		// background image is then kept.
		backgroundDrawable = (BitmapDrawable) getWallpaperDrawable();
		if (backgroundDrawable != null) {
			setBackground(backgroundDrawable);
		}
	}
	
	private Drawable getWallpaperDrawable() {
		Drawable drawable = null;
		if (wallpaperManager != null) {
			// Any exception from the wallpaper service is swallowed, leaving drawable null.
			try {
				wallpaperManager.peekDrawable();
				drawable = wallpaperManager.getDrawable();
			} catch (Exception e) {
			}
		}
		return drawable;
	}

	/**
	 * Overridden so the wallpaper goes into backgroundImageView instead of this view's own
	 * background. Null drawables, and calls made before the image view exists, are ignored.
	 */
	@Override
	public void setBackground(Drawable background) {
		if (background == null || backgroundImageView == null)
			return;
		Drawable oldBackground = backgroundImageView.getDrawable();

		backgroundImageView.setImageDrawable(background);
		invalidate();

		if (oldBackground != null && oldBackground instanceof BitmapDrawable) {
			// Clearing the old drawable's callback stops it from holding a reference to the image
			// view.
			oldBackground.setCallback(null);
		}
	}

	@Override
	public void resetLayout(int visibility) {
		// The visibility argument is not read: the container always returns to offset 0 and the
		// layout is shown.
		setTranslationY(0);
		setVisibility(View.VISIBLE);
		
		EventStatService.onPageEnd("lock_first_page");
		EventStatService.onPageStart("user_black");
	}

	@Override
	public void lockScreen() {
		// resetLayout ends lock_first_page and starts user_black, and the two calls below reverse
		// that, so after lockScreen lock_first_page is open and user_black is closed.
		resetLayout(View.VISIBLE);
		invalidate();
		
		EventStatService.onPageStart("lock_first_page");
		EventStatService.onPageEnd("user_black");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	public void setInterceptTouch(boolean intercept) {
		interceptTouch = intercept;
	}

	/**
	 * Children see every event first. If one consumes anything other than ACTION_DOWN, the drag is
	 * dropped for that event. A consumed ACTION_DOWN still falls through, so downPoint is always
	 * recorded. Apart from the early false returns, this reports true so the rest of the gesture
	 * keeps arriving.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean result = false;
		if (interceptTouch) {
			result = super.dispatchTouchEvent(event);
		} else {
			result = super.dispatchTouchEvent(event);
			if (result) {
				if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
					touchOrientation = TouchOrientation.ORIENTATION_NONE;
					return true;
				}
			}
			acquireVelocityTracker(event);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A down that already carries several pointers is not taken as a drag.
				if (event.getPointerCount() > 1) {
					return false;
				}
				pointerId = event.getPointerId(0);
				downPoint.set(event.getRawX(), event.getRawY());
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.findPointerIndex(pointerId) != -1) {
					PointF movePoint = new PointF(event.getRawX(),
							event.getRawY());
					if (touchOrientation == TouchOrientation.ORIENTATION_NONE) {
						double d = VectorUtil.distancePoint(downPoint,
								movePoint);
						// Moves under 5 px leave the orientation undecided, so jitter does not fix
						// a direction.
						if (Math.abs(d) < 5) {
							return false;
						}
						float arcDegrees = VectorUtil.arcDegrees(downPoint,
								movePoint);
						// The angle is folded with abs and modulo 180, so for example -90 and 270
						// both become 90. The band from 45 to 135 counts as vertical and
						// everything else as horizontal.
						arcDegrees = Math.abs(arcDegrees) % 180;
						if (arcDegrees > 45 && arcDegrees < 135) {
							touchOrientation = TouchOrientation.ORIENTATION_VERTICAL;
							touchDirection = movePoint.y < downPoint.y ? TouchDirection.DIRECTION_UP
									: TouchDirection.DIRECTION_DOWN;
						} else {
							touchOrientation = TouchOrientation.ORIENTATION_HORIZENTAL;
							touchDirection = movePoint.x < downPoint.x ? TouchDirection.DIRECTION_LEFT
									: TouchDirection.DIRECTION_RIGHT;
							// Horizontal gestures are left to the children, which had the event above.
							return false;
						}
					}
					// Offset along the chosen axis, for example down at y=800 and now at y=500
					// gives -300, moving the container up 300 px.
					float offset = 0;
					if (touchOrientation == TouchOrientation.ORIENTATION_VERTICAL) {
						offset = event.getRawY() - downPoint.y;
					} else {
						offset = event.getRawX() - downPoint.x;
					}
					// onTouching acts only on DIRECTION_UP, so other directions do not move the
					// container.
					onTouching(downPoint, touchDirection, offset);
				}
				break;
			case MotionEvent.ACTION_UP:
				// Units of 1000 ms give pixels per second, capped at the platform's maximum fling
				// velocity.
				velocityTracker.computeCurrentVelocity(1000, maxVelocity);		
				float offset = 0;
				if (touchOrientation == TouchOrientation.ORIENTATION_VERTICAL) {
					offset = event.getRawY() - downPoint.y;
				} else {
					offset = event.getRawX() - downPoint.x;
				}
				Velocity velocity = new Velocity();
				velocity.setVelocityX(velocityTracker.getXVelocity(pointerId));
				velocity.setVelocityY(velocityTracker.getYVelocity(pointerId));
				onTouched(downPoint, touchDirection, velocity, offset);
				releaseVelocityTracker();
				// Resetting here makes the next gesture choose its orientation afresh.
				touchOrientation = TouchOrientation.ORIENTATION_NONE;
				break;
			case MotionEvent.ACTION_CANCEL:
				releaseVelocityTracker();
				touchOrientation = TouchOrientation.ORIENTATION_NONE;
				break;
			}
			result = true;
		}
		return result;
	}
	
	private void onTouching(PointF downPoint, TouchDirection direction, float offset) {
		switch (direction) {
		case DIRECTION_UP:
			setTranslationY(offset);
			break;		
		}
	}

	private void onTouched(PointF downPoint, TouchDirection direction,
			Velocity velocity, float offset) {
		switch (direction) {
		case DIRECTION_UP:
			// Example: with touchedDistance 200, a release at offset -300 opens the locker and one
			// at -120 springs back.
			if (Math.abs(offset) >= touchedDistance) {
				animOpenLocker(velocity);
			} else {
				animCloseLocker(velocity);
			}
			break;
		case DIRECTION_DOWN:
			if (Math.abs(offset) >= touchedDistance) {
			} else {
			}
			break;		
		}
	}

	
	/**
	 * Slides the container to minus the measured height, fully off the top. The duration is
	 * distance divided by velocity, in ms. Example: start -300 and height 1920 give a distance of
	 * -1620; a velocity of -3000 px/s gives 540 ms. A velocity of -500 with lockerOpenSpeed 2000
	 * is raised to 2000, giving |-1620/2000*1000| = 810 ms. The floor is stored as positive, so
	 * the sign is removed by Math.abs on the duration.
	 */
	private synchronized void animOpenLocker(Velocity velocity) {
		float startY = container.getTranslationY();
		float endY = -getMeasuredHeight();
		float distance = endY - startY;
		if (Math.abs(velocity.getVelocityY()) < lockerOpenSpeed) {
			velocity.setVelocityY(lockerOpenSpeed);
		}
		if (Math.abs(velocity.getVelocityY()) < lockerOpenSpeed) {
			velocity.setVelocityY(lockerOpenSpeed);
		}
		long duration = (long) (distance / velocity.getVelocityY() * 1000);
		// Cancelling first stops two animators from writing the container's translation at once.
		if (lockerAnimator != null && lockerAnimator.isRunning()) {
			lockerAnimator.cancel();
			lockerAnimator = null;
		}
		lockerAnimator = ValueAnimator.ofFloat(startY, endY);
		lockerAnimator.addUpdateListener(lockerAnimatorUpdateListener);
		lockerAnimator.addListener(lockerOpenAnimatorListener);
		lockerAnimator.setInterpolator(new AccelerateInterpolator());
		lockerAnimator.setDuration(Math.abs(duration));
		lockerAnimator.start();
	}

	/**
	 * Returns the container to 0 with the same velocity floor. Example: start -150 at 2000 px/s
	 * gives 75 ms.
	 */
	private synchronized void animCloseLocker(Velocity velocity) {
		float startY = container.getTranslationY();
		float endY = 0;
		float distance = endY - startY;
		if (Math.abs(velocity.getVelocityY()) < lockerOpenSpeed) {
			velocity.setVelocityY(lockerOpenSpeed);
		}
		long duration = (long) (distance / velocity.getVelocityY() * 1000);
		if (lockerAnimator != null && lockerAnimator.isRunning()) {
			lockerAnimator.cancel();
			lockerAnimator = null;
		}
		lockerAnimator = ValueAnimator.ofFloat(startY, endY);
		lockerAnimator.addUpdateListener(lockerAnimatorUpdateListener);
		lockerAnimator.addListener(lockerCloseAnimatorListener);
		lockerAnimator.setInterpolator(new AccelerateInterpolator());
		lockerAnimator.setDuration(Math.abs(duration));
		lockerAnimator.start();
	}

	/**
	 * Overridden so that calls from onTouching and resetLayout move only the container, not this
	 * layout.
	 */
	@Override
	public void setTranslationY(float translationY) {
		container.setTranslationY(translationY);
		
	}

	@Override
	public void setTranslationX(float translationX) {
		container.setTranslationX(translationX);
	}
	
	private void acquireVelocityTracker(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.clear();
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * Records the detail page and asks the detail panel, through its handler, to load its stored
	 * URL. That load runs later, after this method returns. A top margin equal to the status bar
	 * height keeps the panel below the status bar. The fade-in animation is shared with the
	 * recommendation card.
	 */
	public void directionDownRead() {
		EventStatService.onPageStart("recommend_detail");
		
		VReaderRecommendDetailLayout.handler.sendEmptyMessage(VReaderRecommendDetailLayout.HANDLER_VREADER_RECOMMENDDETAIL);
		int topHeight = DeviceUtil.getStatusBarHeight(getContext());
		FrameLayout.LayoutParams pa = (FrameLayout.LayoutParams) readerDetailLayout
				.getLayoutParams();
		pa.topMargin = topHeight;
		readerDetailLayout.setLayoutParams(pa);
		if (animation_visible == null) {
			animation_visible = AnimationUtils.loadAnimation(getContext(),
					R.anim.vreaderrecommenditem_anim_visibility);
		}
		if (readerDetailLayout.getVisibility() == View.GONE) {
			readerDetailLayout.startAnimation(animation_visible);
			readerDetailLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of BACK is handled, with the detail panel checked before the setting
		// panel. The matching key-up and all other keys go to normal dispatch.
		if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			if (readerDetailLayout != null && readerDetailLayout.getVisibility() == View.VISIBLE) {
				readerDetailLayout.setVisibility(View.GONE);
				EventStatService.onPageEnd("recommend_detail");
				return true;
			}
			if (readerSettingLayout != null && readerSettingLayout.getVisibility() == View.VISIBLE) {
				setClickSettingButtonComplete();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
