package com.ixrivex.locker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.util.DeviceUtil;
import com.ixrivex.locker.util.LogUtil;

public class WebViewScroll extends RelativeLayout {
	private WebBrowserScroll webBrowser;
	public static  int progress;
	private ImageView shadow;


	public WebViewScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(false);
		LayoutInflater.from(context).inflate(R.layout.webviewscroll, this);
		webBrowser = (WebBrowserScroll) findViewById(R.id.webviewscroll_webview);
		shadow = (ImageView) findViewById(R.id.title_buttom_shadow);
		shadow.setVisibility(View.GONE);
		//网络不可用
		if(!DeviceUtil.isNetOk(context)){
			SlideMenuActivity.handler.sendEmptyMessage(SlideMenuActivity.TITLE_CHANGE_VISIBLE);
			shadow.setVisibility(View.VISIBLE);
		}
		webBrowser.setOnCustomScrollChangeListener(new WebBrowserScroll.ScrollInterface() {
			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
			}
		});
		
		webBrowser.setDownloadListener(new MyWebViewDownLoadListener());
	}

	public void loadUrl(String url) {
		if(webBrowser != null){
			webBrowser.loadUrl(url);
		}else{
			webBrowser = (WebBrowserScroll) findViewById(R.id.webviewscroll_webview);
			webBrowser.loadUrl(url);
		}
	}
	
	/**
	 * WebView 下载监听器
	 *
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			LogUtil.e("url:" + url);
			SlideMenuActivity.handler.sendEmptyMessage(SlideMenuActivity.HANDLER_TOAST);
		}
	}
}
