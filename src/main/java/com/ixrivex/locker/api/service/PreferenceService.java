/*
 * Gives access to the app's private SharedPreferences files and keys, plus typed storage for two
 * quick-launcher values. The quick-launch order is kept both as JSON under
 * KEY_QUICK_LAUNCHER_APPLIST and in a static in-memory list; setQuickLauncherAppList writes both
 * and pushes the list to PackageApi on a new thread under AppStoreService.locker. The
 * start-app-down entry is stored as JSON under START_APP_DOWN and returned only while its package
 * still has a launcher activity. Each getter opens a preferences file by name through the
 * application context taken at construction.
 */
package com.ixrivex.locker.api.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.locker.App;
import com.ixrivex.locker.api.domain.AppReorder;
import com.ixrivex.locker.api.sapi.PackageApi;

import java.util.ArrayList;
import java.util.List;

public class PreferenceService {

    /**
     * Names of preferences files; renaming one points to a new, empty file, so values already
     * stored under the old name are no longer read.
     */
    public static final String SP_DEVICE = "device";
    public static final String SP_READER_LIST = "reader_list";
    public static final String SP_USER = "user";
    public static final String SP_CAROUSEL_FIGURE_LIST = "carousel_figure";
    /**
     * This name and KEY_USER_ACCOUNT contain the full-width ＿ character rather than an ASCII
     * underscore; stored data is found only under this exact string.
     */
    public static final String SP_USER_ACCOUNT = "user＿account";
    public static final String SP_USER_LOTTERY_RECORD = "user_lottery_record";
    public static final String SP_LOTTERY = "lottery";
    public static final String SP_LOCK_RECOMMEND_LIST = "lock_recommend_list";
    public static final String SP_QUICK_LAUNCHER = "quick_laucnher";
    public static final String SP_LOCKER_BACKGROUND = "locker_background";
    public static final String SP_QUICK_APP_TIPS = "quick_app_tips";
    public static final String SP_WALLPAPER_LIST = "wllpaper";
    public static final String SP_RECOMMEND_APP_LIST = "recommend_app_list";
    public static final String SP_RECOMMEND_GAME_LIST = "recommend_game_list";
    public static final String SP_HOMESHOP = "homeshop";
    public static final String SP_JION_US_LIST = "jion_us_list";
    public static final String SP_TODAYNUM = "todaynum";
    /**
     * Used as a key inside the SP_QUICK_LAUNCHER file, not as a file name.
     */
    public static final String START_APP_DOWN = "start_app_down";

    /**
     * Keys within those files; each only has meaning in the file it is used with, for example
     * KEY_QUICK_LAUNCHER_APPLIST in SP_QUICK_LAUNCHER.
     */
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_USER = "user";
    public static final String KEY_DEVICE_SESSION = "device_session";
    public static final String KEY_RECOMMEND_LIST = "recommend_list";
    public static final String KEY_USER_SESSION = "user_session";
    public static final String KEY_USER_DEVICE_NO = "device_no";
    public static final String KEY_READER_LIST = "reader_list";
    public static final String KEY_USER_LOTTERY_LIST = "user_lottery_list";
    public static final String KEY_READER_CURSOR = "reader_cursor";
    public static final String KEY_READER_PAGE_NUM = "reader_page_num";
    public static final String KEY_USER_ACCOUNT = "user＿account";
    /**
     * Like KEY_USER_ACCOUNT, this key contains the full-width ＿ character, unlike
     * SP_USER_LOTTERY_RECORD.
     */
    public static final String KEY_USER_LOTTERY_RECORD = "user＿lottery_record";

    public static final String KEY_QUICK_LAUNCHER_APPLIST = "quick_laucnher_applist";
    public static final String KEY_QUICK_APP_TIPS_SELF_SETTING = "quick_app_tips_self_setting";

    public static final String KEY_LOCKER_BACKGROUND_FIRST = "locker_background_first";
    public static final String KEY_LOCKER_BACKGROUND_SECOND = "locker_background_second";

