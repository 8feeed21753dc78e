/*
 * Wraps the server calls for user recommendations, liked items and coupon lists behind one lazily
 * created shared instance. Each networked method first calls UserApi.getInstance().initUser(),
 * then builds ApiParams and passes a Gson TypeToken to the inherited request so the reply is
 * parsed into an ApiResult of the expected type. It then checks errno against ERRNO_OK. List
 * methods return null on failure, on a server error or on empty data. Boolean methods report only
 * whether errno was OK. Two methods never contact the server and only log before returning null.
 */
package com.ixrivex.locker.api.sapi;

import com.google.gson.reflect.TypeToken;
import com.ixrivex.locker.api.domain.CollectionEntity;
import com.ixrivex.locker.api.domain.LockerMessageEntity;
import com.ixrivex.locker.api.domain.MoneywrappedEntity;
import com.ixrivex.locker.api.domain.UserLottery;
import com.ixrivex.locker.api.domain.UserRecommend;
import com.ixrivex.locker.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 用户推荐登锁屏相关
 * 
 */
public class UserRecommendApi extends BaseApi {

	private static final String TAG = "UserRecommendApi";

	private static final String MONEY_WRAPPED = "user/coupon";

	private static final String LOCKER_MESSAGE = "user/recommenddraw";

	private static final String METHOD_USER_RECOMMEND_CACHE = "user/recommendtidy";
	private static final String METHOD_USER_RECOMMEND_PUSHED = "user/recommendres";// 推送

	private static final String RECOMMEND_HISTORY = "user/recommend";

	private static final String RECOMMEND_LIKEDRED = "user/recommendliked";
	private static final String RECOMMEND_LIKEDRES = "user/recommendlikedres";

	private static UserRecommendApi instance = null;

	/**
	 * The instance is created on the first call and reused after that.
	 */
	public static UserRecommendApi getInstance() {
		if (instance == null) {
			instance = new UserRecommendApi();
		}
		return instance;
	}

	/**
	 * 推荐缓存列表（只记录日志，返回 null）
	 * 
	 * @return null
	 */
	public List<UserRecommend> selectRecommendCachedList() {

		// No request is made, so callers always get null from this method.
		LogUtil.e("============>>>>>>>尼亚的又执行我了1");
		return null;
	}

	/**
	 * 获取推荐
	 * 
	 * @return UserRecommend
	 */
	public UserRecommend selectRecommend() {
		UserRecommend recommend = null;
		UserApi.getInstance().initUser();
		ApiParams params = new ApiParams();
		// The anonymous subclass keeps the full generic type ApiResult<UserRecommend>, so Gson can
		// build the nested data object instead of a raw map.
		TypeToken<ApiResult<UserRecommend>> typeToken = new TypeToken<ApiResult<UserRecommend>>() {
		};

		// recommend stays null unless a result arrives with errno 0, so both a failed request
		// and a server error return null.
		ApiResult<UserRecommend> result = request(
				METHOD_USER_RECOMMEND_CACHE, params, typeToken);
		if (result != null) {
			result.getData();
			if (result != null && result.getErrno() == ERRNO_OK) {
				recommend = result.getData();
			}
			return recommend;
		}
		return recommend;
	}

	/**
	 * 用户推荐已非缓存接口
	 * 
	 * @param token
	 * @return
	 */
	public boolean updateUserRecommendPushed(String token) {
		UserApi.getInstance().initUser();
		ApiParams params = new ApiParams();
		// The token is the only parameter. Any data in the reply is ignored, and true means only
		// that errno equalled ERRNO_OK.
		params.put("token", token);
		TypeToken<ApiResult<Object>> typeToken = new TypeToken<ApiResult<Object>>() {
		};

		ApiResult<Object> result = request(METHOD_USER_RECOMMEND_PUSHED,
				params, typeToken);
		if (result != null && result.getErrno() == ERRNO_OK) {
			return true;
		}
		return false;
	}

