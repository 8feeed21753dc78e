package com.ixrivex.locker.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixrivex.locker.action.ImageLoaderAction;

/**
 * Loads a picture off the main thread and shows it in an ImageView.
 */
public class ImageDownloader {

	public void download(String url, final ImageView imageView) {
		new ImageLoaderAction(url, new ImageLoaderAction.OnLoadedListener() {
			@Override
			public void onLoaded(Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		}).start();
	}
}
