/*
 * An ImageView that rescales its picture to the view height, pans it slowly back and forth, and
 * can play a one-second animation from a blurred snapshot of itself back to the plain image. Once
 * layout gives a nonzero height, setImageDrawable swaps in a height-scaled copy, and onLayout
 * re-applies the drawable for that reason. playBlurEffect pauses panning, snapshots the view
 * through the drawing cache into cachedBitmap, and starts an animator whose frames are rendered
 * into canvasBitmap. While canvasBitmap is set, onDraw draws it instead of the image. When the
 * animation ends, the snapshot is released, the earlier drawable is restored and panning restarts.
 */
package com.ixrivex.locker.ui.v4;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.ixrivex.locker.reader.R;

public class BlurImageView extends ImageView implements IBlurable {

    /**
     * Keys for the four values the blur animator interpolates together; the update listener reads
     * each one back by the same name.
     */
    private static final String PROPERTY_BLUR_RADIUS = "blur_radius";
    private static final String PROPERTY_MASK_ALPHA = "mask_alpha";
    private static final String PROPERTY_BRIGHT = "bright";
    private static final String PROPERTY_SATURATION = "saturation";

    /**
     * Pan speed read from a dimension resource; the pan duration is the overflow width divided by
     * it, times 1000 ms.
     */
    private float animatorSpeed = 0;

    private static final long BLUR_DURATION = 1000;
    private ValueAnimator translateAnimator;

    /**
     * Drawable last passed through setImageDrawable, which is scaled once the view is laid out;
     * the public applyColorMatrix acts only when it is a BitmapDrawable.
     */
    private Drawable srcDrawable;

    /**
     * Drawable that was showing when the snapshot was taken; it is put back when the blur
     * animation ends.
     */
    private Drawable cachedDrawable;

    /**
     * Snapshot of the rendered view that every blur frame is computed from; null when no snapshot
     * is held.
     */
    private Bitmap cachedBitmap;

    /**
     * When non-null, onDraw draws this instead of the image, so clearing it returns the view to
     * normal drawing.
     */
    private Bitmap canvasBitmap;

    /**
     * Measured size recorded on each layout; a zero height means drawables are stored without
     * scaling.
     */
    private int layoutWidth = 0;
    private int layoutHeight = 0;

    /**
     * Turns each animated value into a purely horizontal offset of the image matrix: 0 shows the
     * left edge, and negative values shift the image left.
     */
    private ValueAnimator.AnimatorUpdateListener translateAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float translateX = (float) animation.getAnimatedValue();

            Matrix matrix = new Matrix();
            matrix.postTranslate(translateX, 0);

