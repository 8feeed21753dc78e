/*
 * Submits withdrawal requests and pages through the user's bill list. It follows the same
 * initUser, ApiParams and request pattern as the other API classes. Numeric arguments are
 * converted with String.valueOf before being sent.
 */
package com.ixrivex.locker.api.sapi;

import com.google.gson.reflect.TypeToken;
import com.ixrivex.locker.api.domain.UserBillListResult;
import com.ixrivex.locker.util.StringUtil;

public class UserBillApi extends BaseApi {

	public static final String METHOD_USER_BILL_LIST = "user/bill";

	public static final String METHOD_CASH = "user/transfer";

	/**
	 * Bill type codes; selectUserBillList always sends TYPE_CASH (2) as its type filter.
	 */
	public static int TYPE_LOTTERY = 1;

	public static int TYPE_CASH = 2;

	private static UserBillApi instance = null;

	public static UserBillApi getInstance() {
		if (instance == null) {
			instance = new UserBillApi();
		}
		return instance;
	}

	public boolean commitCashRequest(int type, double amount, String passwd) {
		UserApi.getInstance().initUser();

		ApiParams customParams = new ApiParams();
		// The amount goes out as Double.toString text: 10 becomes "10.0" and 0.1 stays "0.1".
		customParams.put("amount", String.valueOf(amount));
		customParams.put("paytype", String.valueOf(type));
		customParams.put("passwd", StringUtil.md5(passwd));

		TypeToken<ApiResult<Boolean>> typeToken = new TypeToken<ApiResult<Boolean>>() {
		};
		ApiResult<Boolean> result = request(METHOD_CASH, customParams,
				typeToken);

		if ((result == null) || (result.getErrno() != ERRNO_OK)) {

			return false;
		} else {

			// The request succeeds only with ERRNO_OK and data of exactly true; a null or false
			// payload is a failure.
			return Boolean.TRUE.equals(result.getData());
		}
	}

	public UserBillListResult selectUserBillList(int page, int pagesize) {
		UserApi.getInstance().initUser();

		ApiParams customParams = new ApiParams();
		// The page argument is sent under the key pagenum, and pagesize is sent unchanged.
		customParams.put("pagenum", String.valueOf(page));
		customParams.put("pagesize", String.valueOf(pagesize));
		customParams.put("type", String.valueOf(TYPE_CASH));

		TypeToken<ApiResult<UserBillListResult>> typeToken = new TypeToken<ApiResult<UserBillListResult>>() {
		};
		ApiResult<UserBillListResult> result = request(
				METHOD_USER_BILL_LIST, customParams, typeToken);

		if ((result == null) || (result.getErrno() != ERRNO_OK)) {

			return null;
		} else {

			return result.getData();
		}

	}

}
