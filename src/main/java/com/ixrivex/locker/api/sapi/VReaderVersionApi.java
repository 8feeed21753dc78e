/*
 * Asks the server whether a newer version exists for the given version code and update channel. It
 * returns the parsed VersionUpdate on errno ERRNO_OK, and null otherwise.
 */
package com.ixrivex.locker.api.sapi;

import com.google.gson.reflect.TypeToken;
import com.ixrivex.locker.api.domain.VersionUpdate;

public class VReaderVersionApi extends BaseApi{

	private static String TAG = "VReaderVersionApi";

	public static final String METHOD_VERSION_UPDATE = "reader/update";

	private static VReaderVersionApi instance = null;

	/**
	 * One of these values is sent as the "type" parameter, for example "2" for the release
	 * channel.
	 */
	public static final int UPDATE_TYPE_TEST = 1; // 测试人员升级
	public static final int UPDATE_TYPE_RELEASE = 2; // 线上用户升级

	private int DEFAULT_APP_LIMIT = 8;

	public static VReaderVersionApi getInstance() {
		if (instance == null) {
			instance = new VReaderVersionApi();
		}
		return instance;
	}

	/**
	 * 版本自动更新获取
	 * 
	 * @return VersionUpdate
	 */
	public VersionUpdate versionUpdate(int version_code, int updateType) {
        UserApi.getInstance().initUser();
		ApiParams params = new ApiParams();
		params.put("version_code", String.valueOf(version_code));
		params.put("type", String.valueOf(updateType));
		TypeToken<ApiResult<VersionUpdate>> typeToken = new TypeToken<ApiResult<VersionUpdate>>() {
		};
		ApiResult<VersionUpdate> result = request(METHOD_VERSION_UPDATE,
				params, typeToken);
		// A null reply and a non-OK errno both give null. Callers cannot tell a failed check apart
		// from an error answer.
		if (result != null && result.getErrno() == ERRNO_OK) {
			return result.getData();
		}
		return null;
	}

}
