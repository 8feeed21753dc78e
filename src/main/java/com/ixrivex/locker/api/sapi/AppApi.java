/*
 * Singleton client for app-level server calls built on BaseApi.request. Of its request methods,
 * only versionUpdate(int, int) contacts the server: it initialises the user, sends the version
 * code and update type, and unwraps the typed result. It also keeps a quick-activity list that
 * callers read through a synchronized getter.
 */
package com.ixrivex.locker.api.sapi;

import com.google.gson.reflect.TypeToken;
import com.ixrivex.locker.api.domain.AppReorder;
import com.ixrivex.locker.api.domain.LockerBackground;
import com.ixrivex.locker.api.domain.VersionUpdate;
import com.ixrivex.locker.api.service.AppStoreService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppApi extends BaseApi {
	private static String TAG = "LotteryApi";

	private static AppApi instance = null;

	private static int QUICK_APP_LIST_SIZE = 8;
	
	private int DEFAULT_APP_LIMIT = 8;
	
	public final static String METHOD_APP_REORDER 	= "user/userAppList";
	
	public final static String METHOD_LOCKER_BACKGROUND = "locker/background";
	
	/*版本更新method*/
	public final static String METHOD_VERSION_UPDATE = "locker/versions";
	
	/*bg type 1 动态 ,2 应用商店*/
	/*1*/public final static int BACKGROUND_TYPE_MOTION = 1;
	/*2*/public final static int BACKGROUND_TYPE_APP = 2;
	
	/*版本更新测试类型*/
	public final static int UPDATE_TYPE_TEST = 1;
	/*版本更新正式类型*/
	public final static int UPDATE_TYPE_RELEASE = 2;
	
	private List<AppStoreService.QuickActivity> activityList = new ArrayList<AppStoreService.QuickActivity>();


	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static AppApi getInstance() {
		if (instance == null) {
			instance = new AppApi();
		}
		return instance;
	}

	public void versionUpdate(int versionCode){

	}
	
	/**
	 * Returns the VersionUpdate only when errno is ERRNO_OK. A null result or any other errno,
	 * including BaseApi's negative local failure codes, gives null. updateType is sent as given;
	 * the constants above name 1 for test and 2 for release.
	 */
	public VersionUpdate versionUpdate(int version_code, int updateType){
		UserApi.getInstance().initUser();	
		ApiParams params = new ApiParams();
		params.put("version_code", String.valueOf(version_code));
		params.put("type", String.valueOf(updateType));

		// The anonymous TypeToken subclass keeps ApiResult<VersionUpdate> available at run time,
		// so Gson can build the data field as a VersionUpdate.
		TypeToken<ApiResult<VersionUpdate>> type = new TypeToken<ApiResult<VersionUpdate>>() {};

		ApiResult<VersionUpdate> result = this.request(METHOD_VERSION_UPDATE, params, type);
		
		if (result == null)
			return null;

		if (result.getErrno() != ERRNO_OK) {
			return null;
		}
		return result.getData(); 
	}
	
	public ArrayList<AppReorder> requestAppReorder(Map<String, String> apps) {

		return null;
	}
	
	public synchronized List<AppStoreService.QuickActivity> reorderLauncherActivites(){
		return null;
	}
	
	private synchronized List<AppStoreService.QuickActivity> reorderLauncherActivitiesFromTask(Set<String> packages) {
		return null;
	}
	
	/**
	 * Returns the field's list itself, not a copy, so every caller shares and can change the same
	 * list.
	 */
	public synchronized List<AppStoreService.QuickActivity> getQuickActivityList() {
		return activityList;
	}
	
	public LockerBackground requestBackground(int num, int type){
		return null;
	}
}
