/*
 * Downloads and decodes a bitmap from a URL string on a background thread, trying up to RETRY_MAX
 * times, then hands it to the listener on the UI thread. updateUI calls the listener only when
 * decoding succeeded, so the listener never receives a null bitmap.
 */
package com.ixrivex.locker.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * 获取图片
 */
public class ImageLoaderAction extends BaseAction {
    private static String TAG = "ImageLoaderAction";
    /**
     * At most five attempts, made back to back with no delay between them.
     */
    private final static int RETRY_MAX = 5;
    private String url;
    private OnLoadedListener onLoadedListener;
    Bitmap bitmap = null;

    public ImageLoaderAction(String url, OnLoadedListener onLoadedListener) {
        this.url = url;
        this.onLoadedListener = onLoadedListener;
    }

    @Override
    boolean onExecute() {
        boolean available = false;
        try {
            URL u = new URL(url);
            for (int i = 0; i < RETRY_MAX; i++) {
                try (InputStream in = u.openStream()) {
                    // A null decode and an exception both count as a failed attempt. A malformed
                    // URL skips every attempt and returns false. Each attempt's stream is closed.
                    bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        available = true;
                        break;
                    }
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                }
            }
        } catch (Exception ex) {
        }

        return available;
    }

    @Override
    public void updateUI() {
        if (onLoadedListener != null && bitmap != null) {
            onLoadedListener.onLoaded(bitmap);
        }
    }

    /**
     * Called on the handler's thread, and only with a non-null bitmap.
     */
    public interface OnLoadedListener {
        void onLoaded(Bitmap bitmap);
    }

}
