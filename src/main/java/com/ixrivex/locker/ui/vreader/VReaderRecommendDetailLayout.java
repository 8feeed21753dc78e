/*
 * Detail panel that shows a recommended item's page in a WebBrowser over a blurred backdrop,
 * closed by its close button or by BACK handled in VReaderMainLayout. The static setters and the
 * handler reach the last constructed panel through instance. setReaderDetailUrl only stores the
 * URL; HANDLER_VREADER_RECOMMENDDETAIL makes loadUrl load it, so the URL must be set before that
 * message is handled.
 */
package com.ixrivex.locker.ui.vreader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.EventStatService;
import com.ixrivex.locker.ui.WebBrowser;
import com.ixrivex.locker.util.LogUtil;

public class VReaderRecommendDetailLayout extends FrameLayout implements View.OnClickListener {
	
	private FrameLayout vreader_detail_background;
	private WebBrowser vreader_detail_webview;
	private ImageView recommend_detail_icon;
	private TextView recommend_detail_title;
	private TextView recommend_detail_source;
	private TextView recommend_detail_content;
	private FrameLayout vreader_recommend_detail_icon_fl;
	
	public VReaderRecommendDetailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Being clickable, the panel consumes its touches, so views beneath get none and
		// VReaderMainLayout skips its drag handling for moves over it.
		setClickable(true);
		LayoutInflater.from(context).inflate(R.layout.vreader_detail, this);

		instance = this;
		
		findViewById(R.id.vreader_detail_close_rl).setOnClickListener(this);
		vreader_detail_background = (FrameLayout) findViewById(R.id.vreader_detail_background);
		vreader_detail_webview = (WebBrowser) findViewById(R.id.vreader_detail_webview);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.vreader_detail_close_rl:
			EventStatService.pushEvent("click_close_detail_btn", null);
			setVisibility(View.GONE);
			EventStatService.onPageEnd("recommend_detail");
			break;
		}
	}

	/**
	 * Last constructed panel; the handler ignores messages while it is null.
	 */
	public static VReaderRecommendDetailLayout instance;
	public static final int HANDLER_VREADER_RECOMMENDDETAIL = 1;
	public static Handler handler = new Handler() {
		@Override	
		public void handleMessage(Message msg) {
			if(instance != null){
				switch (msg.what) {
				case HANDLER_VREADER_RECOMMENDDETAIL:
					instance.loadUrl();
					break;
				}
			}
		}
	};
	
	
	public void loadUrl(){
		if (vreader_detail_webview != null) {
			// A null URL skips loading and leaves the current page. Otherwise clearView blanks the
			// previous page before the new one loads.
			if (getUrl() != null) {
				vreader_detail_webview.clearView();
				vreader_detail_webview.loadUrl(getUrl());
			}
		}
		
	LogUtil.e(getUrl());	
	}
	
	public void clearHistory(){
		if(vreader_detail_webview!=null){
			vreader_detail_webview.clearView();
			Log.e("reader", "clearHistroy");
		}else{
			Log.e("reader", "clearHistroy2");
		}
	}

	/**
	 * A null drawable is ignored, keeping the previous backdrop.
	 */
	public static void setVReaderDetailLayoutBackBlur(Drawable blurredBackground){
		if (blurredBackground != null) {
			instance.vreader_detail_background.setBackground(blurredBackground);
		}
	}
	
	private String url;
	
	public static void setReaderDetailUrl(String url){
		LogUtil.e(url);
		instance.setUrl(url);
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
}
