package com.ixrivex.locker.api.service;

import com.google.gson.Gson;
import com.ixrivex.locker.api.domain.UserRecommend;
import com.ixrivex.locker.api.sapi.UserRecommendApi;

import java.util.List;

/**
 * The cached list of unlock recommendations.
 */
public class UserRecommendService {

    private static UserRecommendService instance = null;

    public static UserRecommendService getInstance() {
        if (instance == null) {
            instance = new UserRecommendService();
        }
        return instance;
    }

    /**
     * Loads the cached recommend list and stores it; a null list leaves the stored one.
     */
    public List<UserRecommend> loadRecommendList() {
        List<UserRecommend> list = UserRecommendApi.getInstance().selectRecommendCachedList();
        if (list != null) {
            PreferenceService.getInstance().getLockRecommendListPreferences().edit()
                    .putString(PreferenceService.KEY_RECOMMEND_LIST, new Gson().toJson(list)).commit();
        }
        return list;
    }
}