    public static final String KEY_APP_REPORT_WAIT = "app_report_wait";
    public static final String KEY_APP_REPORT_PUSH = "app_report_push";
    public static final String SP_APP_REPORT = "app_report";
    public static final String KEY_APP_REPORT_FREQUENCY = "app_report_frequency";
    public static final String KEY_APP_REPORT_FREQUENCY_WAIT = "app_report_frequency_wait";

    private static PreferenceService instance = null;
    /**
     * In-memory copy of the quick-launch order shared by all callers; getQuickLauncherAppList
     * hands out this same object, so a caller that edits it changes the cache directly.
     */
    private static ArrayList<AppReorder> appOrderList = null;
    /**
     * Last start-app-down entry parsed from storage; returned by getStartAppDown when nothing is
     * stored, and reset to null by setStartAppDown.
     */
    private static AppReorder appOrder = null;

    public static PreferenceService getInstance() {
        if (instance == null) {
            instance = new PreferenceService();
        }
        return instance;
    }

    private Context ctx;

    /**
     * App.getInstance() must already have a context here, since every getter below goes through
     * ctx.
     */
    public PreferenceService() {
        ctx = App.getInstance().getApplicationContext();
    }

    public SharedPreferences getLotteryPreferences() {
        // MODE_PRIVATE is the static Context constant reached through the instance; the file is
        // readable only by this app.
        return ctx.getSharedPreferences(SP_LOTTERY, ctx.MODE_PRIVATE);
    }

    public SharedPreferences getReaderListPreferences() {
        return ctx.getSharedPreferences(SP_READER_LIST, ctx.MODE_PRIVATE);
    }

    public SharedPreferences getUserPreferences() {
        return ctx.getSharedPreferences(SP_USER, ctx.MODE_PRIVATE);
    }

    public SharedPreferences getDevicePreferences() {
        return ctx.getSharedPreferences(SP_DEVICE, ctx.MODE_PRIVATE);
    }

    public SharedPreferences getUserAccountPreferences() {
        return ctx.getSharedPreferences(SP_USER_ACCOUNT, ctx.MODE_PRIVATE);
    }

    public SharedPreferences getUserLotteryRecordPreferences() {
        return ctx.getSharedPreferences(SP_USER_LOTTERY_RECORD, ctx.MODE_PRIVATE);
    }


    public SharedPreferences getLockRecommendListPreferences() {
        return ctx.getSharedPreferences(SP_LOCK_RECOMMEND_LIST, ctx.MODE_PRIVATE);
    }

    public SharedPreferences getQuickLauncherPreferences() {
        return ctx.getSharedPreferences(SP_QUICK_LAUNCHER, ctx.MODE_PRIVATE);
    }

    public SharedPreferences getAppReportPreferences() {
        return ctx.getSharedPreferences(SP_APP_REPORT, ctx.MODE_PRIVATE);
    }

    public SharedPreferences getLockerBackgroundPreferences() {
        return ctx.getSharedPreferences(SP_LOCKER_BACKGROUND, ctx.MODE_PRIVATE);
    }

    public SharedPreferences getQuickAppTipsPreferences() {
        return ctx.getSharedPreferences(SP_QUICK_APP_TIPS, ctx.MODE_PRIVATE);
    }
    public SharedPreferences getCarouselFigurePreferences() {
        return ctx.getSharedPreferences(SP_CAROUSEL_FIGURE_LIST, ctx.MODE_PRIVATE);
    }
    public SharedPreferences getWallPaperPreferences() {
        return ctx.getSharedPreferences(SP_WALLPAPER_LIST, ctx.MODE_PRIVATE);
    }

    public SharedPreferences getRecommendAppPreferences() {
        return ctx.getSharedPreferences(SP_RECOMMEND_APP_LIST, ctx.MODE_PRIVATE);
    }

    public SharedPreferences getRecommendGamePreferences() {
        return ctx.getSharedPreferences(SP_RECOMMEND_GAME_LIST, ctx.MODE_PRIVATE);
    }
    public SharedPreferences getHomeShopPreferences() {
        return ctx.getSharedPreferences(SP_HOMESHOP, ctx.MODE_PRIVATE);
    }
    public SharedPreferences getJionUsPreferences() {
        return ctx.getSharedPreferences(SP_JION_US_LIST, ctx.MODE_PRIVATE);
    }

