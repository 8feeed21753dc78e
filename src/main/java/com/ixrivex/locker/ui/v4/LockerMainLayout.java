/*
 * Drives a two-panel lock screen with horizontal swipes. Once the finger passes a minimum
 * distance, the touch is classified into a direction. Horizontal drags move the clock panel and
 * the content panel side by side while cross-fading their alpha. On release, a ValueAnimator
 * either completes the switch or springs the panels back. Animation frames come back through
 * onAnimationUpdate, which reuses the same positioning methods, and onAnimationEnd clears the
 * shared direction field; vertical directions are detected but move nothing.
 */
package com.ixrivex.locker.ui.v4;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.util.VectorUtil;

/**
 * The view is the update and lifecycle listener of every animator it creates, and each new
 * animator cancels a running one before it replaces actionAnimator.
 */
public class LockerMainLayout extends FrameLayout implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener, View.OnClickListener {

    /**
     * The direction locked for the current gesture; it stays ACTION_NONE until the finger has
     * travelled actionMinDistance from the down point.
     */
    public static enum MoveAction {
        ACTION_NONE,
        ACTION_LEFT,
        ACTION_RIGHT,
        ACTION_UP,
        ACTION_DOWN
    }

    private ValueAnimator actionAnimator;
    private V4LockerClockLayout clockLayout;
    private LockerContentLayout contentLayout;
    private BlurImageView blurImageView;

    /**
     * This is the id of the pointer that began the gesture; a move or up event that no longer
     * contains it cancels the gesture.
     */
    private int pointerId = 0;
    /**
     * Holds raw screen coordinates, so it is compared only with the raw coordinates read on move
     * and up.
     */
    private PointF downPoint = new PointF();
    private MoveAction moveAction = MoveAction.ACTION_NONE;

    /**
     * Both distances are pixel dimensions from resources: the first locks a direction, and the
     * second is how far a release must travel to complete a switch.
     */
    private float actionMinDistance = 0;
    private float actionUpDistance = 0;
    private int layoutWidth = 0;
    /**
     * Holds the clock panel's translation at the down, so a drag continues from where the panels
     * rest: 0 with the clock shown, or -layoutWidth after a completed left swipe.
     */
    private float touchOffsetX = 0;

