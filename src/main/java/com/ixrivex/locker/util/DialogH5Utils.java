/*
 * Shows a web page in a full-screen, title-less dialog anchored to the bottom of the window. The
 * URL passes through LoadUrlTask, whose onPostExecute loads it into the webBrowser view from the
 * dialog layout. When the URL is null or empty, a fixed default page loads instead. A view in the
 * layout dismisses the dialog on click.
 */
package com.ixrivex.locker.util;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.WebBrowser;

public class DialogH5Utils {

	/**
	 * Static, so each call replaces it; each close button dismisses the dialog it was created with.
	 */
	static Dialog dialog;

	public void showWebListDetailsDialog(Context context, String url) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.app_dialog_layout);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow
				.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
		dialogWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.error_text_color));
		// Shared with LoadUrlTask, which reads this field only when it finishes, so it must be
		// assigned before execute is called.
		webBrowser = (WebBrowser) dialog.findViewById(R.id.webviewscroll_webview);
		new LoadUrlTask().execute(url);
		// 点击事件
		final Dialog shown = dialog;
		dialog.findViewById(R.id.title_left_IV).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (shown != null) {
							shown.dismiss();
						}
					}
				});
		dialog.show();
	}

	public WebBrowser webBrowser;

	private void init() {
	}

	class LoadUrlTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Returns the URL unchanged; the actual loading happens on the main thread in
			// onPostExecute.
			return params[0];
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null || result.isEmpty()) {
				webBrowser.loadUrl("http://www.locker-home.example");
			} else {
				webBrowser.loadUrl(result);
			}
		}
	}
}
