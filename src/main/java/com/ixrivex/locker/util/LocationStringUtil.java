/*
 * Stores latitude and longitude as strings in the private settings preferences file, with a static
 * in-memory map as a write-through cache. setSetting commits synchronously, then caches the value.
 * getSetting serves cached keys from the map and reads any other key from preferences without
 * caching it.
 */
package com.ixrivex.locker.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixrivex.locker.App;

import java.util.HashMap;
import java.util.Map;

public class LocationStringUtil {
    private static final String SP_SETTINGS = "settings";
    private static Map<String, String> settingMap = new HashMap<String, String>();

    private static SharedPreferences getSharedPreferences() {
        Context ctx = App.getInstance().getApplicationContext();
        return ctx.getSharedPreferences(SP_SETTINGS, Activity.MODE_PRIVATE);
    }

    public static void setSetting(String mode, String value) {
        SharedPreferences sp = getSharedPreferences();
        sp.edit().putString(mode, value).commit();
        settingMap.put(mode, value);
    }

    public static final String LATITUDE = "latitude";

    public static void setLatitude(String latitude) {
        setSetting(LATITUDE, latitude);
    }

    public static String getLatitude() {
        String value = null;
        // Any exception from the lookup is swallowed and yields null, as in getLongitude.
        try {
            value = getSetting(LATITUDE);

        } catch (Exception ex) {
        }
        return value;
    }

    public static final String LONGITITUDE = "longitude";

    public static void setLongitude(String longitude) {
        setSetting(LONGITITUDE, longitude);
    }

    public static String getLongitude() {
        String value = null;
        try {
            value = getSetting(LONGITITUDE);

        } catch (Exception ex) {
        }
        return value;
    }

    public static String getSetting(String mode) {
        String value = null;
        // containsKey rather than a null check, so a null stored through setSetting comes from the
        // map without a preferences read.
        if (settingMap.containsKey(mode)) {
            value = settingMap.get(mode);
        } else {
            SharedPreferences sp = getSharedPreferences();
            value = sp.getString(mode, null);
        }
        return value;
    }

}
