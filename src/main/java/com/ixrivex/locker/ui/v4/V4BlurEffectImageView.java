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
		// Posted so any thread can set the image; before the view is attached (as when inflated
		// with an image) the swap waits for the attach.
		this.post(new Runnable() {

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
		// setImageBitmap hands in ImageView's reused BitmapDrawable with the new bitmap already in
		// it, so a drawable that is set again is not recycled.
		if (curDrawable != null && curDrawable != drawable) {
            synchronized (curDrawable) {
                // The previous drawable must be a BitmapDrawable, and the view is cleared before
                // its bitmap is recycled. The base setImageDrawable is called, as setImageBitmap
                // would come back through this class's setImageDrawable.
                BitmapDrawable bd = (BitmapDrawable) curDrawable;
                if (bd.getBitmap() != null) {
                    synchronized (bd.getBitmap()) {
                        if (!bd.getBitmap().isRecycled()) {
                            V4BlurEffectImageView.super.setImageDrawable(null);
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
