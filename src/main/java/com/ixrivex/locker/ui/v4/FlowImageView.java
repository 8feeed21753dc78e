/*
 * An ImageView whose blur(int) blurs a snapshot of the view on a background thread. blur records
 * the requested radius and, when it changes, starts a new thread running blurRunnable,
 * interrupting the previous thread if it is still alive. The runnable takes one drawing-cache
 * snapshot into cachedBitmap, reuses it on later runs, and stores the StackBlurUtil.fastblur
 * result in canvasBitmap. The view renders through a hardware layer, and the constructor decodes
 * the launcher icon into srcBitmap.
 */
package com.ixrivex.locker.ui.v4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.util.StackBlurUtil;

public class FlowImageView extends ImageView implements IBlurable {

    private Paint canvasPaint;

    private Bitmap srcBitmap;
    Bitmap cachedBitmap;
    /**
     * dstRadius is the radius last requested through blur; changeBlurTask reads it when a thread
     * runs.
     */
    private int dstRadius = 0;
    private int curRadius = 0;

    private Bitmap canvasBitmap;

    /**
     * True while the runnable's body is executing; volatile so that other threads see the update.
     */
    private volatile Boolean blurRunning = false;
    private Thread blurThread;

    /**
     * Synchronized, so blur threads started one after another take turns on the shared bitmaps.
     */
    private Runnable blurRunnable = new Runnable() {
        @Override
        public synchronized void run() {
            blurRunning = true;
            changeBlurTask();
            blurRunning = false;
        }
    };

    private BlurMaskFilter blurMaskFilter;

    public FlowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_HARDWARE, null);
        setWillNotDraw(false);
        srcBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void blur(int radius) {
        // A repeated request for the same radius returns without starting a thread.
        if(dstRadius != radius){
            dstRadius = radius;
            if(curRadius != dstRadius) {
                // Run the blur on a fresh background thread
                synchronized (this) {
                    if(blurThread == null){

                        blurThread = new Thread(blurRunnable);
                        blurThread.start();
                    }else {
                        if(blurThread.isAlive()){
                            // The old thread is only interrupted. Because run is synchronized on
                            // the shared runnable, the new thread waits until the old one returns.
                            blurThread.interrupt();
                        }

                        blurThread = new Thread(blurRunnable);
                        blurThread.start();
                    }
                }
            }
        }
    }

    /**
     * The drawing cache is turned on only for the snapshot, and its previous setting is restored
     * afterwards.
     */
    private synchronized Bitmap getCachedBitmap(){
        Bitmap bitmap;
        boolean cacheEnabled = isDrawingCacheEnabled();
        setDrawingCacheEnabled(true);
        bitmap = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(cacheEnabled);
        return bitmap;
    }

    private void changeBlurTask(){
        // The snapshot is taken once and reused for every later radius.
        if(cachedBitmap == null){
            cachedBitmap = getCachedBitmap();
        }
        canvasBitmap = StackBlurUtil.fastblur(cachedBitmap, dstRadius);
    }

    /**
     * Draws the bitmap onto a view-sized ARGB_8888 bitmap and blurs it in place with a
     * RenderScript context created and destroyed on each call; blurRadius is passed directly in
     * pixels.
     */
    private Bitmap createBlurMaskBitmap(Bitmap bitmap, float blurRadius){
        Bitmap outputBitmap = null;
        Paint canvasPaint = new Paint();
        canvasPaint.setAntiAlias(true);

        outputBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(outputBitmap);

        canvas.drawBitmap(bitmap, 0, 0, canvasPaint);

        RenderScript rs = RenderScript.create(getContext());
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, outputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
        blur.setInput(overlayAlloc);
        blur.setRadius(blurRadius);
        blur.forEach(overlayAlloc);
        overlayAlloc.copyTo(outputBitmap);

        rs.destroy();

        return outputBitmap;
    }

}