	/**
	 * 锁屏展示用户的推荐查询
	 * 
	 * @param pagenum
	 * @param pagesize
	 * @return
	 */
	public ArrayList<UserLottery> recommendHistory(String pagenum,
			String pagesize) {
		UserApi.getInstance().initUser();
		ApiParams params = new ApiParams();
		// The page values go out exactly as the caller's strings. The int-based methods below
		// convert with String.valueOf instead.
		params.put("pagenum", pagenum);
		params.put("pagesize", pagesize);
		TypeToken<ApiResult<ArrayList<UserLottery>>> typeToken = new TypeToken<ApiResult<ArrayList<UserLottery>>>() {
		};

		ApiResult<ArrayList<UserLottery>> result = request(RECOMMEND_HISTORY,
				params, typeToken);
		if (result != null && result.getErrno() == ERRNO_OK) {
			// An empty or missing page is returned as null, the same as a failed request. Callers
			// never receive an empty list from this method.
			if (result.getData() != null && !result.getData().isEmpty()) {
				return result.getData();
			}
		}
		return null;
	}

	/**
	 * 用户已赞信息接口
	 * 
	 * @param pagenum
	 * @param pagesize
	 * @return
	 */
	public ArrayList<CollectionEntity> recommendCollection(int pagenum,
			int pagesize) {
		UserApi.getInstance().initUser();
		ApiParams params = new ApiParams();
		// For example, pagenum 2 and pagesize 20 are sent as "2" and "20".
		params.put("pagenum", String.valueOf(pagenum));
		params.put("pagesize", String.valueOf(pagesize));
		TypeToken<ApiResult<ArrayList<CollectionEntity>>> typeToken = new TypeToken<ApiResult<ArrayList<CollectionEntity>>>() {
		};

		ApiResult<ArrayList<CollectionEntity>> result = request(
				RECOMMEND_LIKEDRED, params, typeToken);
		if (result != null && result.getErrno() == ERRNO_OK) {
			if (result.getData() != null && !result.getData().isEmpty()) {
				return result.getData();
			}
		}
		return null;
	}

    /**
     * 已赞推荐  
     * @param token  string
     * @param likedstatus  int
     * @return
     */
    public boolean zambia(String token, int likedstatus){
    	UserApi.getInstance().initUser();
		ApiParams params = new ApiParams();
		params.put("token", token);
		// likedstatus is sent as its decimal text. The result is true only for a non-null reply
		// with errno ERRNO_OK, and false otherwise.
		params.put("likedstatus", String.valueOf(likedstatus));
		TypeToken<ApiResult<Object>> typeToken = new TypeToken<ApiResult<Object>>() {
		};
		ApiResult<Object> result = request(RECOMMEND_LIKEDRES, params, typeToken);
		if (result != null && result.getErrno() == ERRNO_OK) {
				return true;
		}
		return false;
    }

	/**
	 * 获取用户的电子红包
	 * 
	 * @param pagenum
	 * @param pagesize
	 * @return
	 */
	public ArrayList<MoneywrappedEntity> moneyWrapped(int pagenum,
			int pagesize) {

		UserApi.getInstance().initUser();
		ApiParams params = new ApiParams();
		params.put("pagenum", String.valueOf(pagenum));
		params.put("pagesize", String.valueOf(pagesize));
		TypeToken<ApiResult<ArrayList<MoneywrappedEntity>>> typeToken = new TypeToken<ApiResult<ArrayList<MoneywrappedEntity>>>() {
		};

		ApiResult<ArrayList<MoneywrappedEntity>> result = request(MONEY_WRAPPED,
				params, typeToken);

		// As in recommendHistory, an empty list is turned into null, so null here cannot tell "no
		// coupons" apart from a failed call.
		if (result != null && result.getErrno() == ERRNO_OK) {
			if (result.getData() != null && !result.getData().isEmpty()) {
				return result.getData();
			}
		}
		return null;
	}

	/**
	 * 锁屏展示方式（只记录日志，返回 null）
	 * 
	 * @param cursor
	 * @return null
	 */
	public LockerMessageEntity lockerMessage(int cursor) {

		// The cursor argument is not used and no request is made. The method always returns null.
		LogUtil.e("============>>>>>>>尼亚的又执行我了");
		return null;
	}
}
