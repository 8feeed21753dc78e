/*
 * Each start gets its own thread. That thread downloads the file to the app's external files
 * directory, then posts the install to the main thread through App.handler and stops that start
 * ID. A failed download is logged and stops the same start ID, so every start ends in stopSelf.
 */
package com.ixrivex.locker.upgread.Service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.ixrivex.locker.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version named by the "url" extra (saved as "app_name".apk) and hands the file
 * to the package installer.
 */
public class UpdateService extends Service {
	private static final String TAG = "UpdateService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent.getStringExtra("url");
		// The name is the same for each run with one app_name, so a later download truncates and
		// overwrites the earlier file.
		final File file = new File(getExternalFilesDir(null), intent.getStringExtra("app_name") + ".apk");
		new Thread() {
			@Override
			public void run() {
				try {
					download(url, file);
					// Installing starts an activity, so it is posted back to the main thread
					// rather than run on the download thread.
					App.handler.post(new Runnable() {
						@Override
						public void run() {
							install(file);
							// stopSelf(startId) stops the service only if this is the latest
							// start, so a newer download that is still running keeps it alive.
							stopSelf(startId);
						}
					});
				} catch (IOException e) {
					Log.e(TAG, "download failed: " + url, e);
					stopSelf(startId);
				}
			}
		}.start();
		// If the process is killed mid-download, the service is not restarted and that download is
		// not retried.
		return START_NOT_STICKY;
	}

	private void download(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Only a read timeout is set, so connecting uses the default timeout.
		conn.setReadTimeout(30 * 1000);
		// Any status other than 200, for example 404, throws here and lands in the caller's catch,
		// which logs the error and stops the service.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// All three close steps run even when reading or writing fails, because they are in
			// finally.
			out.close();
			in.close();
			conn.disconnect();
		}
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// A Service context has no task of its own, so starting an activity from it needs
		// NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
