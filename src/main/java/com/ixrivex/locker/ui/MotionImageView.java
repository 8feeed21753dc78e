package com.ixrivex.locker.ui;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Positions this view by its centre. getX/setX and getY/setY are offset by half the measured size.
 */
public class MotionImageView extends ImageView {
    
    public MotionImageView(Context context) {
        this(context, null);
    }
    
    public MotionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
    
    public PointF getCenterPoint() {
        PointF point = new PointF();
        point.set(getX(), getY());
        return point;
    }
    
    public float getX() {
        // For example, a left edge of 100 and a width of 40 give 120. The integer division turns a
        // width of 41 into an offset of 20. Before measuring, the offset is 0.
        return super.getX() + getMeasuredWidth() / 2;
    }
    
    public float getY() {
        return super.getY() + getMeasuredHeight() / 2;
    }
    
    public void setX(float x) {
        // setX(120) with a width of 40 puts the left edge at 100, so it is the inverse of getX.
        super.setX(x - getMeasuredWidth() / 2);
    }
    
    public void setY(float y) {
        super.setY(y - getMeasuredHeight() / 2);
    }
}
