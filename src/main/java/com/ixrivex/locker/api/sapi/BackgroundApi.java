/*
 * Singleton client for wallpaper and background endpoints. Each method fills an ApiParams with its
 * own keys and passes it to BaseApi.request with a TypeToken for the expected data shape. It
 * returns the data, or null for a failed request, a non-zero errno or a missing data field alike.
 * The list request also sends the screen size.
 */
package com.ixrivex.locker.api.sapi;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;
import com.ixrivex.locker.App;
import com.ixrivex.locker.api.domain.LockerBackground;
import com.ixrivex.locker.api.domain.BackgroundInfo;
import com.ixrivex.locker.api.domain.MywallpaperEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BackgroundApi extends BaseApi{
	
	public final static String METHOD_BACKGROUND = "locker/background";
	
	public final static String BACKGROUND_BGGROUPINFO = "background/groupinfo";
	
	/*桌面类型   1主屏 2通知中心*/
	/*1*/public final static int TYPE_SCREEN_FIRST = 1;
	/*2*/public final static int TYPE_SCREEN_SECOND = 2;
	
	public static final String MYWALLPAPER_BGGROUPINFO = "background/groupsinfo"; 
		
	private static BackgroundApi instance = null;

	/**
	 * Creates one shared instance lazily and returns it on every later call.
	 */
	public static  BackgroundApi  getInstance() {
		
		if (instance == null) {
			instance = new BackgroundApi();
		}
		
		return instance;
	}
	
	/**
	 * Reads the default display through the application context, so no Activity is needed. The
	 * size is in pixels for the current rotation, so turning the device swaps the w and h values
	 * that are sent.
	 */
	public ArrayList<LockerBackground> getBackgroundList(int showType){
		WindowManager wm = (WindowManager) App.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    	Display display = wm.getDefaultDisplay();

    	Point size = new Point();
    	display.getSize(size);

    	int screenWidth  = size.x;
    	int screenHeight = size.y;
    	
    	ApiParams params = new ApiParams();
    	params.put("type", showType);
    	params.put("w", screenWidth);
    	params.put("h", screenHeight);
    	// The token names List while the variable is ArrayList. Gson builds an ArrayList for a
    	// List type by default, which is why the result fits the declared type.
    	TypeToken<ApiResult<List<LockerBackground>>> type = new TypeToken<ApiResult<List<LockerBackground>>>() {};
    	
    	ApiResult<ArrayList<LockerBackground>> result = this.request(METHOD_BACKGROUND, params, type);
    	
    	if (result == null || result.getErrno() != ERRNO_OK || result.getData() == null) 
			return null;	 
    	
    	return result.getData();
	}
	
	public BackgroundInfo getBackgroundInfo(int bggroupid){
		
    	ApiParams params = new ApiParams();
    	params.put("bg_gid", bggroupid);
    	params.put("action", "");
    	
    	TypeToken<ApiResult<BackgroundInfo>> type = new TypeToken<ApiResult<BackgroundInfo>>() {};
    	
    	ApiResult<BackgroundInfo> result = this.request(BACKGROUND_BGGROUPINFO, params, type);
    	
    	if (result == null ||result.getErrno() != ERRNO_OK || result.getData() == null) 
			return null;	   
    	return result.getData();
	}
	
	public HashMap<String, MywallpaperEntity> getMywallpaper(String bg_gid){
		
    	ApiParams params = new ApiParams();
    	
    	// bg_gid goes out as a string here but as an int in getBackgroundInfo, so the JSON differs
    	// between the two, for example "7" versus 7.
    	params.put("bg_gid", bg_gid);
    	
    	TypeToken<ApiResult<HashMap<String,MywallpaperEntity>>> type = new TypeToken<ApiResult<HashMap<String,MywallpaperEntity>>>() {};
    	
    	ApiResult<HashMap<String,MywallpaperEntity>> result = 
    			this.request(MYWALLPAPER_BGGROUPINFO, params, type);
    	
    	if (result == null || result.getErrno() != ERRNO_OK || result.getData() == null) 
			return null;	   
    	return result.getData();
	}
	
}
