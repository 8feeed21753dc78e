/*
 * An ImageView that scales its drawable to fill the view height and pans it left and right without
 * end, with two one-shot effects on top. initMatrix, run on first layout and on each ordinary
 * drawable change, builds the height-fit matrix and a reversing ValueAnimator whose frames arrive
 * in this view's onAnimationUpdate and shift that matrix. playScaleEffect zooms from 1.3x down to
 * 1x around the current pan offset. playBlurEffect pauses the pan, snapshots the view and for 8 s
 * redraws the snapshot with fading blur, desaturation and darkening, then restores the saved
 * drawable and matrix and resumes the pan.
 */
package com.ixrivex.locker.ui.v4;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.util.StackBlurUtil;

public class BackgroundImageView extends ImageView implements AnimatorUpdateListener {

    // 效果的参数配置
    private static final long EFFECT_SCALE_TIME = 1000;
    /**
     * Starting scale of the zoom; the image begins 30% larger and settles back to 1.0.
     */
    private static final float EFFECT_SCALE = 1.3f; // 缩放大小

    private ValueAnimator scaleAnimator;

    /**
     * Base blur time; playBlurEffect multiplies it by 10, so the blur runs 8000 ms.
     */
    private static final long EFFECT_BLUR_TIME = 800;
    private static final float BLUR_MAX_RADIUS = 25.0f; // 高斯模糊系数：0-25f
    /**
     * Saturation at the first blur frame, rising linearly to 1.0 at the last.
     */
    private static final float saturation_start = 0.3f; // 饱和度 saturation initial value.
    /**
     * Brightness at the first blur frame; setColorMatrix turns 0.3 into an offset of -178 on each
     * colour channel.
     */
    private static final float bright_start = 0.3f; // 亮度 brightness initial value.

    private ValueAnimator blurAnimator;

    /**
     * Makes the first layout run initMatrix once; later drawable changes rebuild the matrix
     * through setImageDrawable.
     */
    private boolean inited = false;
    private int backgroundWidth = 0;
    private int backgroundHeight = 0;

    private int layoutWidth = 0;
    private int layoutHeight = 0;

    /**
     * View height divided by drawable height, shared by the pan and the zoom so both keep the
     * height fit.
     */
    private float matrixScale = 0;

    /**
     * Pan speed in pixels per second; initMatrix divides the pan distance by it to get the
     * duration.
     */
    private float animatorSpeed = 0; // 动画平移速度

    /**
     * View snapshot taken in playBlurEffect and redrawn on each blur frame; recycled and cleared
     * when the blur ends.
     */
    private Bitmap cachedBitmap;
    private Drawable blurDrawable;
    /**
     * Drawable shown before the blur began, put back when it ends.
     */
    private Drawable cachedDrawable;

    private Matrix backgroundMatrix;
    /**
     * Image matrix saved as the blur starts and restored when it ends.
     */
    private Matrix cachedMatrix;
    private Matrix scaleMatrix;

    /**
     * Last pan offset written by onAnimationUpdate; the zoom reads it so it starts from where the
     * pan currently is.
     */
    private float animTranslationX = 0;

    /**
     * The endless pan; the blur pauses it, and blur end or zoom end resumes it.
     */
    private ValueAnimator animator;

    /**
     * 动画效果参数配置
     */

