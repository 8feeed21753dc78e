/*
 * Keeps the app's settings as strings in the private "settings" shared preferences file, with a
 * static map in front of it that every write updates. Typed getters and setters for single keys
 * sit on top of setSetting and getSetting. Booleans are stored as "true" or "false" and the
 * password type as a decimal int. The boolean getters fall into two groups: one treats a missing
 * or empty value as false, the other as true. setSettingLockerService also passes the inverted
 * flag to PipeService.
 */
package com.ixrivex.locker.util;

import android.content.SharedPreferences;

import com.ixrivex.locker.App;
import com.ixrivex.locker.service.PipeService;

import java.util.HashMap;
import java.util.Map;

public class SettingsUtil {
    private static final String SP_SETTINGS = "settings";

	/**
	 * Each constant is a key in the "settings" file. V4SharedPreferencesUtil opens the same file
	 * through its own cache, so keys defined there must not reuse these names.
	 */
	public static final String BAIDUPUSH = "baidupush";
	//成为默认Launcher
	public static final String OURSELFSTART = "ourselfstart";
	//开启进入锁屏的系统通知
	public static final String OPENSYSTEMNOTICE = "opensystemnotice";
	public static final String CLOSESYSTEMLOCKER = "closesystemlocker";
	public static final String OPEN_DEVICE_MANAGER = "open_device_manager";
	//手机信息上传
	public static final String SENDPHONEINFO = "sendphoneinfo";
	//第一次开启锁屏后，显示引导动画
	public static final String START_GUIDE_PAGE = "startguidepage";
	//第一次选择地址与当前地址是否一致
	public static final String SELECT_POSITION = "selectposition";
	public static final String SETTING_CLOSE = "setting_close";
	//是否需要在应用推荐处显示红点
	public static final String TOAPPRECOMMEND = "toapprecommend";
	public static final String TOREGISTER = "toregister";
	public static final String DOWNAPP = "downapp";
	public static final String TOACCOUNT = "toaccount";
	public static final String TOADDRESS = "toaddress";
	public static final String TOPROMOTION = "topromotion";
	public static final String TOPROMOTIONONE = "topromotionone";

	public static final String MODE_LOCKER_GUIDE_APP_VALUE = "locker_guide_app_value";
	public static final String MODE_DESKTOP_PUSH_VALUE = "desktop_push_value";
	public static final String MODE_WIN_LOTTERY_VALUE = "win_lottery_value";
	public static final String MODE_LOCKER_SERVICE_VALUE = "locker_service_value";
	public static final String MODE_LOCKER_GUIDE_VALUE = "locker_guide_value";
	public static final String MODE_UNLOCK_SOUND_VALUE = "unlock_sound_value";
	public static final String MODE_UNLOCK_VIBRATE_VALUE = "unlock_vibrate_value";
	public static final String MODE_NOTIFICATION_VALUE = "notification_value";
	public static final String MODE_PASSWORD_VALUE = "password_value";
	public static final String MODE_PASSWORD_TYPE = "password_type";
	public static final String LOCATION_NAME = "locationname";
	public static final String XIAOMIWINDOW = "xiaomiwindow";
	public static final String NewGuide1 = "NewGuide1";
	public static final String NewGuide2 = "NewGuide2";


	/**
	 * This is a write-through cache that only setSetting fills. A key that was never written in
	 * this process is read from SharedPreferences on every getSetting call.
	 */
	private static Map<String, String> settingMap = new HashMap<String, String>();

	/**
	 * The preferences are looked up through the App singleton on each call, so App.getInstance()
	 * must already exist before any setting is read or written.
	 */
	private static SharedPreferences getSharedPreferences() {
        return App.getInstance().getApplicationContext().getSharedPreferences(SP_SETTINGS, android.content.Context.MODE_PRIVATE);
    }

    /**
     * The write goes to disk through commit before the map is updated. A value set here is then
     * served by getSetting from the map without going back to SharedPreferences.
     */
    public static void setSetting(String mode, String value) {
        SharedPreferences sp = getSharedPreferences();
        sp.edit().putString(mode, value).commit();
        settingMap.put(mode, value);
    }

