package com.ixrivex.locker.ui.v4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that swaps its drawable on the UI thread and recycles the previous bitmap.
 */
public class V4BlurEffectImageView extends ImageView {

    private Drawable curDrawable;

	public V4BlurEffectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if(curDrawable==null){
            super.onDraw(canvas);
        }else{
            synchronized (curDrawable) {
                super.onDraw(canvas);
            }
        }
    }

	@Override
	public void setImageDrawable(final Drawable drawable) {
		// Posted so any thread can set the image; the view must be attached for getHandler() to be
		// non-null.
		this.getHandler().post(new Runnable() {

			@Override
			public void run() {
				try {
					setSuperImageDrawable(drawable);
				} catch (Exception e) {
				}
			}
		});
	}

	private synchronized void setSuperImageDrawable(final Drawable drawable) {
		// Null is ignored, so the image cannot be cleared this way.
		if (drawable == null) {
			return;
		}
		try {
			if (getDrawable() != null) {
				getDrawable().setCallback(null);
			}
		} catch (Exception e) {
		}
		if (curDrawable != null) {
            synchronized (curDrawable) {
                // The previous drawable must be a BitmapDrawable, and the view is cleared before
                // its bitmap is recycled.
                BitmapDrawable bd = (BitmapDrawable) curDrawable;
                if (bd.getBitmap() != null) {
                    synchronized (bd.getBitmap()) {
                        if (!bd.getBitmap().isRecycled()) {
                            V4BlurEffectImageView.super.setImageBitmap(null);
                            bd.getBitmap().recycle();
                        }
                    }
                }
            }
		}
		super.setImageDrawable(drawable);
		curDrawable = drawable;

	}


}