            setImageMatrix(matrix);
        }
    };

    /**
     * ScriptIntrinsicBlur accepts radii up to 25, and the animated radius is a fraction of this
     * value.
     */
    private static final float BLUR_MAX_RADIUS = 25.0F;
    private ValueAnimator blurAnimator;

    /**
     * Each frame rebuilds canvasBitmap from the unchanged snapshot, so blur levels never compound.
     * If a frame fails, the error is printed and the previous frame stays on screen.
     */
    private ValueAnimator.AnimatorUpdateListener blurAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator anim) {
            if (anim != null) {
                float blurRadius = (float) anim.getAnimatedValue(PROPERTY_BLUR_RADIUS);
                float saturation = (float) anim.getAnimatedValue(PROPERTY_SATURATION);
                float bright = (float) anim.getAnimatedValue(PROPERTY_BRIGHT);
                float maskAlpha = (float) anim.getAnimatedValue(PROPERTY_MASK_ALPHA);
                try {
                    canvasBitmap = applyColorMatrix(cachedBitmap, blurRadius, saturation, bright, maskAlpha);
                    invalidate();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }

    };


    private Animator.AnimatorListener blurAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }


        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        // Order matters: canvasBitmap is cleared before invalidate, so the next draw falls back to
        // the restored drawable rather than the last blurred frame.
        @Override
        public void onAnimationEnd(Animator animation) {
            try {
                if(!cachedBitmap.isRecycled()){
                    cachedBitmap.recycle();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            setImageDrawable(cachedDrawable);
            canvasBitmap = null;
            cachedBitmap = null;
            invalidate();
            startTranslateAnimator();
        }

    };

    /**
     * Applied to each pan leg; with reverse repeat, every leg slows down as it reaches an edge.
     */
    private DecelerateInterpolator interpolator = new DecelerateInterpolator() {
        @Override
        public float getInterpolation(float input) {
            return super.getInterpolation(input);
        }
    };

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animatorSpeed = context.getResources().getDimension(R.dimen.v4_background_image_speed);
        // Makes sure onDraw is called so that canvasBitmap can replace the image.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(canvasBitmap == null) {
            super.onDraw(canvas);
        }else {
            try {
                // Drawn at the origin without scaling; the private applyColorMatrix sizes it to
                // the measured view.
                canvas.drawBitmap(canvasBitmap, 0, 0, null);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutWidth = getMeasuredWidth();
        layoutHeight = getMeasuredHeight();
        if(layoutHeight > 0){
            // Re-applying the current drawable once the height is known performs the scaling that
            // setImageDrawable skipped before layout.
            setImageDrawable(getDrawable());
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Not laid out yet: the drawable is kept as given until onLayout re-applies it.
        if(layoutHeight == 0){
            srcDrawable = drawable;
            super.setImageDrawable(drawable);
        }else {
            // Replace the drawable with a copy scaled to the view height
            Bitmap scaleBitmap = createScaledBitmap(drawable);
            // The caller's bitmap is recycled here, so the passed BitmapDrawable must not be drawn
            // again. A bitmap already at the view height comes back as the scaled copy itself, so it
            // is kept.
            if(drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != scaleBitmap){
                ((BitmapDrawable) drawable).getBitmap().recycle();
            }
            drawable = new BitmapDrawable(getResources(), scaleBitmap);
            // The scaled bitmap is drawn with software rendering.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            srcDrawable = drawable;
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if(hasWindowFocus){
            startTranslateAnimator();
        }
    }

    private Bitmap createScaledBitmap(Drawable drawable) {
        Bitmap bi = null;
        // Returns null for a null drawable, before layout, or for anything other than a
        // BitmapDrawable. Example: a 2000x1000 bitmap in a view 500 high gives a scale of 0.5 and
        // a 1000x500 copy.
        if(drawable != null && layoutHeight > 0) {
            int srcWidth = drawable.getIntrinsicWidth();
            int srcHeight = drawable.getIntrinsicHeight();

            if(drawable instanceof BitmapDrawable){
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                float scale = (float) layoutHeight / srcHeight;
                int dstWidth = (int) (srcWidth * scale);
                int dstHeight = (int) (srcHeight * scale);

                bi = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), dstWidth, dstHeight, true);
            }
        }

        return bi;
    }


    /** Pans the image horizontally back and forth over its overflowing width. */
    public void startTranslateAnimator(){
        if(getDrawable() == null)
            return;
        if(translateAnimator == null) {
            // Overflow width that is panned across. Example: a 1000-wide image in a 500-wide view
            // at a speed of 50 gives 10000 ms and values from 0 to -500. The animator is built
            // once, so later size changes apply only after stopTranslateAnimator drops it.
            final int translateWidth = getDrawable().getIntrinsicWidth() - getMeasuredWidth();

            long duration = (long) (Math.abs(translateWidth) / animatorSpeed * 1000);
            translateAnimator = ValueAnimator.ofFloat(0, -translateWidth);

            // Infinite reverse repeat makes the image pan across and back again without end.
            translateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            translateAnimator.setRepeatMode(ValueAnimator.REVERSE);
            translateAnimator.setDuration(duration);
            translateAnimator.setInterpolator(interpolator);

            translateAnimator.addUpdateListener(translateAnimatorUpdateListener);
            translateAnimator.start();

        }else if(translateAnimator.isPaused()){
            translateAnimator.resume();
        }
    }

    public void stopTranslateAnimator(){
        // A running animator is paused, so the pan keeps its position. Otherwise the reference is
        // dropped, and the next startTranslateAnimator builds a new animator from the current
        // sizes.
        if(translateAnimator != null && translateAnimator.isRunning()){
            translateAnimator.pause();
        }else {
            translateAnimator = null;
        }
    }

    public boolean isTranslateAnimatorRunning(){
        return (translateAnimator != null && translateAnimator.isRunning());
    }

    /**
     * Pauses panning and renders one frame on the UI thread, where the blur animation's frames are
     * rendered too. The snapshot is taken only when none exists, and the result shows on the next
     * draw.
     */
    public void applyColorMatrix(final float blurRadius, final float saturation, final float bright, final float maskAlpha) {
        if(srcDrawable != null) {

            stopTranslateAnimator();

            post(new Runnable() {
                @Override
                public void run() {
                    if (srcDrawable instanceof BitmapDrawable) {
                        if (cachedBitmap == null) {
                            boolean cacheEnabled = isDrawingCacheEnabled();
                            setDrawingCacheEnabled(true);
                            cachedDrawable = getDrawable();
                            // The drawing cache is on only for this snapshot, and its previous
                            // setting is restored right after.
                            cachedBitmap = Bitmap.createBitmap(getDrawingCache());
                            setDrawingCacheEnabled(cacheEnabled);
                            if(cachedBitmap == null){
                                return;
                            }
                        }
                        // Rendered from the existing snapshot if there is one, so repeated calls
                        // never stack effects.
                        canvasBitmap = applyColorMatrix(cachedBitmap, blurRadius, saturation, bright, maskAlpha);
                    }
                }
            });
        }
    }

    /**
     * Draws the snapshot onto a new bitmap the size of the view, then blurs it in place with a
     * RenderScript context created and destroyed on each call. Example: blurRadius 0.6 gives a
     * radius of 15.
     */
    private Bitmap applyColorMatrix(final Bitmap imageBitmap, final float blurRadius, final float saturation, final float bright, final float maskAlpha){
        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(saturation);

        int alpha = (int) (255 * maskAlpha);
        int color = Color.argb(alpha, 0, 0, 0);
        Rect screenRect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());

        Paint canvasPaint = new Paint();
        canvasPaint.setAntiAlias(true);

        Bitmap outputBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);

        // The snapshot is drawn at the origin; any area beyond the view's measured size is
        // clipped.
        canvas.drawBitmap(imageBitmap, 0, 0, canvasPaint);

        // blurRadius is a fraction of the maximum RenderScript blur radius
        RenderScript rs = RenderScript.create(getContext());
        // One allocation serves as both input and output, and copyTo writes the blurred pixels
        // back into outputBitmap.
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, outputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
        blur.setInput(overlayAlloc);
        blur.setRadius(BLUR_MAX_RADIUS * blurRadius);
        blur.forEach(overlayAlloc);
        overlayAlloc.copyTo(outputBitmap);
        rs.destroy();

        return outputBitmap;
    }

    @Override
    public void blur(int radius) {

    }

    public void playBlurEffect(){
        // Panning is paused first, so the snapshot shows the image where it was when the effect
        // began.
        stopTranslateAnimator();
        // The drawing cache is switched on for the snapshot, and its previous state restored.
        boolean cacheEnabled = isDrawingCacheEnabled();
        setDrawingCacheEnabled(true);
        cachedDrawable = getDrawable();
        cachedBitmap = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(cacheEnabled);
        // Without a snapshot there is nothing to blur, so no animation starts.
        if(cachedBitmap == null){
            return;
        }
        // A new animator is built only when none is running, so a call made during an animation
        // does not start another one.
        if(blurAnimator == null || !blurAnimator.isRunning()) {
            // Over 1000 ms the radius fraction goes from 0.6 to 0, saturation and brightness from
            // 0.8 to 1.0, and mask alpha from 1 to 0.
            PropertyValuesHolder blurRadiusProperty = PropertyValuesHolder.ofFloat(PROPERTY_BLUR_RADIUS, 0.6F, 0);
            PropertyValuesHolder saturationProperty = PropertyValuesHolder.ofFloat(PROPERTY_SATURATION, 0.8F, 1.0F);
            PropertyValuesHolder brightProperty = PropertyValuesHolder.ofFloat(PROPERTY_BRIGHT, 0.8F, 1.0F);
            PropertyValuesHolder maskAlphaProperty = PropertyValuesHolder.ofFloat(PROPERTY_MASK_ALPHA, 1.0F, 0);

            blurAnimator = ValueAnimator.ofPropertyValuesHolder(blurRadiusProperty, saturationProperty, brightProperty, maskAlphaProperty);
            blurAnimator.setDuration(BLUR_DURATION);
            blurAnimator.addUpdateListener(blurAnimatorUpdateListener);
            blurAnimator.addListener(blurAnimatorListener);
            blurAnimator.start();
        }
    }

}