    public LockerMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.actionMinDistance = context.getResources().getDimension(R.dimen.v4_touch_action_min_distance);
        this.actionUpDistance = context.getResources().getDimension(R.dimen.v4_touch_left_action_up_distance);
        LayoutInflater.from(context).inflate(R.layout.v4_main, this);
        blurImageView = (BlurImageView) this.findViewById(R.id.v4_main_background_imageview);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured width is both the full travel of a swipe and the divisor for the alpha
        // cross-fade.
        layoutWidth = getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down that is accepted below sets result to true, and Android keeps delivering the rest
        // of that gesture to this view.
        boolean result = super.onTouchEvent(event);
        // A second finger ends the gesture at once and springs back any horizontal drag.
        if (event.getPointerCount() > 1) {
            touchCancel(moveAction);
            return result;
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A down during a running animation is not claimed, and the direction and down
                // point keep their previous values.
                if (actionAnimator != null && actionAnimator.isRunning()) {
                    //周期内不能操作
                } else {
                    moveAction = MoveAction.ACTION_NONE;
                    pointerId = event.getPointerId(0);
                    downPoint.set(event.getRawX(), event.getRawY());
                    touchOffsetX = clockLayout.getTranslationX();
                    result = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.findPointerIndex(pointerId) == -1) {
                    touchCancel(moveAction);
                    break;
                }
                PointF point = new PointF(event.getRawX(), event.getRawY());
                if (moveAction == MoveAction.ACTION_NONE) {
                    // Below the minimum distance no direction is chosen and nothing moves yet.
                    double distance = VectorUtil.distancePoint(downPoint, point);
                    if (Math.abs(distance) < actionMinDistance) {
                        //移动距离不足
                        break;
                    }
                    //移动方向
                    float degree = VectorUtil.arcDegrees(downPoint, point);
                    //角度区间
                    degree = Math.abs(degree) % 180;
                    // The angle is folded into 0 to 180, so -135 becomes 135 and counts as
                    // horizontal, while 270 becomes 90 and counts as vertical; only the open range
                    // 60 to 120 is vertical.
                    if (degree > 60 && degree < 120) {
                        if (point.y < downPoint.y) {
                            moveAction = MoveAction.ACTION_UP;
                        } else {
                            moveAction = MoveAction.ACTION_DOWN;
                        }
                    } else {
                        if (point.x < downPoint.x) {
                            moveAction = MoveAction.ACTION_LEFT;
                        } else {
                            moveAction = MoveAction.ACTION_RIGHT;
                        }
                    }

                }
                // After the direction is locked, every move repositions the panels; up and down
                // directions fall through touchMoving with no effect.
                touchMoving(event, moveAction, downPoint, point);
                break;
            case MotionEvent.ACTION_UP:
                if (event.findPointerIndex(pointerId) == -1) {
                    touchCancel(moveAction);
                    break;
                }
                point = new PointF(event.getRawX(), event.getRawY());
                touchUp(event, moveAction, downPoint, point);
                break;
            case MotionEvent.ACTION_CANCEL:
                touchCancel(moveAction);
                break;
        }
        return result;
    }

    private void touchMoving(MotionEvent event, MoveAction moveAction, PointF downPoint, PointF movePoint) {
        switch (moveAction) {
            case ACTION_LEFT:
                // The offset is the start translation plus the horizontal drag; for example,
                // touchOffsetX 0 and a drag from x 900 to 600 gives -300.
                float translationX = touchOffsetX + (movePoint.x - downPoint.x);
                touchMovingLeft(translationX);
                break;
            case ACTION_RIGHT:
                // The right drag uses the same formula, so from -1080 a drag of +300 gives -780.
                translationX = touchOffsetX + (movePoint.x - downPoint.x);
                touchMovingLeft(translationX);
                break;
        }
    }

    /**
     * 向左
     */
    private void touchMovingLeft(float offset) {
        // With a width of 1080 and an offset of -270, the clock gets alpha 0.75, the content gets
        // 0.25 and sits at translationX 810.
        float clockAlpha = 1f - Math.abs(offset) / layoutWidth;
        clockLayout.setAlpha(clockAlpha);
        clockLayout.setTranslationX(offset);

        contentLayout.setAlpha(1f - clockAlpha);
        contentLayout.setVisibility(View.VISIBLE);
        // The content panel always sits exactly one width to the right of the clock, so an offset
        // of -layoutWidth puts it at 0.
        contentLayout.setTranslationX(layoutWidth + offset);
    }

    /**
     * 向右
     */
    private void touchMovingRight(float offset) {
        // The result equals touchMovingLeft's, e.g. offset -540 of 1080 gives 0.5 for each panel.
        float contentAlpha = Math.abs(offset) / layoutWidth;
        // This is reached only from animation frames while the direction field is ACTION_RIGHT.
        clockLayout.setAlpha(1f - contentAlpha);
        clockLayout.setTranslationX(offset);

        contentLayout.setAlpha(contentAlpha);
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.setTranslationX(layoutWidth + offset);
    }

    /**
     * On release, a short or backward drag springs back, and anything else animates to the other
     * panel.
     */
    private void touchUp(MotionEvent event, MoveAction moveAction, PointF downPoint, PointF movePoint) {
        switch (moveAction) {
            case ACTION_NONE:
                touchCancel(moveAction);
                break;
            case ACTION_LEFT:
                float distance = movePoint.x - downPoint.x;
                //回弹
                if (distance <= 0 && Math.abs(distance) < actionUpDistance) {
                    touchCancel(moveAction);
                    break;
                }
                //向右滑动，回弹
                if (distance > 0) {
                    touchCancel(moveAction);
                    break;
                }
                //继续滑动
                if (actionAnimator != null && actionAnimator.isRunning()) {
                    try {
                        actionAnimator.cancel();
                    } catch (Exception ex) {
                    }
                    actionAnimator = null;
                }
                // The animation starts where the panel is now; for example, 0 plus a -400 drag
                // animates from -400 to -1080.
                float start = touchOffsetX + distance;
                float end = -layoutWidth;
                actionAnimator = ValueAnimator.ofFloat(start, end);
                actionAnimator.addUpdateListener(this);
                actionAnimator.addListener(this);
                actionAnimator.start();
                break;
            case ACTION_RIGHT:
                distance = movePoint.x - downPoint.x;
                //回弹
                if (distance >= 0 && Math.abs(distance) < actionUpDistance) {
                    touchCancel(moveAction);
                    break;
                }
                //继续滑动
                if (actionAnimator != null && actionAnimator.isRunning()) {
                    try {
                        actionAnimator.cancel();
                    } catch (Exception ex) {
                    }
                    actionAnimator = null;
                }
                start = touchOffsetX + distance;
                end = 0;
                actionAnimator = ValueAnimator.ofFloat(start, end);
                actionAnimator.addUpdateListener(this);
                actionAnimator.addListener(this);
                actionAnimator.start();
                break;
            case ACTION_UP:
                break;
            case ACTION_DOWN:
                break;
        }
        moveAction = MoveAction.ACTION_NONE;
    }

    /**
     * 动画还原到初始位置
     */
    private void touchCancel(MoveAction moveAction) {
        // ACTION_NONE has no case, so a gesture without a locked direction leaves the panels where
        // they are.
        switch (moveAction) {
            case ACTION_LEFT:
                //解锁界面滑动偏移
                if (clockLayout.getTranslationX() == 0) {
                } else {
                    if (actionAnimator != null && actionAnimator.isRunning()) {
                        try {
                            actionAnimator.cancel();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            actionAnimator = null;
                        }
                    }
                    actionAnimator = ValueAnimator.ofFloat(clockLayout.getTranslationX(), 0);
                    actionAnimator.addUpdateListener(this);
                    actionAnimator.addListener(this);
                    actionAnimator.start();
                }
                moveAction = MoveAction.ACTION_NONE;
                break;
            case ACTION_RIGHT:
                // Back to where the drag started, e.g. -width while the content panel was shown.
                if (clockLayout.getTranslationX() != touchOffsetX) {
                    if (actionAnimator != null && actionAnimator.isRunning()) {
                        try {
                            actionAnimator.cancel();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            actionAnimator = null;
                        }
                    }
                    actionAnimator = ValueAnimator.ofFloat(clockLayout.getTranslationX(), touchOffsetX);
                    actionAnimator.addUpdateListener(this);
                    actionAnimator.addListener(this);
                    actionAnimator.start();
                }
                break;
            case ACTION_UP:
                break;
            case ACTION_DOWN:
                break;
        }
        moveAction = MoveAction.ACTION_NONE;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation == null || !(animation.getAnimatedValue() instanceof Number)) {
            return;
        }
        // Frames are routed by the direction field, which is still set after release until
        // onAnimationEnd or the next accepted down; with ACTION_NONE a frame changes nothing.
        switch (moveAction) {
            case ACTION_LEFT:
                float translationX = (float) animation.getAnimatedValue();
                touchMovingLeft(translationX);
                break;
            case ACTION_RIGHT:
                translationX = (float) animation.getAnimatedValue();
                touchMovingRight(translationX);
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the direction here lets the next down start a fresh gesture.
        moveAction = MoveAction.ACTION_NONE;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onClick(View v) {
        // A click plays the blur effect on the background image found at construction.
        blurImageView.playBlurEffect();
    }
}
