package com.ixrivex.locker.api.wapi;

import android.webkit.JavascriptInterface;

import com.ixrivex.locker.ui.SlideMenuActivity;
import com.ixrivex.locker.ui.WebBrowser;

/**
 * JavaScript bridge of WebBrowser, named "Pipe" in the page.
 */
public class WebCoreInterface {

	private final WebBrowser browser;

	public WebCoreInterface(WebBrowser browser) {
		this.browser = browser;
	}

	/**
	 * The page asks to go to login: the main screen closes its web dialog. The call is heard
	 * only while the browser shows a page of the app's own host; that is checked on the UI thread.
	 */
	@JavascriptInterface
	public void tlogin(final String url, final int intent_type) {
		browser.post(new Runnable() {
			@Override
			public void run() {
				if (browser.isHomePage() && SlideMenuActivity.getInstance() != null) {
					SlideMenuActivity.getInstance().webCoreInterfaceTlogin(url, intent_type);
				}
			}
		});
	}
}
