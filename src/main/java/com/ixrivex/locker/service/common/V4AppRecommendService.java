/*
 * Watches a set of package names with a static Timer: every 30 seconds, starting 10 seconds after
 * run(), the task compares them with installed packages and with the packages of running
 * processes. A running package gets a start time in runningPackageMap, and once 5 minutes have
 * passed since then, each tick starts a V4InstallPlaySuccessAction for it. An installed package
 * that is not running, and was added at least a minute ago, loses its start time, so its count
 * starts over.
 */
package com.ixrivex.locker.service.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixrivex.locker.App;
import com.ixrivex.locker.action.V4InstallPlaySuccessAction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class V4AppRecommendService extends Thread {

	private static final String TAG = "V4AppRecommendService";
	private static Timer timer = new Timer();
	private static AppRecommendMonitorTask timerTask = new AppRecommendMonitorTask();
	
	private static Map<String, Long> runningPackageMap = new HashMap<String, Long>();
	private static Set<String> monitorPackageNameSet = new HashSet<String>();
	private static Map<String, Long> monitorTimeMap = new HashMap<String, Long>();
	private static final long monitorTime = 30 * 1000L; 
	private static final long REGISTER_TRY_TIME = 5*60*1000;
	
	@Override
	public void run() {
		try {
			// The timer, the task and all three collections are static, so every instance shares
			// one schedule; scheduling the same task a second time makes Timer.schedule throw
			// IllegalStateException, which the catch swallows.
			timer.schedule(timerTask, 10 * 1000L, monitorTime);
		} catch (Exception e) {
		}
	}
	
	public static void addMonitorPackageName(String packageName) {
		synchronized (monitorPackageNameSet) {
			// A repeated add keeps the first added time, so the task's one-minute check counts
			// from the first add.
			if(!monitorPackageNameSet.contains(packageName)) {
				monitorTimeMap.put(packageName, System.currentTimeMillis());
				monitorPackageNameSet.add(packageName);
			}
		}
		
	}
	
	public static void removeMonitorPackageName(String packageName) {
		synchronized (monitorPackageNameSet) {
			monitorPackageNameSet.remove(packageName);
		}
		// monitorTimeMap keeps its entry; a later add overwrites that time, since the add checks
		// only the set.
		runningPackageMap.remove(packageName);
	}
	
	private static class AppRecommendMonitorTask extends TimerTask {

		@Override
		public void run() {
			if(monitorPackageNameSet == null || monitorPackageNameSet.isEmpty()) { 
				return;
			}
			
			Context context = App.getInstance().getApplicationContext();
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			
			PackageManager pm = App.getInstance().getPackageManager();
			List<PackageInfo> packages = pm.getInstalledPackages(0);
			Set<String> installedPackages = new HashSet<String>();
			if(packages != null) {
				for(PackageInfo info : packages) {
					if(!installedPackages.contains(info.packageName)) {
						installedPackages.add(info.packageName);
					}
				}
			}
			
			List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
			if(processList == null || processList.isEmpty()) {
				return;
			}
			
			Set<String> taskSet = new HashSet<String>();
			for(ActivityManager.RunningAppProcessInfo processInfo : processList) {
				if(processInfo.pkgList != null) {
					for(String pkgName : processInfo.pkgList) {
						if(!taskSet.contains(pkgName)) {
							taskSet.add(pkgName);
						}
					}
				}
			}
			
			//策略一：
			//未在后台进程中出现且已安装，监控超过1分钟后清除运行计时
			//策略二：
			//在app连续打开5 分钟以上，判定为pipe成功，
			// A copy taken under the set's lock, as other threads add and remove packages
			Set<String> monitored;
			synchronized (monitorPackageNameSet) {
				monitored = new HashSet<String>(monitorPackageNameSet);
			}
			for(String packageName : monitored) {
				synchronized (runningPackageMap) {
					if(!taskSet.contains(packageName) && installedPackages.contains(packageName)) {
						if(monitorTimeMap.containsKey(packageName)) {
							// The time the package was added.
							long addedTime = monitorTimeMap.get(packageName);
							if(System.currentTimeMillis() - addedTime >= 60 * 1000) {
								//策略一：清除运行计时
								runningPackageMap.remove(packageName);
							}
						}
					} else {
						// Reached when the package is running or is not installed. Example: a
						// start time recorded at 0 s triggers the action on the first tick at or
						// after 300 s, then again on each 30 s tick while the entry stays.
						if(!runningPackageMap.containsKey(packageName)) {
							runningPackageMap.put(packageName, System.currentTimeMillis());
						} else {
							long startTime = runningPackageMap.get(packageName);
							if(System.currentTimeMillis() - startTime >= REGISTER_TRY_TIME){
								///策略二：运行5分钟以上，判定为pipe成功
								new V4InstallPlaySuccessAction(packageName).start();
							}
						}
					}
				}
			}
			
		}
	}
}
