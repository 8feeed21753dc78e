/*
 * Client for the user endpoints: verification codes, mobile verification, login, registration,
 * password recovery and change, feedback, content reports, logout, share link, invite-code lookup,
 * device info and delivery address. Every request method runs initUser first, fills an ApiParams
 * map, and sends it through the inherited request with a Gson TypeToken naming the expected data
 * type. A null result or an errno other than ERRNO_OK is mapped to false or null. Passwords pass
 * through StringUtil.md5 before sending. Login and registration store the returned session through
 * UserService, and logout removes it and empties the cached account JSON.
 */
package com.ixrivex.locker.api.sapi;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ixrivex.locker.api.domain.CheckInviterEntity;
import com.ixrivex.locker.api.domain.User;
import com.ixrivex.locker.api.service.PreferenceService;
import com.ixrivex.locker.api.service.UserAccountService;
import com.ixrivex.locker.api.service.UserService;
import com.ixrivex.locker.util.DeviceUtil;
import com.ixrivex.locker.util.StringUtil;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class UserApi extends BaseApi {

	private static String TAG = "UserApi";

	private static UserApi instance = null;

	public static final String METHOD_VERIFYMOBILE = "user/verifymobile";

	public static final String METHOD_USER = "user/userinfo";

	public static final String LOGIN_USER = "user/login";

	public static final String FINDPASSWORD_USER = "user/findpwd";

	public static final String UPDATEPASSWORD_USER = "user/password";

	public static final String FEEDBACK_USER = "user/feedback";

	public static final String REPORTAPI_USER = "locker/loadconfig";

	public static final String REGISTER_USER = "user/register";

	public static final String METHOD_SEND_VERIFYCODE = "sms/sms";

	public static final String USER_LOGOUT = "user/logout";

	public static final String METHOD_INITUSER = "user/inituser";

	public static final String REPORT_CONTENT = "recommend/report";

	public static final String LOCKER_SHARELINK = "locker/sharelink";

	public static final String SENDPHONEINFO = "locker/deviceinfo";

	public static final String ADDRESS = "user/useraddress";

	public static final String CHECK_INVITER = "user/checkinviter";

	private static String session = null;

	private static String deviceSession = null;

	public static UserApi getInstance() {
		if (instance == null) {
			instance = new UserApi();
		}
		return instance;
	}

	public String getDeviceNO() {
		return DeviceUtil.getDeviceNO();
	}

	/**
	 * Reads the session saved under KEY_USER_SESSION in the user preferences. When no session has
	 * been saved, the default empty string is returned rather than null.
	 */
	public String getSessionKey() {
		return PreferenceService.getInstance().getUserPreferences()
				.getString(PreferenceService.KEY_USER_SESSION, "");
	}

	/**
	 * Returns false without any request or state change. The request methods of UserApi,
	 * UserAccountApi and UserBillApi all call it first and ignore its result, so anything added
	 * here runs before each of those requests.
	 */
	public boolean initUser() {
		return false;
	}

	/**
	 * The device session comes from UserService, not from the preferences that getSessionKey
	 * reads.
	 */
	public String getDeviceSession() {
		return UserService.getInstance().getUserDeviceSession();
	}

	public boolean verifyMobile(String phone, String verifyCode) {

		// getInstance is static, so this call resolves to the shared singleton rather than
		// necessarily to this object. The same pattern is used by every request method below.
		this.getInstance().initUser();

		ApiParams customParams = new ApiParams();
		customParams.put("mobile", phone);
		customParams.put("verify_code", verifyCode);

		TypeToken<ApiResult<Boolean>> typeToken = new TypeToken<ApiResult<Boolean>>() {
		};
		ApiResult<Boolean> result = request(METHOD_VERIFYMOBILE, customParams,
				typeToken);
		if ((result == null) || (result.getErrno() != ERRNO_OK)) {

			return false;
		} else {
			// Verification holds only when ERRNO_OK arrives with data of exactly true; null data
			// counts as not verified.
			return Boolean.TRUE.equals(result.getData());
		}
	}

	public User selectUser() {
		this.getInstance().initUser();

		ApiParams customParams = new ApiParams();

		TypeToken<ApiResult<User>> typeToken = new TypeToken<ApiResult<User>>() {
		};
		ApiResult<User> result = request(METHOD_USER, customParams, typeToken);
		// Null is returned both on failure and when a successful response carries no user, so
		// callers cannot tell the two cases apart.
		if ((result == null) || (result.getErrno() != ERRNO_OK)) {
			return null;
		} else {
			return result.getData();

		}
	}

	/**
	 * Returns the raw result, possibly null, so the caller can inspect the errno itself. Both
	 * branches return the same value.
	 */
	public ApiResult<String> sendVerifyCode(String type, String mobile) {
		this.getInstance().initUser();

		ApiParams customParams = new ApiParams();
		customParams.put("type", type);
		customParams.put("mobile", mobile);

		TypeToken<ApiResult<String>> typeToken = new TypeToken<ApiResult<String>>() {
		};
		ApiResult<String> result = request(METHOD_SEND_VERIFYCODE,
				customParams, typeToken);
		if (result == null) {
			return result;
		} else {
			return result;
		}
	}

	public boolean login(String mobile, String passwd) {

		this.getInstance().initUser();

		ApiParams customParams = new ApiParams();

		customParams.put("mobile", mobile);
		// Only the StringUtil.md5 digest of the password is sent, never the plain text.
		customParams.put("passwd", StringUtil.md5(passwd));

		TypeToken<ApiResult<String>> typeToken = new TypeToken<ApiResult<String>>() {
		};
		ApiResult<String> result = request(LOGIN_USER, customParams, typeToken);

		if ((result == null) || (result.getErrno() != ERRNO_OK)) {
			return false;
		} else {
			String session = result.getData();
			// Login succeeds on ERRNO_OK even when no session string comes back. In that case the
			// previously stored session is left unchanged.
			if ((session != null) && (!session.isEmpty())) {
				UserService.getInstance().setUserSession(session);
			}
			return true;
		}
	}

	public boolean register(String mobile, String verify_code, String passwd1,
			String passwd2, String invite_code) {

		this.getInstance().initUser();

		ApiParams customParams = new ApiParams();

		customParams.put("mobile", mobile);
		customParams.put("verify_code", verify_code);
		customParams.put("passwd", StringUtil.md5(passwd1));
		customParams.put("confirm", StringUtil.md5(passwd2));
		customParams.put("invite_code", invite_code);

		TypeToken<ApiResult<String>> typeToken = new TypeToken<ApiResult<String>>() {
		};
		ApiResult<String> result = request(REGISTER_USER, customParams,
				typeToken);

		if ((result == null) || (result.getErrno() != ERRNO_OK)) {
			return false;
		} else {
			// Unlike login, registration is reported as failed when ERRNO_OK arrives without a
			// non-empty session, and then no session is stored.
			String session = result.getData();
			if ((session != null) && (!session.isEmpty())) {
				UserService.getInstance().setUserSession(session);
				return true;
			} else {
				return false;
			}

		}
	}
	
	
	/**
	 * 获取邀请人信息
	 * @return
	 */
	public CheckInviterEntity	getInviterUser(String invite_code){
		this.getInstance().initUser();
		ApiParams customParams = new ApiParams();
		customParams.put("invite_code", invite_code);
		TypeToken<ApiResult<CheckInviterEntity>> typeToken = new TypeToken<ApiResult<CheckInviterEntity>>() {
		};
		ApiResult<CheckInviterEntity> result = request(CHECK_INVITER,
				customParams, typeToken);

		// Null means either the request failed or the server returned no inviter for this code.
		if ((result == null) || (result.getErrno() != ERRNO_OK)) {
			return null;
		} else {
			return result.getData();

		}
	}

	public boolean findPassword(String mobile, String passwd1, String passwd2,
			String verify_code) {
		this.getInstance().initUser();

		ApiParams customParams = new ApiParams();
		customParams.put("mobile", mobile);
		customParams.put("passwd", StringUtil.md5(passwd1));
		customParams.put("confirm", StringUtil.md5(passwd2));
		customParams.put("verify_code", verify_code);

		TypeToken<ApiResult<Boolean>> typeToken = new TypeToken<ApiResult<Boolean>>() {
		};
		ApiResult<Boolean> result = request(FINDPASSWORD_USER, customParams,
				typeToken);
		// Only the errno decides success here; the Boolean data in the response is not examined.
		if ((result == null) || (result.getErrno() != ERRNO_OK)) {

			return false;
		} else {
			return true;
		}
	}

	public boolean updatePassword(String passwd, String confirm, String verify_code) {
		this.getInstance().initUser();

		ApiParams customParams = new ApiParams();
		customParams.put("oldpassword", StringUtil.md5(passwd));
		customParams.put("passwd", StringUtil.md5(confirm));
		customParams.put("confirm", StringUtil.md5(confirm));

		TypeToken<ApiResult<Boolean>> typeToken = new TypeToken<ApiResult<Boolean>>() {
		};
		ApiResult<Boolean> result = request(UPDATEPASSWORD_USER, customParams,
				typeToken);
		if ((result == null) || (result.getErrno() != ERRNO_OK)) {

			return false;
		} else {
			return true;
		}
	}

	public boolean feedback(String feedback) {
		this.getInstance().initUser();

		ApiParams customParams = new ApiParams();
		customParams.put("feedback", feedback);

		TypeToken<ApiResult<Boolean>> typeToken = new TypeToken<ApiResult<Boolean>>() {
		};
		ApiResult<Boolean> result = request(FEEDBACK_USER, customParams,
				typeToken);
		if ((result == null) || (result.getErrno() != ERRNO_OK)) {

			return false;
		} else {
			return true;
		}
	}

	public String[] selectReport(String loadname) {
		this.getInstance().initUser();

		ApiParams customParams = new ApiParams();
		customParams.put("loadname", loadname);

		// The raw TypeToken still carries ApiResult<String[]> at runtime, because the anonymous
		// subclass records the generic argument that Gson reads.
		TypeToken typeToken = new TypeToken<ApiResult<String[]>>() {
		};
		ApiResult<String[]> result = request(REPORTAPI_USER, customParams,
				typeToken);
		if ((result == null) || (result.getErrno() != ERRNO_OK)) {

			return null;
		} else {

			return result.getData();
		}

	}

	public boolean reportContent(int recommend_id, String reportContent,
			String report_contentStr) {
		this.getInstance().initUser();

		ApiParams customParams = new ApiParams();
		// recommend_id is passed as an int through a non-String put, while the other parameters
		// here are Strings.
		customParams.put("recommend_id", recommend_id);
		customParams.put("type", reportContent);
		customParams.put("content", report_contentStr);

		Log.e("UserApi中的发送举报id---recommend_id--->>>", recommend_id + "");
		Log.e("UserApi文本框中的内容---report_contentStr--->>>", report_contentStr + "");
		Log.e("UserApi选择内容---reportContent--->>>", reportContent);

		TypeToken<ApiResult<Boolean>> typeToken = new TypeToken<ApiResult<Boolean>>() {
		};
		ApiResult<Boolean> result = request(REPORT_CONTENT, customParams,
				typeToken);
		if ((result == null) || (result.getErrno() != ERRNO_OK)) {

			return false;
		} else {
			return true;
		}

	}

	public boolean exitUser() {

		this.getInstance().initUser();

		ApiParams customParams = new ApiParams();

		TypeToken<ApiResult<String>> typeToken = new TypeToken<ApiResult<String>>() {
		};
		ApiResult<String> result = request(USER_LOGOUT, customParams,
				typeToken);
		// Local state is cleared only after the server confirms the logout. On failure, the
		// session and the cached account stay in place.
		if ((result == null) || (result.getErrno() != ERRNO_OK)) {

			return false;
		} else {

			UserService.getInstance().removeSession();

			// Order after a confirmed logout: the session is removed, the user and account
			// services are synced, then KEY_USER_ACCOUNT is set to an empty string. After that,
			// UserAccountApi.selectUserAccount finds no cache and returns null if its request
			// fails.
			UserService.getInstance().syncUser();

			UserAccountService.getInstance().syncUserAccount();

			SharedPreferences sp = PreferenceService.getInstance()
					.getUserAccountPreferences();

			sp.edit().putString(PreferenceService.KEY_USER_ACCOUNT, "").commit();

			return true;
		}
	}
	
	public String qr_shareLink(){
		
		this.getInstance().initUser();

		ApiParams customParams = new ApiParams();
		
		TypeToken<ApiResult<String>> typeToken = new TypeToken<ApiResult<String>>() {
		};
		
		ApiResult<String> result = request(LOCKER_SHARELINK,
				customParams, typeToken);
		// Null on failure. On success the link string is returned, which may itself be null if the
		// response has no data.
		if ((result == null) || (result.getErrno() != ERRNO_OK)) {

			return null;
		} else {

			return result.getData();
		}
	}
	
	/**
	 * All five device fields are sent exactly as given, and the String data of the response is
	 * ignored.
	 */
	public Boolean sendPhoneInfo(String phone_num, String phone_version, String phone_model, String phone_resolution, String phone_memory){
		
		this.getInstance().initUser();

		ApiParams customParams = new ApiParams();
		customParams.put("phone_num", phone_num);
		customParams.put("phone_version", phone_version);
		customParams.put("phone_model", phone_model);
		customParams.put("phone_resolution", phone_resolution);
		customParams.put("phone_memory", phone_memory);
		
		TypeToken<ApiResult<String>> typeToken = new TypeToken<ApiResult<String>>() {
		};
		
		ApiResult<String> result = request(SENDPHONEINFO, customParams, typeToken);
		if ((result == null) || (result.getErrno() != ERRNO_OK)){
			return false;
		}else {
			return true;
		}
	}
	
	/**
	 * The address fields go to user/useraddress, and success is decided by the errno alone.
	 */
	public Boolean sendAddress(String address,String receiver,String contact){
		
		this.getInstance().initUser();

		ApiParams customParams = new ApiParams();
		customParams.put("address", address);
		customParams.put("receiver", receiver);
		customParams.put("contact", contact);
		
		TypeToken<ApiResult<String>> typeToken = new TypeToken<ApiResult<String>>() {
		};
		
		ApiResult<String> result = request(ADDRESS, customParams, typeToken);
		if ((result ==null) || (result.getErrno() != ERRNO_OK)) {
			return false;
		}else {
			return true;
		}
		
	}

}