    // 缩放效果
    private AnimatorUpdateListener scaleAnimatorUpdateListener = new AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator anim) {

            float scale = (Float) anim.getAnimatedValue();

            // Keep the scaled image centered.
            float tranDelX = getMeasuredWidth() * (scale - 1) / 2;
            // Half the extra size the zoom adds: for a 1080 px wide view at scale 1.3, tranDelX is
            // 162, and shifting back by it keeps the zoom centred.
            float tranDelY = getMeasuredHeight() * (scale - 1) / 2;

            scaleMatrix = new Matrix();
            scaleMatrix.setScale(matrixScale * scale, matrixScale * scale);
            // The pan offset is scaled too, so the image stays at the same relative position while
            // it zooms.
            scaleMatrix.postTranslate(animTranslationX * scale - tranDelX, -tranDelY);

            setImageMatrix(scaleMatrix);
            invalidate();
        }
    };

    private AnimatorListener scaleAnimatorListener = new AnimatorListener() {

        @Override
        public void onAnimationStart(Animator anim) {

        }

        @Override
        public void onAnimationEnd(Animator anim) {

            // Resume the translation animation.
            if (null != animator && animator.isPaused()) {
                // Only a paused pan is resumed; a running or absent one is left alone.
                animator.resume();
            }
        }

        @Override
        public void onAnimationCancel(Animator anim) {

        }

        @Override
        public void onAnimationRepeat(Animator anim) {

        }
    };

    // Bitmap blur effect.
    private AnimatorUpdateListener blurAnimatorUpdateListener = new AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator anim) {

            float progress = (Float) anim.getAnimatedValue();
            float blurRadius = progress;
            // Example at progress 0.5: saturation and brightness are both 0.65 and the blur factor
            // becomes 0.5, a 12.5 px radius.
            float saturation = saturation_start + (1.0f - saturation_start) * blurRadius;
            float bright = bright_start + (1.0f - bright_start) * blurRadius;
            // Inverted so the blur is strongest on the first frame and gone on the last, while
            // colour returns to normal.
            blurRadius = 1.0f - blurRadius;
            try {
                // A failed frame is only printed; the next frame tries again with new values.
                setColorMatrix(cachedBitmap, blurRadius, saturation, bright);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private AnimatorListener blurAnimatorListener = new AnimatorListener() {

        @Override
        public void onAnimationStart(Animator arg0) {
            // A null matrix resets to identity, so the view-sized snapshot frames line up pixel
            // for pixel with the view.
            setImageMatrix(null);
            // Pause translation animation.
            if (null != animator) {
                try {
                    if (animator.isRunning()) {
                        animator.pause();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Set to origin image.
         */
        @Override
        public void onAnimationEnd(Animator arg0) {
            try {
                // The snapshot is no longer needed after the last frame; a failed recycle is only
                // printed and the field is cleared either way.
                cachedBitmap.recycle();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            cachedBitmap = null;
            // false stops initMatrix from building a new pan, so the paused one can resume where
            // it stopped.
            setImageDrawable(cachedDrawable, false);

            if (null != animator && animator.isPaused()) {
                animator.resume();
                // Undoes the identity matrix set at blur start, returning the image to its height
                // fit and pan offset.
                setImageMatrix(cachedMatrix);
            }
        }

        @Override
        public void onAnimationCancel(Animator arg0) {

        }

        @Override
        public void onAnimationRepeat(Animator arg0) {

        }
    };

    public BackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animatorSpeed = context.getResources().getDimension(R.dimen.v4_background_image_speed);
        // Hardware layer so matrix changes on each pan frame are drawn from a GPU layer.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        layoutWidth = getMeasuredWidth();
        layoutHeight = getMeasuredHeight();

        // Measured sizes are known only from here on; a drawable set earlier made initMatrix
        // return on zero height, so the pan is built now.
        if (!inited) {
            inited = true;
            initMatrix();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {

        // Ordinary callers get a rebuilt matrix and a restarted pan for the new image.
        setImageDrawable(drawable, true);
    }

    /**
     * Pass initAnimation=false to swap the picture without rebuilding the matrix or restarting the
     * pan. The blur frames rely on this.
     */
    public void setImageDrawable(Drawable drawable, boolean initAnimation) {

        try {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // If setting the drawable on a hardware layer throws, the view switches to a software
            // layer and tries once more.
            super.setImageDrawable(drawable);
        } catch (Exception ex) {
            // Fall back to a software layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            super.setImageDrawable(drawable);
        }

        if (initAnimation) {
            initMatrix();
        }
    }

    /**
     * Use StackBlur to fast-blur the image. A radius of 0 restores the
     * unblurred drawable.
     *
     * @param stackBlurRadius the radius of the stack-blur
     */
    private void setImageStackBlur(int stackBlurRadius) {

        // With no source drawable nothing happens; a negative radius also matches neither branch
        // below.
        if (null == blurDrawable)
            return;

        // blur for bitmap.
        if (blurDrawable != null && blurDrawable instanceof BitmapDrawable
                && stackBlurRadius > 0) {

            Drawable drawable = blurDrawable;
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bimap = StackBlurUtil.fastblur(bd.getBitmap(), stackBlurRadius);
            // The shown bitmap, if it is a different bitmap-backed drawable, is detached and
            // recycled before the new one replaces it.
            if (getDrawable() != drawable && getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
                if (null != bitmap && !bitmap.isRecycled()) {
                    setImageBitmap(null);
                    bitmap.recycle();
                }
            }
            bd.getBitmap().recycle();
            drawable = new BitmapDrawable(bimap);
            // The one-argument overload runs initMatrix, so the pan restarts for the blurred
            // image.
            setImageDrawable(drawable);
        }

        // Cancel blur.
        if (stackBlurRadius == 0) {

            Drawable drawable = blurDrawable;
            if (getDrawable() != drawable && getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
                if (null != bitmap) {
                    bitmap.recycle();
                }
            }

            // Shows the source drawable again, after recycling the blurred bitmap that was on
            // screen.
            setImageDrawable(drawable);
        }
    }

    /**
     * Translation animation.
     */
    private synchronized void initMatrix() {

        // Get the source Drawable.
        Drawable drawable = getDrawable();
        // No drawable means nothing to fit or pan; the pan is built later when one is set.
        if (null == drawable)
            return;

        backgroundWidth = drawable.getIntrinsicWidth();
        backgroundHeight = drawable.getIntrinsicHeight();

        layoutWidth = getMeasuredWidth();
        layoutHeight = getMeasuredHeight();

        // Zero sizes mean the view is not laid out yet or the drawable has no intrinsic height;
        // returning also avoids dividing by zero.
        if (layoutHeight <= 0 || backgroundHeight <= 0)
            return;

        // Compute the scale value of standard height decision.
        matrixScale = (layoutHeight / (float) backgroundHeight);

        // Example: a 1000x960 drawable in a 1080x1920 view gives matrixScale 2.0, so the image is
        // drawn 2000 px wide.
        backgroundMatrix = new Matrix();
        backgroundMatrix.postScale(matrixScale, matrixScale);
        setImageMatrix(backgroundMatrix);
        invalidate();

        // Compute the translation distance.
        int distBackgroundWidth = (int) (backgroundWidth * matrixScale - layoutWidth);
        // A running pan is cancelled because a new animator replaces it below for the new size.
        if (null != animator && animator.isRunning()) {
            try {
                animator.cancel();
            } catch (Exception ex) {
                // Ignored; the animator is replaced below.
            }
            animator = null;
        }

        // Continuing the example, 2000 - 1080 gives 920, so the pan runs from 0 to -920 and shows
        // the image's right edge at the end. A drawable narrower than the view gives a negative
        // distance and pans to the right instead.
        animator = ValueAnimator.ofFloat(0, -distBackgroundWidth);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE with INFINITE repeat runs the pan back and forth forever.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // A 1080 px pan at 100 px/s gives 10.8 s, which is 10800 ms; a 50 px pan gives 500 ms.
        animator.setDuration((long) (Math.abs(distBackgroundWidth) / animatorSpeed * 1000));
        // Slows each pass as it nears its end.
        animator.setInterpolator(new DecelerateInterpolator());
        // Frames go to this view's onAnimationUpdate, which applies the offset.
        animator.addUpdateListener(this);
        animator.start();
    }

    /**
     * Play the scale animation.
     */
    public void playScaleEffect() {
        // A zoom already running is not restarted; calls during it are ignored.
        if (null == scaleAnimator || !scaleAnimator.isRunning()) {
            // Scale runs from 1.3 down to 1.0 over 1000 ms; the listener resumes a paused pan when
            // it ends.
            scaleAnimator = ValueAnimator.ofFloat(EFFECT_SCALE, 1.0f);
            scaleAnimator.setDuration(EFFECT_SCALE_TIME);
            scaleAnimator.addUpdateListener(scaleAnimatorUpdateListener);
            scaleAnimator.addListener(scaleAnimatorListener);
            scaleAnimator.start();
        }
    }

    /**
     * Play a blur animation for the background image.
     */
    public synchronized void playBlurEffect() {

        // While a blur plays, the shown drawable is a blurred frame, not the original to restore.
        if (null != blurAnimator && blurAnimator.isRunning()) {
            return;
        }

        // Pause the origin animation.
        if (null != animator) {
            try {
                if (animator.isRunning()) {
                    animator.pause();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The current cache setting is kept so it can be put back after the snapshot.
        boolean cacheEnable = isDrawingCacheEnabled();
        cachedDrawable = this.getDrawable();
        cachedMatrix = this.getImageMatrix();

        if (false == cacheEnable) {
            setDrawingCacheEnabled(true);
        }
        // A copy is taken because the drawing cache is dropped when caching is turned off again
        // below.
        cachedBitmap = Bitmap.createBitmap(getDrawingCache());
        if (false == cacheEnable) {
            setDrawingCacheEnabled(false);
        }

        // The blur only starts with a snapshot in hand and no blur already running.
        if (null != cachedBitmap
                && (null == blurAnimator || !blurAnimator.isRunning())) {
            blurAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            // 800 ms times 10 gives an 8000 ms blur.
            blurAnimator.setDuration(EFFECT_BLUR_TIME * 10);
            blurAnimator.addUpdateListener(blurAnimatorUpdateListener);
            blurAnimator.addListener(blurAnimatorListener);
            blurAnimator.start();
        }
    }

    @Override
    public synchronized void onAnimationUpdate(ValueAnimator animation) {

        // backgroundMatrix stays null until initMatrix has fitted a drawable, so early frames are
        // skipped.
        if (animation == null || backgroundMatrix == null)
            return;
        // Move the background horizontally.
        Log.e("BackgroundImageView", "onAnimationUpdate");
        animTranslationX = (Float) animation.getAnimatedValue();
        // setScale resets the matrix each frame, so translations replace each other instead of
        // adding up.
        backgroundMatrix.setScale(matrixScale, matrixScale);
        backgroundMatrix.postTranslate(animTranslationX, 0);
        setImageMatrix(backgroundMatrix);

    }

    /**
     * Apply saturation, brightness and blur to the Bitmap and show the result.
     *
     * @param imageBitmap         the Bitmap to process
     * @param setRadiusValue      the blur factor, 0-1 of the maximum radius
     * @param setSaturationValue  the saturation value
     * @param setBrightMultiValue the brightness value
     */
    private void setColorMatrix(Bitmap imageBitmap, float setRadiusValue, float setSaturationValue,
                                float setBrightMultiValue) {

        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(setSaturationValue);
        // Brightness becomes a negative offset: 0.3 gives -178.5, truncated to -178, while 1.0
        // gives 0 and leaves colours unchanged.
        int b = (int) (-255 * (1.0f - setBrightMultiValue));
        ColorMatrix brightMatrix = new ColorMatrix();
        brightMatrix.set(new float[]{
                1, 0, 0, 0, b, // Red value.
                0, 1, 0, 0, b, // Green value.
                0, 0, 1, 0, b, // Blue value.
                0, 0, 0, 1, 0 // Alpha value.
        });

        ColorMatrix matrix = new ColorMatrix();
        // setConcat(a, b) gives a times b, so on each colour the brightness offset applies first
        // and then the saturation.
        matrix.setConcat(saturationMatrix, brightMatrix);

        // Only change the Rbg value.
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // The frame is sized to the view; the snapshot is drawn at the origin through the colour
        // filter.
        Bitmap temp = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(temp);
        canvas.drawBitmap(imageBitmap, 0, 0, paint);
        // A RenderScript context is created for each frame and destroyed at the end of the method.
        RenderScript renderScript = RenderScript.create(getContext());

        Allocation input = Allocation.createFromBitmap(renderScript, temp);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, input.getElement());
        blur.setInput(input);
        // ScriptIntrinsicBlur takes radii above 0 only; the last frame, at 0, is left unblurred.
        if (setRadiusValue > 0) {
            blur.setRadius(BLUR_MAX_RADIUS * setRadiusValue); // 0-25
            // The blur reads and writes the same allocation, so input holds the blurred pixels
            // afterwards.
            blur.forEach(input);
        }

        input.copyTo(temp);

        // false keeps the paused pan and its matrix untouched while frames change.
        setImageDrawable(new BitmapDrawable(getResources(), temp), false);

        renderScript.destroy();
    }
}
