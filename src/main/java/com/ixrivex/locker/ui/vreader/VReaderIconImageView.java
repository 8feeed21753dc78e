/*
 * Scales and center-crops each non-null bitmap so it fills the view's measured width at a height
 * of 0.6 times that width, and it sets the view's layout height to match. The bitmap is first
 * scaled to cover that box while keeping its aspect ratio, and then the middle part is cut out.
 */
package com.ixrivex.locker.ui.vreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 类描述:图片居中、裁剪处理，高为宽的 0.6 倍.
 * 
 */
public class VReaderIconImageView extends ImageView {

	/**
	 * Instantiates a new v reader icon image view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public VReaderIconImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ImageView#setImageBitmap(android.graphics.Bitmap)
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {

		// A null bitmap is passed straight through, which clears the image.
		if (bm == null) {
			super.setImageBitmap(bm);
			return;
		}
		final float whRatio = 0.6f;

		int bWidth = getMeasuredWidth();

		int bHeight = (int) (bWidth * whRatio);

		// Before measurement the width is 0, and the bitmap is then dropped without being shown.
		if (bWidth == 0)
			return;

		// Needs existing layout params, which means the view must already have a parent.
		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.height = bHeight;
		setLayoutParams(params);

		float bmWidth = bm.getWidth();
		float bmHeight = bm.getHeight();

		if (bmWidth == 0 || bmHeight == 0)
			return;

		int distWidth = bWidth;
		int distHeight = bHeight;
		float distScale = 0f;

		int startX = 0;
		int startY = 0;

		// With a width of 200 the target is 200x120. A 400x200 bitmap (ratio 0.5) is scaled by 0.6
		// to 240x120 and cropped from x=20. A 100x100 bitmap is scaled by 2 to 200x200 and cropped
		// from y=40.
		if (bmHeight / bmWidth <= whRatio) {
			distScale = bHeight / bmHeight;

			distHeight = bHeight;
			distWidth = (int) Math.ceil(bmWidth * distScale);

			startX = Math.abs(distWidth - bWidth) / 2;

		} else {
			distScale = bWidth / bmWidth;

			distHeight = (int) Math.ceil(bmHeight * distScale);
			distWidth = bWidth;

			startY = Math.abs(distHeight - bHeight) / 2;

		}

		// The caller's bitmap is recycled here, so the caller must not draw it afterwards.
		Bitmap newBitmap = Bitmap.createScaledBitmap(bm, distWidth, distHeight,
				true);
		// createScaledBitmap may hand back the source itself
		if (newBitmap != bm && !bm.isRecycled())
			bm.recycle();

		// These clamps keep the crop rectangle inside the scaled bitmap even if rounding leaves it
		// smaller than the target box.
		if (startX > newBitmap.getWidth())
			startX = 0;
		if (startY > newBitmap.getHeight())
			startY = 0;

		if (startX + bWidth > newBitmap.getWidth())
			bWidth = newBitmap.getWidth() - startX;

		if (startY + bHeight > newBitmap.getHeight())
			bHeight = newBitmap.getHeight() - startY;

		Bitmap cropBitmap = Bitmap.createBitmap(newBitmap, startX, startY, bWidth,
				bHeight, null, true);
		if (cropBitmap != newBitmap && !newBitmap.isRecycled())
			newBitmap.recycle();
		super.setImageBitmap(cropBitmap);
	}

}
