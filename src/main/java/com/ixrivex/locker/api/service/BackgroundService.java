/*
 * Supplies lock-screen backgrounds for two screens, TYPE_SCREEN_FIRST and TYPE_SCREEN_SECOND. Each
 * type's list is kept as JSON in the locker-background preferences; callers read it with
 * getBackgroundList or step through it with getNextBackgroundEntity. The first read of a type
 * starts an hourly Timer that refreshes that type from BackgroundApi, and an empty cache also
 * starts a one-off fetch thread. Fetches run only while Wi-Fi is enabled, overwrite the cached
 * JSON and pre-cache each background's image URL.
 */
package com.ixrivex.locker.api.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.locker.App;
import com.ixrivex.locker.action.ImageViewLoaderAction;
import com.ixrivex.locker.api.domain.LockerBackground;
import com.ixrivex.locker.api.sapi.BackgroundApi;

import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BackgroundService {
    
    
    private static BackgroundService instance;
    
    public static final int TYPE_SCREEN_FIRST = 1;
    public static final int TYPE_SCREEN_SECOND = 2;

    /**
     * Refresh interval: 60 * 60 * 1000 = 3,600,000 ms, one hour.
     */
    private static long period = 60*60*1000;
    
    /**
     * Created on first use; a non-null timer means that type's hourly refresh is already
     * scheduled.
     */
    private static Timer firstTimer = null;
    private static Timer secondTimer = null;
    
    public static BackgroundService getInstance() {
        if (instance == null) {
            instance = new BackgroundService();
        }
        return instance;
    }
    
    public BackgroundService() {
    }
    
    /**
     * Next index to hand out for each type; held in memory only, so it restarts at 0 with a new
     * instance.
     */
    private int firstOffset = 0;
    private int secondOffset = 0;
    
    /**
     * Returns the entry at the type's offset and advances it; once the offset reaches the list
     * size it resets to 0 and returns the first entry. Example with three entries: calls return
     * indexes 0, 1, 2, then offset 3 fails the size check and index 0 is returned. Gives null for
     * a null or empty list, an unknown type, or any exception.
     */
    public LockerBackground getNextBackgroundEntity(int type) {
        LockerBackground backgroundEntity = null;
        try {
            ArrayList<LockerBackground> localBackgroundList = getBackgroundList(type);
            if (localBackgroundList != null && !localBackgroundList.isEmpty()) {
                if (type == TYPE_SCREEN_FIRST) {
                    if (firstOffset < localBackgroundList.size()) {
                        backgroundEntity = localBackgroundList.get(firstOffset++);
                    } else {
                        firstOffset = 0;
                        backgroundEntity = localBackgroundList.get(firstOffset);
                    }
                } else if (type == TYPE_SCREEN_SECOND) {
                    if (secondOffset < localBackgroundList.size()) {
                        backgroundEntity = localBackgroundList.get(secondOffset++);
                    } else {
                        secondOffset = 0;
                        backgroundEntity = localBackgroundList.get(secondOffset);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return backgroundEntity;
    }
    
    /**
     * Returns the cached list right away, possibly null or empty; a fetch started here fills the
     * cache only for later calls.
     */
    public ArrayList<LockerBackground> getBackgroundList(final int type) {
        if (type == TYPE_SCREEN_FIRST) {
            // Also makes sure this type's hourly refresh is running.
            initFirstTimerTask();
        } else if (type == TYPE_SCREEN_SECOND) {
            initSecondTimerTask();
        }
        ArrayList<LockerBackground> list = getLocalBackgroudList(type);
        if (list == null || list.isEmpty()) {
            new Thread() {
                @Override
                public void run() {
                    loadNetBackgroudList(type);
                }
            }.start();
        }
        return list;
    }
    
    private TimerTask backgroundFirstTask = new TimerTask() {
        @Override
        public void run() {
            loadNetBackgroudList(TYPE_SCREEN_FIRST);
        }
    };
    
    private TimerTask backgroundSecondTask = new TimerTask() {
        @Override
        public void run() {
            loadNetBackgroudList(TYPE_SCREEN_SECOND);
        }
    };
    
    
    private void initFirstTimerTask() {
        if (firstTimer == null) {
            firstTimer = new Timer();
            // Delay 0: the first fetch runs at once on the timer thread, then once every period.
            firstTimer.schedule(backgroundFirstTask, 0, period);
        }
    }
    
    private void initSecondTimerTask() {
        if (secondTimer == null) {
            secondTimer = new Timer();
            secondTimer.schedule(backgroundSecondTask, 0, period);
        }
    }
   
    /**
     * Returns null and leaves the cache alone when Wi-Fi is not enabled or the API gives null; an
     * empty result still overwrites the cache.
     */
    private ArrayList<LockerBackground> loadNetBackgroudList(final int type) {
        ArrayList<LockerBackground> backgroundList = null;
        WifiManager wifiManager = (WifiManager) App
                .getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            BackgroundApi backgroundApi = BackgroundApi.getInstance();
            backgroundList = backgroundApi.getBackgroundList(type);
            if (backgroundList != null) {
                Gson gson = new Gson();
                String json = gson.toJson(backgroundList);
                SharedPreferences sp = PreferenceService.getInstance().getLockerBackgroundPreferences();
                if (type == TYPE_SCREEN_FIRST) {
                    // commit() writes synchronously; this method is only called from the timer
                    // threads and the fetch thread.
                    sp.edit().putString(PreferenceService.KEY_LOCKER_BACKGROUND_FIRST, json).commit();
                } else if (type == TYPE_SCREEN_SECOND) {
                    sp.edit().putString(PreferenceService.KEY_LOCKER_BACKGROUND_SECOND, json).commit();
                }
              //把网络获取到的背景相应的图片加入到下载到本地 之后可以提高访问速度
                for (LockerBackground backgroundEntity : backgroundList) {
                	if (backgroundEntity.getUrl() != null) {
                		// A malformed URL only skips that entry; the remaining images are still
                		// cached.
                		try {
                			URL url = new URL(backgroundEntity.getUrl());
                    		ImageViewLoaderAction.cacheImageUrl(url);
                		} catch(Exception ex) {
                			ex.printStackTrace();
                		}
                	}
                }
            }
        }
        return backgroundList;
    }
    
    /**
     * Parses the cached JSON for the type; a parse failure gives null, which getBackgroundList
     * treats like an empty cache.
     */
    private ArrayList<LockerBackground> getLocalBackgroudList(int type) {
        SharedPreferences sp = PreferenceService.getInstance().getLockerBackgroundPreferences();
        String json = "";
        if (type == TYPE_SCREEN_FIRST) {
            json = sp.getString(PreferenceService.KEY_LOCKER_BACKGROUND_FIRST, "");
        } else if (type == TYPE_SCREEN_SECOND) {
            json = sp.getString(PreferenceService.KEY_LOCKER_BACKGROUND_SECOND, "");
        }
        TypeToken<ArrayList<LockerBackground>> typeToken = new TypeToken<ArrayList<LockerBackground>>() {};
        Gson gson = new Gson();
        ArrayList<LockerBackground> list = null;
        try {
        	list = gson.fromJson(json, typeToken.getType());
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
        return list;
    }
    
}
