/*
 * Persists promotion data as JSON through Gson in three separate preferences files, one per key: a
 * single PromotionEntity, a list of them, and an update flag. Each setter commits synchronously
 * and logs any exception instead of throwing. Getters return null when nothing was stored or
 * parsing fails. The update flag is the exception and defaults to true.
 */
package com.ixrivex.locker.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.locker.App;
import com.ixrivex.locker.api.domain.PromotionEntity;

import java.util.ArrayList;

public class PromotionUtil {

    private static final String SP_SETTINGS = "PromotionUtil";
    public static final String PROMOTION = "promotion";
    public static final String PROMOTION_LIST = "promotion_list";
    public static final String PROMOTION_UPDATE = "promotion_update";

    private static SharedPreferences getSharedPreferences() {
        Context ctx = App.getInstance().getApplicationContext();
        // The file is named by the PROMOTION key itself, and the other two accessors follow the
        // same pattern with their own keys.
        return ctx.getSharedPreferences(PROMOTION, Activity.MODE_PRIVATE);
    }

    private static SharedPreferences getPromotionListSharedPreferences() {
        Context ctx = App.getInstance().getApplicationContext();
        return ctx.getSharedPreferences(PROMOTION_LIST, Activity.MODE_PRIVATE);
    }

    private static SharedPreferences getPromotionUpdateSharedPreferences() {
        Context ctx = App.getInstance().getApplicationContext();
        return ctx.getSharedPreferences(PROMOTION_UPDATE, Activity.MODE_PRIVATE);
    }

    public static void setPromotion(PromotionEntity value) {
        SharedPreferences sp = getSharedPreferences();
        try {
            sp.edit().putString(PROMOTION, new Gson().toJson(value)).commit();
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }
    }

    public static PromotionEntity getPromotion() {
        PromotionEntity result = null;
        SharedPreferences sp = getSharedPreferences();
        try {
            // With no stored string, Gson receives null and returns null, so a missing promotion
            // reads as null rather than an error.
            result = new Gson().fromJson(sp.getString(PROMOTION, null), PromotionEntity.class);
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }

        return result;
    }

    public static void setPromotionList(ArrayList<PromotionEntity> value) {
        SharedPreferences sp = getPromotionListSharedPreferences();
        try {
            sp.edit().putString(PROMOTION_LIST, new Gson().toJson(value)).commit();
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }
    }

    public static ArrayList<PromotionEntity> getPromotionList() {
        ArrayList<PromotionEntity> result = null;
        SharedPreferences sp = getPromotionListSharedPreferences();
        try {
            // The TypeToken keeps the element type, so items come back as PromotionEntity rather
            // than generic maps.
            result = new Gson().fromJson(sp.getString(PROMOTION_LIST, null), new TypeToken<ArrayList<PromotionEntity>>() {
            }.getType());
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }

        return result;
    }

    public static void setPromotionUpdate(Boolean value) {
        SharedPreferences sp = getPromotionUpdateSharedPreferences();
        try {
            // Stored as text, so a null value is saved as the string null and later reads back as
            // false.
            sp.edit().putString(PROMOTION_UPDATE, String.valueOf(value)).commit();
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }
    }

    public static Boolean getPromotionUpdate() {
        SharedPreferences sp = getPromotionUpdateSharedPreferences();
        try {
            String value = sp.getString(PROMOTION_UPDATE, null);
            // Absent or empty means true; otherwise parseBoolean gives true only for true in any
            // letter case, e.g. TRUE gives true and yes gives false.
            if (value != null && !value.isEmpty()) {
                return Boolean.parseBoolean(value);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }
}
