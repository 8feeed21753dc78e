package com.ixrivex.locker.constant;

/**
 * The account values last fetched (user/accountinfo), kept for the screens to show while offline.
 */
public class Constant {

	public static float ACCOUNT_BALANCE = 0f;

	public static float ACCOUNT_TOTAL = 0f;

	public static String ACCOUNT_RECOMMEND = "";

	public static String ACCOUNT_COLLECTION = "";

	public static String MONEYWRAPPED = "";

	public static String MOBILE = "";

	public static String NICKNAME = "";

	public static String ALIPAY_NAME = "";

	public static String WECHAT_ID = "";
}
