/*
 * Keeps two display flags in a separate "vreader" preferences file, with the same write-through
 * cache pattern as V4SharedPreferencesUtil. Both flags are stored as "true" or "false" text, and
 * each getter chooses its own default for a missing key.
 */
package com.ixrivex.locker.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrivex.locker.App;

import java.util.HashMap;
import java.util.Map;

public class VReaderRecommendSharedPreferencesUtil {

    private static final String SP_SETTINGS = "vreader";

    public static final String VREADER_FIRST_IMAGEVIEW = "vreader_first_imageview";
    public static final String VREADER_FIRST_RECOMMEND_CARD = "vreader_first_recommend_card";

    private static Map<String, String> settingMap = new HashMap<String, String>();

    private static SharedPreferences getSharedPreferences() {
        return App.getInstance().getApplicationContext().getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
    }

    public static void setText(String mode, String value) {
        try {
            SharedPreferences sp = getSharedPreferences();
            sp.edit().putString(mode, value).commit();
            settingMap.put(mode, value);
        } catch (Exception ex) {

        }
    }

    public static String getText(String mode) {
        try {
            if (settingMap.containsKey(mode)) {
                return settingMap.get(mode);
            }
            SharedPreferences sp = getSharedPreferences();
            return sp.getString(mode, null);
        } catch (Exception ex) {

        }
        return null;
    }

    public static void setLoadImageview(boolean flag){
        setText(VREADER_FIRST_IMAGEVIEW, String.valueOf(flag));
    }

    /**
     * getText is called twice on one path. Only null counts as missing here, so an empty stored
     * value gives false from Boolean.valueOf instead of the default true.
     */
    public static boolean getLoadImageview(){
        if(getText(VREADER_FIRST_IMAGEVIEW)==null){
            return true;
        }else {
            return Boolean.valueOf(getText(VREADER_FIRST_IMAGEVIEW)).booleanValue();
        }
    }

    public static void setRecommendCardDisplayState(boolean flag){
        setText(VREADER_FIRST_RECOMMEND_CARD,String.valueOf(flag));
    }

    /**
     * A missing key gives false, and a stored value gives true only when it equals "true" ignoring
     * case.
     */
    public static boolean getRecommendCardDisplayState(){
        if(getText(VREADER_FIRST_RECOMMEND_CARD)==null){
            return false;
        }else {
            return Boolean.valueOf(getText(VREADER_FIRST_RECOMMEND_CARD)).booleanValue();
        }
    }
}
