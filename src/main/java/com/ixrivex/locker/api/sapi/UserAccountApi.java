/*
 * Wraps the user-account endpoints: reading account info, binding a payout account under paytype 1
 * or 2, and uploading an avatar with a nickname. Each method calls UserApi.initUser first, builds
 * ApiParams, and passes them with a Gson TypeToken to the inherited request method. A null result
 * or an errno other than ERRNO_OK is treated as failure. Successful account reads are mirrored as
 * JSON into the user-account SharedPreferences under KEY_USER_ACCOUNT. A later failed read can
 * then still return the last account that was fetched.
 */
package com.ixrivex.locker.api.sapi;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.locker.api.domain.UserAccount;
import com.ixrivex.locker.api.service.PreferenceService;

public class UserAccountApi extends BaseApi {

    private static String TAG = "UserAccountApi";

    private static UserAccountApi instance = null;

    public static final String METHOD_USER_ACCOUNT = "user/accountinfo";

    public static final String METHOD_USER_ACCOUNT_BIND = "user/binding";

    public static final String USER_AVATARSUPLOAD = "user/avatarsupload";

    /**
     * Paytype codes sent as the paytype parameter of user/binding: bindWechat sends "1" and
     * bindAlipay sends "2".
     */
    public static final int TYPE_WECHAT = 1;

    public static final int TYPE_ALIPAY = 2;

    public static UserAccountApi getInstance() {
        if (instance == null) {
            instance = new UserAccountApi();
        }
        return instance;
    }

    /**
     * Fetches the account from the server and caches it; falls back to the
     * cached copy when the request fails.
     */
    public UserAccount selectUserAccount() {
        UserApi.getInstance().initUser();

        ApiParams customParams = new ApiParams();

        TypeToken<ApiResult<UserAccount>> typeToken = new TypeToken<ApiResult<UserAccount>>() {
        };
        ApiResult<UserAccount> result = request(
                METHOD_USER_ACCOUNT, customParams, typeToken);

        UserAccount ua = null;
        // On failure, falls back to the JSON cached by an earlier successful call. An absent or
        // empty cache leaves ua null, and a parse exception is logged and also yields null.
        if ((result == null) || (result.getErrno() != ERRNO_OK)) {
            SharedPreferences sp = PreferenceService.getInstance()
                    .getUserAccountPreferences();
            String ua_json = sp.getString(PreferenceService.KEY_USER_ACCOUNT, "");
            if ((ua_json != null) && (!ua_json.isEmpty())) {
                Gson gson = new Gson();
                TypeToken<UserAccount> typeToken_account = new TypeToken<UserAccount>() {
                };
                try {
                    ua = gson.fromJson(ua_json, typeToken_account.getType());
                } catch (Exception e) {
                    Log.e("test", e.getMessage());
                }
            }
        } else {
            ua = result.getData();
            // A successful response with null data is returned as null and leaves the cached JSON
            // untouched.
            if (ua != null) {
                String json;
                try {
                    Gson gson = new Gson();
                    json = gson.toJson(ua);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    // If serialization throws, null is returned even though the server supplied an
                    // account, and nothing is written to the cache.
                    return null;
                }
                SharedPreferences sp = PreferenceService.getInstance()
                        .getUserAccountPreferences();
                // commit writes synchronously, so the cache is persisted before the method
                // returns. UserApi.exitUser blanks this same key on logout, after which a failed
                // read here returns null.
                sp.edit().putString(PreferenceService.KEY_USER_ACCOUNT, json).commit();

            }

        }

        return ua;
    }

    public boolean bindWechat(String wechat_id, String passwd) {
        UserApi.getInstance().initUser();

        ApiParams customParams = new ApiParams();
        customParams.put("paytype", String.valueOf(TYPE_WECHAT));
        customParams.put("wechat_id", wechat_id);
        customParams.put("passwd", passwd);

        TypeToken<ApiResult<Boolean>> typeToken = new TypeToken<ApiResult<Boolean>>() {
        };
        ApiResult<Boolean> result = request(
                METHOD_USER_ACCOUNT_BIND, customParams, typeToken);

        if ((result == null) || (result.getErrno() != ERRNO_OK)) {
            return false;
        } else {
            // Success needs both ERRNO_OK and a data value of exactly true; a null or false
            // payload yields false.
            return Boolean.TRUE.equals(result.getData());
        }

    }

    public boolean bindAlipay(String alipay_id, String alipay_name, String passwd) {
        UserApi.getInstance().initUser();

        ApiParams customParams = new ApiParams();
        customParams.put("paytype", String.valueOf(TYPE_ALIPAY));
        customParams.put("alipay_id", alipay_id);
        customParams.put("alipay_name", alipay_name);
        customParams.put("passwd", passwd);

        TypeToken<ApiResult<Boolean>> typeToken = new TypeToken<ApiResult<Boolean>>() {
        };
        ApiResult<Boolean> result = request(
                METHOD_USER_ACCOUNT_BIND, customParams, typeToken);

        if ((result == null) || (result.getErrno() != ERRNO_OK)) {
            return false;
        } else {
            return Boolean.TRUE.equals(result.getData());
        }
    }
    
    public boolean uploadPhoto(String base64content,String nickname){
    	UserApi.getInstance().initUser();
    	
    	ApiParams customParams = new ApiParams();
    	customParams.put("photo", base64content);
    	customParams.put("nickname", nickname);
    	
    	TypeToken<ApiResult<Boolean>> typeToken = new TypeToken<ApiResult<Boolean>>(){};
    	ApiResult<Boolean> result = request(USER_AVATARSUPLOAD, customParams, typeToken);
    	// Unlike the bind methods, the data payload is not inspected here: ERRNO_OK alone means
    	// success.
    	if((result == null) || (result.getErrno() != ERRNO_OK)){
    		return false;
    	}else{
    		return true;
    	}

    }

}