    public SharedPreferences getTodaynumPreferences() {
        return ctx.getSharedPreferences(SP_TODAYNUM, ctx.MODE_PRIVATE);
    }

    /**
     * Serves the cache when it holds entries; a null or empty cache falls back to the stored JSON.
     * Returns null when nothing is stored or parsing fails, and a stored empty array gives an
     * empty list that is read again on the next call.
     */
    public ArrayList<AppReorder> getQuickLauncherAppList() {
        if (appOrderList != null && !appOrderList.isEmpty()) {
            return appOrderList;
        }
        String json = getQuickLauncherPreferences().getString(KEY_QUICK_LAUNCHER_APPLIST, null);
        if (json == null || json.isEmpty()) {
            return null;
        }

        TypeToken<ArrayList<AppReorder>> typeToken = new TypeToken<ArrayList<AppReorder>>() {
        };
        Gson gson = new Gson();
        ArrayList<AppReorder> list = null;
        try {
            list = gson.fromJson(json, typeToken.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Cached even when null, so the next call reads storage again.
        appOrderList = list;
        return appOrderList;
    }

    /**
     * Saves the list as JSON with a synchronous commit, replaces the cache with the same object,
     * then pushes it in the background. If serializing or saving throws, the exception is logged
     * and neither the cache nor the server is updated.
     */
    public void setQuickLauncherAppList(final ArrayList<AppReorder> list) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            SharedPreferences sp = getQuickLauncherPreferences();
            sp.edit().putString(KEY_QUICK_LAUNCHER_APPLIST, json).commit();
            appOrderList = list;
            new Thread() {
                @Override
                public void run() {
                    synchronized (AppStoreService.locker) {
                        PackageApi packageApi = PackageApi.getInstance();
                        packageApi.pushQuickAppChangedList(list);
                    }
                }
            }.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * False until setQuickAppSelfSetting has stored a value.
     */
    public boolean isQuickAppSelfSetting() {
        return getQuickAppTipsPreferences().getBoolean(KEY_QUICK_APP_TIPS_SELF_SETTING, false);
    }

    public void setQuickAppSelfSetting(boolean selfSetting) {
        SharedPreferences sp = getQuickAppTipsPreferences();
        sp.edit().putBoolean(KEY_QUICK_APP_TIPS_SELF_SETTING, selfSetting).commit();
    }


    /**
     * Reads the saved entry and returns it only when some launcher activity belongs to its
     * package, so an entry for an app that is not installed gives null. With nothing stored it
     * returns the static appOrder without that check.
     */
    public AppReorder getStartAppDown() {
        String json = getQuickLauncherPreferences().getString(START_APP_DOWN, null);
        if (json == null || json.isEmpty()) {
            return appOrder;
        }

        TypeToken<AppReorder> typeToken = new TypeToken<AppReorder>() {
        };
        Gson gson = new Gson();
        AppReorder appReorder = null;
        try {
            appReorder = gson.fromJson(json, typeToken.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        appOrder = appReorder;
        /**
         * 检查安装应用是否已经安装
         */
        PackageManager packageManager = App.getInstance().getApplicationContext()
                .getPackageManager();
        Intent mIntent = new Intent(Intent.ACTION_MAIN, null);
        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Lists every launcher activity on the device; the loop returns at the first one whose
        // package matches.
        List<ResolveInfo> listAllApps = packageManager.queryIntentActivities(mIntent, 0);
        for (ResolveInfo resolveInfo : listAllApps) {
            String pkgName = resolveInfo.activityInfo.packageName;
            if (appOrder != null && pkgName.equals(appOrder.getApplication_package())) {
                return appOrder;
            }
        }
        return null;
    }

    public void setStartAppDown(AppReorder appReorder) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(appReorder);
            SharedPreferences sp = getQuickLauncherPreferences();
            sp.edit().putString(START_APP_DOWN, json).commit();
            appOrder = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
