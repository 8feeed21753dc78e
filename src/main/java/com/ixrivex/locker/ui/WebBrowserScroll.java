/*
 * Forwards each scroll change to at most one listener, after the WebView has done its own
 * handling. Setting a new listener replaces the old one, and setting null stops the reports.
 */
package com.ixrivex.locker.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * WebBrowser that reports its scroll position to a listener.
 */
public class WebBrowserScroll extends WebBrowser {

	private ScrollInterface scrollInterface;

	public WebBrowserScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCustomScrollChangeListener(ScrollInterface scrollInterface) {
		this.scrollInterface = scrollInterface;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// super runs first, so the view's own scroll work is finished before the listener sees the
		// new offsets (l, t) and the old ones (oldl, oldt).
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollInterface != null) {
			scrollInterface.onSChanged(l, t, oldl, oldt);
		}
	}

	public interface ScrollInterface {
		void onSChanged(int l, int t, int oldl, int oldt);
	}
}