	/**
	 * A hit in the map wins. Otherwise the value comes from SharedPreferences with a null default,
	 * and that read does not put it in the map.
	 */
	public static String getSetting(String mode) {
		if (settingMap.containsKey(mode)) {
			return settingMap.get(mode);
		}
		SharedPreferences sp = getSharedPreferences();
		return sp.getString(mode, null);
	}

	public static void setSettingPasswordType(int typeValue) {
		setSetting(MODE_PASSWORD_TYPE, String.valueOf(typeValue));
	}
	/**
	 * Any value that fails to parse falls back to 0. A missing key counts, because parseInt(null)
	 * throws. For example, a stored "3" gives 3, while a missing key or "abc" gives 0.
	 */
	public static int getSettingPasswordType() {
		int type = 0;
		try {
			type = Integer.parseInt(getSetting(MODE_PASSWORD_TYPE));
		} catch (Exception e) {}
		return type;
	}

	public static void setSettingClose(boolean type) {
		setSetting(SETTING_CLOSE, String.valueOf(type));
	}
	/**
	 * In this group of getters, a null or empty value gives false. Otherwise Boolean.parseBoolean
	 * returns true only for "true" in any letter case. So "TRUE" gives true, while "1" or "yes"
	 * give false.
	 */
	public static boolean getSettingClose() {
		try {
			String type = getSetting(SETTING_CLOSE);
			if (type == null || type.isEmpty()) return false;
			return Boolean.parseBoolean(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public static void setToAppRecommend(boolean type) {
		setSetting(TOAPPRECOMMEND, String.valueOf(type));
	}
	public static boolean getToAppRecommend() {
		try {
			String type = getSetting(TOAPPRECOMMEND);
			if (type == null || type.isEmpty()) return false;
			return Boolean.parseBoolean(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public static void setDownApp(boolean type) {
		setSetting(DOWNAPP, String.valueOf(type));
	}
	public static boolean getDownApp() {
		try {
			String type = getSetting(DOWNAPP);
			if (type == null || type.isEmpty()) return false;
			return Boolean.parseBoolean(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public static void setToRegister(boolean type) {
		setSetting(TOREGISTER, String.valueOf(type));
	}
	public static boolean getToRegister() {
		try {
			String type = getSetting(TOREGISTER);
			if (type == null || type.isEmpty()) return false;
			return Boolean.parseBoolean(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public static void setToAccount(boolean type) {
		setSetting(TOACCOUNT, String.valueOf(type));
	}
	public static boolean getToAccount() {
		try {
			String type = getSetting(TOACCOUNT);
			if (type == null || type.isEmpty()) return false;
			return Boolean.parseBoolean(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	public static void setToAddress(boolean type) {
		setSetting(TOADDRESS, String.valueOf(type));
	}
	public static boolean getToAddress() {
		try {
			String type = getSetting(TOADDRESS);
			if (type == null || type.isEmpty()) return false;
			return Boolean.parseBoolean(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	public static void setToPromotionOne(boolean type) {
		setSetting(TOPROMOTIONONE, String.valueOf(type));
	}
	public static boolean getToPromotionOne() {
		try {
			String type = getSetting(TOPROMOTIONONE);
			if (type == null || type.isEmpty()) return false;
			return Boolean.parseBoolean(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	public static void setToPromotion(boolean type) {
		setSetting(TOPROMOTION, String.valueOf(type));
	}
	public static boolean getToPromotion() {
		try {
			String type = getSetting(TOPROMOTION);
			if (type == null || type.isEmpty()) return false;
			return Boolean.parseBoolean(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}



	public static String getSettingPasswordValue() {
		return getSetting(MODE_PASSWORD_VALUE);
	}
	public static void setSettingPasswordValue(String value) {
		setSetting(MODE_PASSWORD_VALUE, value);
	}

	public static void setSettingDesktopPush(boolean isOpen) {
		setSetting(MODE_DESKTOP_PUSH_VALUE, String.valueOf(isOpen));
	}
	/**
	 * In this group of getters, a missing or empty value gives true, so the option counts as on
	 * until false is written. A non-empty value is still parsed strictly, so "no" or "0" give
	 * false.
	 */
	public static boolean getSettingDesktopPush() {
		try {
			String isOpen = getSetting(MODE_DESKTOP_PUSH_VALUE);
			if (isOpen == null || isOpen.isEmpty()) return true;
			return Boolean.parseBoolean(isOpen);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	public static void setSettingUnlockSound(boolean isOpen) {
		setSetting(MODE_UNLOCK_SOUND_VALUE, String.valueOf(isOpen));
	}
	public static boolean getSettingUnlockSound() {
		try {
			String isOpen = getSetting(MODE_UNLOCK_SOUND_VALUE);
			if (isOpen == null || isOpen.isEmpty()) return true;
			return Boolean.parseBoolean(isOpen);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	public static void setSettingUnlockVibrate(boolean isOpen) {
		setSetting(MODE_UNLOCK_VIBRATE_VALUE, String.valueOf(isOpen));
	}
	public static boolean getSettingUnlockVibrate() {
		try {
			String isOpen = getSetting(MODE_UNLOCK_VIBRATE_VALUE);
			if (isOpen == null || isOpen.isEmpty()) return true;
			return Boolean.parseBoolean(isOpen);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	public static void setSettingWinLottery(boolean isOpen) {
		setSetting(MODE_WIN_LOTTERY_VALUE, String.valueOf(isOpen));
	}
	/**
	 * This getter has no null check. Boolean.parseBoolean(null) returns false, so a missing key
	 * gives false here. The true in the catch block is returned only when an exception is thrown.
	 */
	public static boolean getSettingWinLottery() {
		try {
			String isOpen = getSetting(MODE_WIN_LOTTERY_VALUE);
			return Boolean.parseBoolean(isOpen);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	public static void setSettingNotification(boolean isOpen) {
		setSetting(MODE_NOTIFICATION_VALUE, String.valueOf(isOpen));
	}
	public static boolean getSettingNotification() {
		try {
			String isOpen = getSetting(MODE_NOTIFICATION_VALUE);
			if (isOpen == null || isOpen.isEmpty()) return true;
			return Boolean.parseBoolean(isOpen);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	/**
	 * The value is saved first, then the inverse goes to PipeService. For example,
	 * setSettingLockerService(true) stores "true" and calls enableKeyguardLock(false).
	 */
	public static void setSettingLockerService(boolean isOpen) {
		setSetting(MODE_LOCKER_SERVICE_VALUE, String.valueOf(isOpen));
		PipeService.getInstance().enableKeyguardLock(!isOpen);
	}
	public static boolean getSettingLockerService() {
		try {
			String isOpen = getSetting(MODE_LOCKER_SERVICE_VALUE);
			if (isOpen == null || isOpen.isEmpty()) return true;
			return Boolean.parseBoolean(isOpen);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	public static void setSendPhoneInfo(boolean isOpen) {
		setSetting(SENDPHONEINFO, String.valueOf(isOpen));
	}
	public static boolean getSendPhoneInfo() {
		try {
			String isOpen = getSetting(SENDPHONEINFO);
			if (isOpen == null || isOpen.isEmpty()) return true;
			return Boolean.parseBoolean(isOpen);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	/**
	 * Always returns false, whatever setSettingLockerGuide has stored under
	 * MODE_LOCKER_GUIDE_VALUE.
	 */
	public static boolean getSettingLockerGuide() {
		return false;
	}
	public static void setSettingLockerGuide(boolean isOpen) {
		setSetting(MODE_LOCKER_GUIDE_VALUE, String.valueOf(isOpen));
	}

	/**
	 * Always returns false, whatever setSettingLockerAppGuide has stored under
	 * MODE_LOCKER_GUIDE_APP_VALUE.
	 */
	public static boolean getSettingLockerAppGuide() {
		return false;
	}

	public static void setSettingLockerAppGuide(boolean isOpen) {
		setSetting(MODE_LOCKER_GUIDE_APP_VALUE, String.valueOf(isOpen));
	}

	public static boolean getBaiduPush() {
		try {
			String type = getSetting(BAIDUPUSH);
			if (type == null || type.isEmpty()) return true;
			return Boolean.parseBoolean(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}
	public static void setBaiduPush(boolean type) {
		setSetting(BAIDUPUSH, String.valueOf(type));
	}

	//小米弹出悬浮框
	public static void setXiaoMiWindow(boolean type) {
		setSetting(XIAOMIWINDOW, String.valueOf(type));
	}
	public static boolean getXiaoMiWindow() {
		try {
			String type = getSetting(XIAOMIWINDOW);
			if (type == null || type.isEmpty()) return false;
			return Boolean.parseBoolean(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	//是否设置默认Launcher成功
	public static void setOurselfStart(boolean type) {
		setSetting(OURSELFSTART, String.valueOf(type));
	}
	/**
	 * Defaults to true when nothing is stored, so it reports success until setOurselfStart(false)
	 * is called.
	 */
	public static boolean getOurselfStart() {
		try {
			String type = getSetting(OURSELFSTART);
			if (type == null || type.isEmpty()) return true;
			return Boolean.parseBoolean(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	//开启进入锁屏的系统通知
	public static void setOpenSystemNotice(boolean type) {
		setSetting(OPENSYSTEMNOTICE, String.valueOf(type));
	}
	public static boolean getOpenSystemNotice() {
		try {
			String type = getSetting(OPENSYSTEMNOTICE);
			if (type == null || type.isEmpty()) return true;
			return Boolean.parseBoolean(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	//关闭系统悬浮锁屏
	public static void setCloseSystemLocker(boolean type) {
		setSetting(CLOSESYSTEMLOCKER, String.valueOf(type));
	}

	/**
	 * Reads the same OPEN_DEVICE_MANAGER key that setCloseDeviceManager writes. It returns true
	 * until a value is stored there.
	 */
	public static boolean getOpenDeviceManager() {
		try {
			String type = getSetting(OPEN_DEVICE_MANAGER);
			if (type == null || type.isEmpty()) return true;
			return Boolean.parseBoolean(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}
	//关闭系统设备管理
	public static void setCloseDeviceManager(boolean type) {
		// The flag is stored under OPEN_DEVICE_MANAGER, so setCloseDeviceManager(false) makes
		// getOpenDeviceManager return false.
		setSetting(OPEN_DEVICE_MANAGER, String.valueOf(type));
	}

	/**
	 * Defaults to true when setCloseSystemLocker has never been called.
	 */
	public static boolean getCloseSystemLocker() {
		try {
			String type = getSetting(CLOSESYSTEMLOCKER);
			if (type == null || type.isEmpty()) return true;
			return Boolean.parseBoolean(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	public static void setStartGuidePage(boolean flag) {
		setSetting(START_GUIDE_PAGE, String.valueOf(flag));
	}
	/**
	 * Returns true until setStartGuidePage(false) is stored. A caller can use this to show the
	 * guide only on the first start.
	 */
	public static boolean getStartGuidePage() {
		try {
			String type = getSetting(START_GUIDE_PAGE);
			if (type == null || type.isEmpty()) return true;
			return Boolean.parseBoolean(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	public static void setSelectPosition(boolean flag) {
		setSetting(SELECT_POSITION, String.valueOf(flag));
	}
	/**
	 * Defaults to true when the key is missing or empty.
	 */
	public static boolean getSelectPosition() {
		try {
			String type = getSetting(SELECT_POSITION);
			if (type == null || type.isEmpty()) return true;
			return Boolean.parseBoolean(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	public static void setNewGuide1(boolean flag) {
		setSetting(NewGuide1, String.valueOf(flag));
	}
	/**
	 * Both NewGuide flags default to true and become false only after an explicit false is stored.
	 */
	public static boolean getNewGuide1() {
		try {
			String type = getSetting(NewGuide1);
			if (type == null || type.isEmpty()) return true;
			return Boolean.parseBoolean(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}
	public static void setNewGuide2(boolean flag) {
		setSetting(NewGuide2, String.valueOf(flag));
	}
	public static boolean getNewGuide2() {
		try {
			String type = getSetting(NewGuide2);
			if (type == null || type.isEmpty()) return true;
			return Boolean.parseBoolean(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}
}
