/*
 * Registers a user's push channel id with the server and records the outcome in a SettingsUtil
 * flag. The flag is set to false after a successful call and to true after a failed one.
 */
package com.ixrivex.locker.api.sapi;

import com.google.gson.reflect.TypeToken;
import com.ixrivex.locker.util.SettingsUtil;

public class PushApi extends BaseApi {

	private static String TAG = "PushApi";
	private static PushApi instance = null;
	
	public static final String BAIDU_PUSH = "user/InsertChannelId";
	
	/**
	 * Creates the shared instance lazily on the first call and returns that same instance
	 * afterwards.
	 */
	public static PushApi getInstance() {
		if (instance == null) {
			instance = new PushApi();
		}
		return instance;
	}
	
	public Boolean sendPush(String userId, String channel_id) {
		
		ApiParams customParams = new ApiParams();
		customParams.put("userId", userId);
		customParams.put("channel_id", channel_id);
		
		TypeToken<ApiResult<String>> typeToken = new TypeToken<ApiResult<String>>() {
		};
		ApiResult<String> result = request(BAIDU_PUSH, customParams,
				typeToken);
		
		// A null result and any errno other than ERRNO_OK both count as failure. The stored flag
		// is therefore always the opposite of the returned value.
		if (result != null && result.getErrno() == ERRNO_OK) {
			SettingsUtil.setBaiduPush(false);
			return true;
		}else {
			SettingsUtil.setBaiduPush(true);
			return false;
		}
		
	}
	
}
