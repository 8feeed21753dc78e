/*
 * Reports a game result to the server through a lazily created shared instance. The method sends
 * the given id and reports whether the server accepted it.
 */
package com.ixrivex.locker.api.sapi;

import android.annotation.TargetApi;
import android.os.Build;

import com.google.gson.reflect.TypeToken;

/**
 * 第四版接口
 * 
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class V4AppRecommendApi extends BaseApi {

	private static String TAG = "V4AppRecommendApi";

	public static final String V4GAME_RESULTE = "game/result";

	private static String deviceSession = null;

	private static V4AppRecommendApi instance = null;

	public static V4AppRecommendApi getInstance() {
		if (instance == null) {
			instance = new V4AppRecommendApi();
		}
		return instance;
	}

	public boolean setGameResult(String game_id) {
		ApiParams params = new ApiParams();
		params.put("package", game_id);
		TypeToken<ApiResult<String>> typeToken = new TypeToken<ApiResult<String>>() {
		};

		ApiResult<String> result = request(V4GAME_RESULTE, params, typeToken);

		// Success needs a non-null reply, non-null data and errno ERRNO_OK. A reply with OK errno
		// but null data still counts as false.
		return result != null && null != result.getData() && result.getErrno() == ERRNO_OK;
	}
}
