package com.ixrivex.locker.api.wapi;

import android.webkit.JavascriptInterface;

import com.ixrivex.locker.ui.SlideMenuActivity;

/**
 * JavaScript bridge of WebBrowser, named "Pipe" in the page.
 */
public class WebCoreInterface {

	/**
	 * The page asks to go to login: the main screen closes its web dialog.
	 */
	@JavascriptInterface
	public void tlogin(String url, int intent_type) {
		if (SlideMenuActivity.getInstance() != null) {
			SlideMenuActivity.getInstance().webCoreInterfaceTlogin(url, intent_type);
		}
	}
}
