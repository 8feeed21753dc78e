package com.ixrivex.locker.api.service;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.ixrivex.locker.api.domain.User;
import com.ixrivex.locker.api.sapi.UserApi;

/**
 * The device session the server hands out and the user's login session, kept in preferences,
 * and the user info of user/userinfo.
 */
public class UserService {

    private static String TAG = "UserService";

    private static UserService instance = null;

    private static User user = null;

    public static UserService getInstance() {
        if (instance == null) {
            instance = new UserService();
        }
        return instance;
    }

    public UserService() {
    }

    /**
     * Logged in while a session key from user/login or user/register is stored.
     */
    public boolean isLogined() {
        return !UserApi.getInstance().getSessionKey().isEmpty();
    }

    public void setUserSession(String session) {
        SharedPreferences sp = PreferenceService.getInstance().getUserPreferences();
        sp.edit().putString(PreferenceService.KEY_USER_SESSION, session).commit();
    }

    public void removeSession() {
        SharedPreferences sp = PreferenceService.getInstance().getUserPreferences();
        sp.edit().remove(PreferenceService.KEY_USER_SESSION).commit();
    }

    public String getUserDeviceSession() {
        return PreferenceService.getInstance().getDevicePreferences()
                .getString(PreferenceService.KEY_DEVICE_SESSION, "");
    }

    public void setUserDeviceSession(String session) {
        SharedPreferences sp = PreferenceService.getInstance().getDevicePreferences();
        sp.edit().putString(PreferenceService.KEY_DEVICE_SESSION, session).commit();
    }

    /**
     * Blocks on the network call; the result (null on failure) replaces the cache.
     */
    public User syncUser() {
        user = UserApi.getInstance().selectUser();
        SharedPreferences sp = PreferenceService.getInstance().getUserPreferences();
        sp.edit().putString(PreferenceService.KEY_USER, new Gson().toJson(user)).commit();
        return user;
    }

    /**
     * The cached user, else the one last stored; null if none.
     */
    public User getUser() {
        if (user == null) {
            String json = PreferenceService.getInstance().getUserPreferences()
                    .getString(PreferenceService.KEY_USER, null);
            try {
                user = new Gson().fromJson(json, User.class);
            } catch (Exception ex) {
                Log.e(TAG, String.valueOf(ex.getMessage()));
            }
        }
        return user;
    }
}
