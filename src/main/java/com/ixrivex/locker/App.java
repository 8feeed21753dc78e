/*
 * Sets up process-wide state when the application starts: a static reference to itself that other
 * classes read through getInstance, a Handler shared by the app, crash reporting, a crash handler,
 * location startup and a background action that sends phone info. getDisplayMetrics reads the
 * static reference, so it only works once attachBaseContext has set it.
 */
package com.ixrivex.locker;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ixrivex.locker.action.SendPhoneInfoAction;
import com.ixrivex.locker.util.CrashHandler;
import com.ixrivex.locker.util.LocationUtil;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 首次启动一些初始化操作放在Application中
 */
public class App extends Application{
	private static App instance;
	public static Handler handler = new Handler();
	private static String BUGLY_APP_ID="YOUR_BUGLY_APP_ID";

	// The host may build manifest receivers (SystemSettingsReceiver reads getInstance() in its
	// constructor) between attach and onCreate, so the instance is set as soon as there is a context.
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		instance = this;
	}

	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
		/**
		 * 注册bugly
		 */
		CrashReport.initCrashReport(this, BUGLY_APP_ID, false);
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(this.getApplicationContext());
		
		// Any exception from location setup or the phone-info action is swallowed, so neither can
		// stop startup. Crash reporting is already registered before this block runs.
		try {
			//启动定位服务
			LocationUtil locationUtil = new LocationUtil();
			locationUtil.InitLocation();
			SendPhoneInfoAction sendPhoneInfoAction = new SendPhoneInfoAction(getInstance().getApplicationContext());
			sendPhoneInfoAction.start();
		} catch (Exception e) {
		}
	}

	public static App getInstance() {
		return instance;
	}
	
	public static DisplayMetrics getDisplayMetrics() {
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager wm = (WindowManager) instance.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);    
		wm.getDefaultDisplay().getMetrics(metric);
		return metric;
	}
}
