/*
 * Stores text values as strings in the same "settings" preferences file as SettingsUtil, with a
 * separate static write-through cache. Because the two caches are independent, a key cached here
 * is not updated by writes made through SettingsUtil.
 */
package com.ixrivex.locker.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrivex.locker.App;

import java.util.HashMap;
import java.util.Map;

public class V4SharedPreferencesUtil {

    private static final String SP_SETTINGS = "settings";

    public static final String SHORTHAND_TEXT = "shorthand_text";
    public static final String V4_SHARETEXT = "v4_sharetext";
    public static final String V4_BASEDOWNLOADBEAN = "v4_BaseDownloadBean";
    public static final String V4_DISPLAYSHORTHAND = "v4_displayshorthand";

    public static final String V4_ADDRESS_PHONE = "v4_address_phone";
    public static final String V4_ADDRESS = "v4_address";
    public static final String V4_ADDRESS_RECEIVER = "v4_address_receiver";

    private static Map<String, String> settingMap = new HashMap<String, String>();

    private static SharedPreferences getSharedPreferences() {
        return App.getInstance().getApplicationContext().getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
    }

    /**
     * Any exception is swallowed. If the commit throws, the cache is not updated and the caller
     * gets no signal that the write failed.
     */
    public static void setText(String mode, String value) {
        try {
            SharedPreferences sp = getSharedPreferences();
            sp.edit().putString(mode, value).commit();
            settingMap.put(mode, value);
        } catch (Exception ex) {

        }
    }

    /**
     * Returns the cached value if there is one, else the stored value. It returns null when the
     * key is missing or an exception is thrown, and reads do not fill the cache.
     */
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

    public static void setShortHandText(String value) {
        // String.valueOf on a String takes the Object overload, so passing null stores the
        // four-letter text "null" rather than null. setShareText, by contrast, passes null through
        // unchanged.
        setText(SHORTHAND_TEXT, String.valueOf(value));
    }

    public static String getShortHandText() {
        return getText(SHORTHAND_TEXT);
    }

    public static void setShareText(String value) {
        setText(V4_SHARETEXT, value);
    }

    public static String getShareText() {
        return getText(V4_SHARETEXT);
    }

    public static void setBaseDownloadBeanList(String value) {
        setText(V4_BASEDOWNLOADBEAN, value);
    }

    /**
     * Returns false when the value is missing or empty. Otherwise only "true" in any letter case
     * gives true.
     */
    public static boolean getDisplayShortHand() {
        try {
            String isDisplay = getText(V4_DISPLAYSHORTHAND);
            if (isDisplay == null || isDisplay.isEmpty()) return false;
            return Boolean.parseBoolean(isDisplay);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
    public static void setDisplayShortHand(boolean isDisplay) {
        setText(V4_DISPLAYSHORTHAND, String.valueOf(isDisplay));
    }

    public static void setAddressPhone(String value) {
        setText(V4_ADDRESS_PHONE, String.valueOf(value));
    }

    public static String getAddressPhone() {
        return getText(V4_ADDRESS_PHONE);
    }

    public static void setAddress(String value) {
        setText(V4_ADDRESS, String.valueOf(value));
    }

    public static String getAddress() {
        return getText(V4_ADDRESS);
    }

    public static void setAddressReceiver(String value) {
        setText(V4_ADDRESS_RECEIVER, String.valueOf(value));
    }

    public static String getAddressReceiver() {
        return getText(V4_ADDRESS_RECEIVER);
    }
}
