package com.ixrivex.locker.ui;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.TextView;

public class LongClickButton extends TextView {

    //长按时间
    private long longClickTime = 5000;
    //判断是pressed还是up
    private boolean isReleased = true;
    private PointF downPoint = new PointF();
    private float clickDistance = 15;
    
    /**
     * Performs the long click only if the button is still pressed when this runs.
     */
    private Runnable pressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isReleased) {
                performLongClick();
            }
        }
    };
    
    public LongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }  
}
