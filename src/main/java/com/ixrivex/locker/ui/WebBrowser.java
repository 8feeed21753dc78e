package com.ixrivex.locker.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.ixrivex.locker.App;
import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.api.service.UserService;
import com.ixrivex.locker.api.wapi.WebCoreInterface;
import com.ixrivex.locker.util.DefaultUtil;
import com.ixrivex.locker.util.DeviceUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("deprecation")
@SuppressLint("SetJavaScriptEnabled")
public class WebBrowser extends WebView {
	
	private static final String WEBCORE_INTERFACE_NAME = "Pipe";
	private ProgressBar progressbar;
	public static int POSTAPPLIST_Y = 1;
	public static int POSTAPPLIST_N = 0;
	public static int POSTAPPLIST = 0;
	public static final String URL_NO_NETWORK = DefaultUtil.NO_NETWORK_WEBPATH;
	public static final String URL_NETERROR = DefaultUtil.NETERROR_WEBPATH;
	
	private WebCoreInterface webCoreInterface = null;
	
	private boolean clearHistory = false;
	private OnBrowserListener  onBrowserListener;
	private String networkErrorUrl = URL_NETERROR; 
	/** Host of the page the app itself loaded; only it gets the app's headers and bridge. */
	private String homeHost;
	
	public WebBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		progressbar = new ProgressBar(context, null,android.R.attr.progressBarStyleHorizontal);
		AbsoluteLayout.LayoutParams alp = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3, 0, 0);
		progressbar.setLayoutParams(alp);
		addView(progressbar); 
		
		setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				if(onBrowserListener != null){
					onBrowserListener.onProgressChanged(view, progress);
				}
				progressbar.setProgress(progress);
				progressbar.setVisibility(View.VISIBLE);
				if (progress == 100) {
					progressbar.setVisibility(View.GONE);
				}
			}
		});

		WebViewClient client = new WebViewClient() {
			int hitType = WebView.HitTestResult.SRC_ANCHOR_TYPE |
			   WebView.HitTestResult.IMAGE_TYPE               |
			   WebView.HitTestResult.UNKNOWN_TYPE;
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if(onBrowserListener != null){
					onBrowserListener.onPageStarted(view, url, favicon);
				}
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				 if(onBrowserListener != null){
					 onBrowserListener.onPageFinished(view, url);
				 }
				 if(clearHistory && url !=null && !url.isEmpty()){
					 clearHistory();
					 clearHistory = false;
				 }
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean home = isHomeUrl(url);
				if (home) {
					addJavascriptInterface(getWebCoreInterface(), WEBCORE_INTERFACE_NAME);
				} else {
					removeJavascriptInterface(WEBCORE_INTERFACE_NAME);
				}
				Map<String, String> headers = home ? getDefaultHeaders() : new HashMap<String, String>();
				view.loadUrl(url, headers);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				loadUrl(networkErrorUrl);
			}
		};
		setWebViewClient(client);

		WebSettings settings = getSettings();
		getContext().getCacheDir().getAbsolutePath();
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		
		settings.setAllowFileAccess(true);
		settings.setSavePassword(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setRenderPriority(RenderPriority.LOW);
		setInitialScale(100);
		addJavascriptInterface(getWebCoreInterface(), WEBCORE_INTERFACE_NAME);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	private Map<String,String> getDefaultHeaders(){
		Map<String,String> headers = new HashMap<String,String>();
		String sessionKey = UserApi.getInstance().getSessionKey();
		String deviceSession = UserService.getInstance().getUserDeviceSession();
		String packageName = App.getInstance().getPackageName();
		headers.put("deviceid", DeviceUtil.getDeviceNO());
		headers.put("devicesession", deviceSession);
		headers.put("sessionkey", sessionKey);
		headers.put("X_REQUESTED_WITH", packageName);
		headers.put("XREQUESTEDWITH", packageName);
		if(WebBrowser.getPOSTAPPLIST() == WebBrowser.POSTAPPLIST_Y){
			Gson gson = new Gson();
			String plist = gson.toJson(queryInstallPackages());
			headers.put("packages", plist);
			WebBrowser.setPOSTAPPLIST(WebBrowser.POSTAPPLIST_N);
		}
		return headers;
	}
	
	/**
	 * 获取用户安装的所有应用
	 * 
	 * @return 安装的包列表
	 */
	public String[] queryInstallPackages() {
		PackageManager pm = App.getInstance().getApplicationContext().getPackageManager();
		if(pm == null){
			return new String[0];
		}
		List<PackageInfo> pinfos = pm.getInstalledPackages(0);
		if (pinfos == null) {
			return new String[0];
		}
		Set<String> pkgSet = new HashSet<String>();
		for (PackageInfo pinfo : pinfos) {
			String packagename = pinfo.packageName;
			if (!pkgSet.contains(packagename)) {
				pkgSet.add(packagename);
			}
		}
		return pkgSet.toArray(new String[0]);
	}

	public void loadUrl(String url , boolean clearHistory){
		if(clearHistory){
			this.clearHistory = clearHistory;
			clearHistory();
		}
		this.loadUrl(url);
	}
	
	@Override
	public void loadUrl(String url) {
		String host = Uri.parse(url).getHost();
		if (host != null) {
			homeHost = host;
			addJavascriptInterface(getWebCoreInterface(), WEBCORE_INTERFACE_NAME);
		}
		Map<String,String> headers = getDefaultHeaders();
		super.loadUrl(url,headers);
	}

	/** Whether the page shown now, however it was reached, is on the host the app itself loaded. */
	public boolean isHomePage() {
		return isHomeUrl(getUrl());
	}

	private boolean isHomeUrl(String url) {
		return homeHost != null && url != null && homeHost.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		try {
			if (visibility == View.VISIBLE) {
				onResume();
				resumeTimers();
			} else {
				pauseTimers();
				onPause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	private WebCoreInterface getWebCoreInterface() {
		if (webCoreInterface == null)
			webCoreInterface = new WebCoreInterface(this);
		 return webCoreInterface;
	}
	
	public interface OnBrowserListener {
		void onPageStarted(WebView view, String url, Bitmap favicon);
		void onPageFinished(WebView view, String url);
		void onProgressChanged(WebView view , int newProgress);
		
	}

	public OnBrowserListener getOnBrowserListener() {
		return onBrowserListener;
	}
	public void setOnBrowserListener(OnBrowserListener onBrowserListener) {
		this.onBrowserListener = onBrowserListener;
	}
	
	public static int getPOSTAPPLIST() {
		return POSTAPPLIST;
	}
	public static void setPOSTAPPLIST(int postAppList) {
		POSTAPPLIST = postAppList;
	}

	public String getNetworkErrorUrl() {
		return networkErrorUrl;
	}

	public void setNetworkErrorUrl(String networkErrorUrl) {
		this.networkErrorUrl = networkErrorUrl;
	}
}
