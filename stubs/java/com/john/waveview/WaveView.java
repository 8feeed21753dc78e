/*
 * Stand-in for com.john.waveview.WaveView, a view from an outside library that no package registry
 * serves. Own small implementation with only the members the app calls: it fills the view up to its
 * progress (0..100) with two moving sine waves, the above wave drawn over the blow (below) wave.
 */
package com.john.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
    private static final long PERIOD_MS = 2000;
    private static final long FRAME_MS = 40;

    private final Paint abovePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint blowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int progress = 80;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWaveColor(0xCCFFFFFF, 0x66FFFFFF);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setWaveColor(int aboveWaveColor, int blowWaveColor) {
        abovePaint.setColor(aboveWaveColor);
        blowPaint.setColor(blowWaveColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        double phase = 2 * Math.PI * (SystemClock.uptimeMillis() % PERIOD_MS) / PERIOD_MS;
        float level = h * (100 - progress) / 100f;
        float amplitude = Math.min(h / 20f, 16f);
        drawWave(canvas, blowPaint, w, h, level, amplitude, phase + Math.PI / 2);
        drawWave(canvas, abovePaint, w, h, level, amplitude, phase);
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(FRAME_MS);
        }
    }

    private void drawWave(Canvas canvas, Paint paint, int w, int h, float level, float amplitude, double phase) {
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / w + phase));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
