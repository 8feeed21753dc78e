package com.ixrivex.locker.api.service;

import com.ixrivex.locker.api.domain.VReaderRecommendEntity;
import com.ixrivex.locker.api.sapi.VReaderRecommendApi;

import java.util.ArrayList;

/**
 * The reader's article pages and the position of the card last seen.
 */
public class VReaderRecommendService {

    private static VReaderRecommendService instance = null;

    public static VReaderRecommendService getInstance() {
        if (instance == null) {
            instance = new VReaderRecommendService();
        }
        return instance;
    }

    public int getRecommendCursor() {
        return PreferenceService.getInstance().getReaderListPreferences()
                .getInt(PreferenceService.KEY_READER_CURSOR, 0);
    }

    public void setRecommendCursor(int cursor) {
        PreferenceService.getInstance().getReaderListPreferences().edit()
                .putInt(PreferenceService.KEY_READER_CURSOR, cursor).commit();
    }

    /**
     * @param pageNum page counted from 0 (the api sends it counted from 1)
     * @return the page's articles; null when the request fails
     */
    public ArrayList<VReaderRecommendEntity> getRecommendList(int pageNum) {
        VReaderRecommendApi.RecommendListResult result = VReaderRecommendApi.getInstance()
                .getRecommendListResult(pageNum);
        return result == null ? null : result.getRecommend();
    }
}
