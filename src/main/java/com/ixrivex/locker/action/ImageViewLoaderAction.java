package com.ixrivex.locker.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.ixrivex.locker.App;
import com.ixrivex.locker.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Loads the image at a URL off the main thread and shows it in an ImageView. A copy stored by
 * cacheImageUrl is used before the network.
 */
public class ImageViewLoaderAction extends BaseAction {
    private static String TAG = "ImageViewLoaderAction";
    private ImageView imageView;
    private URL url;
    private Bitmap bitmap = null;

    public ImageViewLoaderAction(ImageView imageView, URL url) {
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    boolean onExecute() {
        try {
            File file = cacheFile(url);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
            }
            if (bitmap == null) {
                InputStream in = url.openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, String.valueOf(ex.getMessage()));
        }
        return bitmap != null;
    }

    @Override
    public void updateUI() {
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Downloads the image at url into the app's cache directory, unless it is already there.
     * Runs on the caller's thread.
     */
    public static void cacheImageUrl(URL url) {
        File file = cacheFile(url);
        if (file.exists()) {
            return;
        }
        // Written under a temporary name first, so a broken download is never taken as cached.
        File tmp = new File(file.getPath() + ".tmp");
        try {
            InputStream in = url.openStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            if (!tmp.renameTo(file)) {
                tmp.delete();
            }
        } catch (Exception ex) {
            tmp.delete();
            Log.e(TAG, String.valueOf(ex.getMessage()));
        }
    }

    private static File cacheFile(URL url) {
        File dir = new File(App.getInstance().getCacheDir(), "images");
        dir.mkdirs();
        return new File(dir, StringUtil.md5(url.toString()));
    }
}
