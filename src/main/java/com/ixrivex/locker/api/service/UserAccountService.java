/*
 * Holds the user account in a static volatile field loaded from UserAccountApi. getUserAccount
 * returns at once: without a cached account it gives null and starts syncUserAccount on a new
 * thread, so callers must ask again later. syncUserAccount fetches the account, replaces the cache
 * even with null, and saves it as JSON under KEY_USER_ACCOUNT.
 */
package com.ixrivex.locker.api.service;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.ixrivex.locker.api.domain.UserAccount;
import com.ixrivex.locker.api.sapi.UserAccountApi;

public class UserAccountService {
    
    private static String TAG = "UserAccountService";
    
    private static UserAccountService instance = null;
    
    private static volatile UserAccount userAccount = null;
    
    public static UserAccountService getInstance() {
        if (instance == null) {
            instance = new UserAccountService();
        }
        return instance;
    }
    
    public UserAccount getUserAccount() {
        if (userAccount != null) {
            return userAccount;
        } else {
            new Thread() {
                @Override
                public void run() {
                    syncUserAccount();
                }
            }.start();
        }
        return null;
    }
    
    public synchronized UserAccount syncUserAccount() {
        UserAccountApi userAccountApi = UserAccountApi.getInstance();
        userAccount = userAccountApi.selectUserAccount();
        Gson gson = new Gson();
        String json = "";
        try {
            json = gson.toJson(userAccount);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            // The fetched account is already cached at this point; only the saving is skipped and
            // null is returned.
            return null;
        }
        SharedPreferences sp = PreferenceService.getInstance().getUserAccountPreferences();
        sp.edit().putString(PreferenceService.KEY_USER_ACCOUNT, json).commit();
        return userAccount;
    }

}
