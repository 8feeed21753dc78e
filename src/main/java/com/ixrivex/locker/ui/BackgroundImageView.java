/*
 * Shows the system wallpaper, loaded when the view is attached, and draws it in onDraw as a
 * centred horizontal crop stretched to fill the view. The crop keeps the source's full height and
 * takes a slice whose aspect matches the view's, using a static height shared by all instances.
 * saveMyBitmap writes a bitmap out as a PNG file.
 */
package com.ixrivex.locker.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("DrawAllocation")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BackgroundImageView extends ImageView {
	private Paint paint = new Paint();
	/**
	 * Shared by all instances and only grows.
	 */
	private static int distHeight = 0;
	private BitmapDrawable bitmapDrawable;
	private WallpaperManager wallpaperManager; 

	public BackgroundImageView(Context context) {
		this(context, null);
	}

	public BackgroundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0, 0, 0));
		wallpaperManager = WallpaperManager.getInstance(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		changeBackGround();
	}
	
	public void changeBackGround() {
		try {
			wallpaperManager.getDrawable();
			// Any failure, such as a wallpaper that is not a BitmapDrawable, is swallowed and
			// leaves the current image as it was.
			bitmapDrawable = (BitmapDrawable) wallpaperManager.getDrawable();
			setImageDrawable(bitmapDrawable);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Drawable d = getDrawable();

		if (d != null) {
			// The cast needs the drawable to be a BitmapDrawable; super.onDraw is not called, so
			// ImageView's own scaling does not apply.
			BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
			Bitmap bitmap = bitmapDrawable.getBitmap();

			/**
			 * 算出原图片的宽高
			 */
			int srcWidth = d.getIntrinsicWidth();
			int srcHeight = d.getIntrinsicHeight();

			int distWidth = this.getMeasuredWidth();
			if (this.getMeasuredHeight() > distHeight) {
				distHeight = this.getMeasuredHeight();
			}

			float h = distHeight;
			float w = distWidth;
			float scale = w / h;
			// Example: a 1080x1920 view gives scale 0.5625; a 2160x1920 wallpaper then gives width
			// 1080, a left edge of 540 and source rect (540, 0, 1620, 1920), drawn over (0, 0,
			// 1080, 1920).
			int width = Float.valueOf(srcHeight * scale).intValue();
			int height = srcHeight;

			Rect src_rect = new Rect(Math.abs((srcWidth - width) / 2), 0,
					width + Math.abs((srcWidth - width) / 2), height);
			Rect dist_rect = new Rect(0, 0, distWidth, distHeight);
			canvas.drawBitmap(bitmap, src_rect, dist_rect, null);
		}
	}

	/**
	 * Writes the bitmap to /sdcard/<bitName>.png, replacing any existing file; nothing is written
	 * when the file cannot be opened. PNG ignores the quality of 100.
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap) {
		Environment.getExternalStorageDirectory();
		File f = new File("/sdcard/" + bitName + ".png");
		try {
			f.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// Flush and close each have their own catch, so a failed flush still reaches close.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
