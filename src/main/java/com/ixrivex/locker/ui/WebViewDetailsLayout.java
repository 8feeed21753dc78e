package com.ixrivex.locker.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.EventStatService;
import com.ixrivex.locker.service.PipeService;

public class WebViewDetailsLayout extends RelativeLayout {

	public static final int APPLIST = 1;
	public static final int WEBDETAILS = 2;
	public TextView left_tv;
	private RelativeLayout iconLayout;
	private FrameLayout webViewDetailsFL;
	private WebBrowserScroll webView;
	private ImageView shadow;

	public WebViewDetailsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		LayoutInflater.from(context).inflate(R.layout.webview_details_layout, this);
		iconLayout = (RelativeLayout) findViewById(R.id.webview_details_icon_layout);
		webViewDetailsFL = (FrameLayout) findViewById(R.id.pipe_app_tickket_FL);
		shadow = (ImageView) findViewById(R.id.webviewdetails_shadow);
		shadow.setVisibility(View.GONE);
		webViewDetailsFL.setVisibility(View.VISIBLE);
		left_tv = (TextView) findViewById(R.id.webview_details_title_left);
		resetWebBrowser();
		iconLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView != null) {
					if (webView.canGoBack()) {
						EventStatService.onPageEnd("APP_RECOMMEND_DETAILS");
						webView.goBack();
						return;
					} else {
						WebViewDetailsLayout.this.setVisibility(View.GONE);
						WebViewDetailsLayout.this.setAnimation(AnimationUtils.loadAnimation(WebViewDetailsLayout.this.getContext(), R.anim.push_bottom));
					}
					PipeService.getInstance().setLockable(true);
					EventStatService.onPageEnd("APP_RECOMMEND");
					EventStatService.onPageEnd("COUPON_DETAILS");
					EventStatService.onPageEnd("APP_RECOMMEND_DETAILS");
					EventStatService.onPageEnd("PROMOTION_DETAILS");
				}
			}
		});
	}

	public void loadUrl(String url,boolean clearHistory) {
		if(clearHistory){
			resetWebBrowser();
		}
		webView.loadUrl(url,clearHistory);
	}
	
	private void resetWebBrowser(){
		webViewDetailsFL.removeAllViews();
		WebBrowserScroll webbrowser = new WebBrowserScroll(getContext(), null);
		webbrowser.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		webbrowser.setOverScrollMode(View.OVER_SCROLL_NEVER);
		webbrowser.setOnCustomScrollChangeListener(new WebBrowserScroll.ScrollInterface() {
			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
				if (t == 0) {
					shadow.setVisibility(View.GONE);
				} else {
					shadow.setVisibility(View.VISIBLE);
				}
			}
		});
		webViewDetailsFL.addView(webbrowser);
		webView = webbrowser;
	}
	
	public WebBrowserScroll getWebBrowser(){
		return this.webView;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && this.getVisibility() == View.VISIBLE) {
			if(iconLayout == null){
				return super.dispatchKeyEvent(event);
			}
			if (webView.canGoBack()) {
				EventStatService.onPageEnd("APP_RECOMMEND_DETAILS");
				webView.goBack();
				return true;
			} else {
				setVisibility(View.GONE);
				PipeService.getInstance().setLockable(true);
				setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom));
			}
			EventStatService.onPageEnd("APP_RECOMMEND");
			EventStatService.onPageEnd("COUPON_DETAILS");
			EventStatService.onPageEnd("PROMOTION_DETAILS");
			EventStatService.onPageEnd("APP_RECOMMEND_DETAILS");
		}
		return super.dispatchKeyEvent(event);
	}

	public void setTitleLeftText(String msg) {
		left_tv.setText(msg);
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case APPLIST:
				setTitleLeftText("派派推荐");
				break;

			case WEBDETAILS:
				setTitleLeftText("详情");
				break;
			}
		};
	};
}
