package com.ixrivex.locker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixrivex.locker.reader.R;

/**
 * A gesture-password dot drawn as a filled circle in the blur colour, with its centre available in
 * parent coordinates.
 */
public class PasswordGestureItem extends ImageView {
    
    private Paint paint = new Paint();
    
    private int itemIndex = 0;
    
    private int blurColor;
    
    private int selectedColor;
    
    private int itemPadding = 0;
    
    public PasswordGestureItem(Context context, AttributeSet attrs) {
        super(context, attrs); 
        
        setClickable(true);
        blurColor = context.getResources().getColor(R.color.pipe_gesture_password_blur_color);
        selectedColor = context.getResources().getColor(R.color.pipe_gesture_password_selected_color);
        itemPadding = (int) context.getResources().getDimension(R.dimen.pipe_password_gesture_item_padding);
        paint.setColor(blurColor);
        paint.setAntiAlias(true);
    }
    
    public PointF getCenterPoint() {
        // Uses View.getX/getY, which is the left and top in the parent plus half the size,
        // computed with integer division.
        float x = getX() + getMeasuredWidth() / 2;
        float y = getY() + getMeasuredHeight() / 2;
        return new PointF(x, y);
    }
    
    public void setCenterPoint(PointF point) {
        // The inverse of getCenterPoint, so setting a centre and then reading it returns the same
        // point when the size is even.
        float x = point.x - getMeasuredWidth() / 2;
        float y = point.y - getMeasuredHeight() / 2;
        setX(x);
        setY(y);
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        float r = 0;
        // The radius is half the shorter side. For example, w=120 and h=100 give r=50, and with a
        // padding of 10 the circle has radius 40 centred at (60,50).
        if (w <= h) {
            r = w / 2;
        } else {
            r = h / 2;
        }
        canvas.drawCircle(w / 2, h / 2, r - itemPadding, paint);
    }
    
    public int getItemIndex() {
        return itemIndex;
    }
    
    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }
}
