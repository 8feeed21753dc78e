/*
 * Fetches one page of reader recommendations through a lazily created shared instance. The parsed
 * page is returned only when errno is ERRNO_OK, and null otherwise.
 */
package com.ixrivex.locker.api.sapi;

import com.google.gson.reflect.TypeToken;
import com.ixrivex.locker.api.domain.BaseEntity;
import com.ixrivex.locker.api.domain.VReaderRecommendEntity;

import java.util.ArrayList;

public class VReaderRecommendApi extends BaseApi {
    private static VReaderRecommendApi instance;

    private static final String METHOD_RECOMMEND_LIST = "reader/RecommendList";

    public static VReaderRecommendApi getInstance() {
        if (instance == null) {
            instance = new VReaderRecommendApi();
        }
        return instance;
    }

    /**
     * @param pagenum
     *            页码，从0开始
     * @return
     */
    public RecommendListResult getRecommendListResult(int pagenum) {
        ApiParams params = new ApiParams();
        // The caller counts pages from 0 but the server is sent 1-based numbers, so pagenum 0 goes
        // out as 1 and pagenum 3 as 4.
        params.put("pagenum", pagenum + 1);
        TypeToken<ApiResult<RecommendListResult>> typeToken = new TypeToken<ApiResult<RecommendListResult>>() {
        };
        ApiResult<RecommendListResult> result = request(METHOD_RECOMMEND_LIST, params, typeToken);
        if (result != null && result.getErrno() == ERRNO_OK) {
            return result.getData();
        }
        return null;
    }

    /**
     * Gson fills this page holder from the reply's data field. Because it has a no-argument
     * constructor, total_num stays 0 and recommend stays null when the reply leaves those fields
     * out.
     */
    public static class RecommendListResult extends BaseEntity {
        private static final long serialVersionUID = 1L;
        private int total_num = 0;
        private ArrayList<VReaderRecommendEntity> recommend;

        public int getTotal_num() {
            return total_num;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }

        public ArrayList<VReaderRecommendEntity> getRecommend() {
            return recommend;
        }

        public void setRecommend(ArrayList<VReaderRecommendEntity> recommend) {
            this.recommend = recommend;
        }
    }
}
