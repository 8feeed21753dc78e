/*
 * Static helpers built around the application context from App.getInstance(), which must exist
 * before most of them are called. They cover a persisted device number built from phone
 * identifiers, and channel and invite code read from manifest meta-data. They also give relative
 * and formatted time strings, version, network and screen queries, and total memory from
 * /proc/meminfo. A "settings" preference file stores values keyed by mode number. Device number,
 * channel, invite code, version name and screen height and width are cached in static fields after
 * the first lookup, so later changes go unseen until the process restarts.
 */
package com.ixrivex.locker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.service.PreferenceService;
import com.ixrivex.locker.reader.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DeviceUtil {
	public static final int PHONEINFO_WIDTH_480 = 480;
	public static final int PHONEINFO_WIDTH_720 = 720;
	/**
	 * Type codes that getPhoneInfo accepts for screen height and screen width.
	 */
	public static final int PHONEINFO_H = 7;
	public static final int PHONEINFO_W = 8;

	private static String TAG = "DeviceUtil";
	/**
	 * Appended to the id before hashing in getDeviceNO; changing it alters newly built device
	 * numbers, but not one already stored under "device_id".
	 */
	private static String deviceIdSalt = "1106";
	private static String CHANNEL_META_KEY = "pipe_channel";
	private static String INVITECODE = "invite_code";
	/**
	 * These caches are null until the first lookup; channelId and inviteCode stay null when the
	 * manifest has no meta-data, so that lookup is retried on the next call.
	 */
	private static String deviceNo = null;
	private static String channelId = null;
	private static String inviteCode = null;
	private static String PHONE_WIDTH = null;
	private static String PHONE_HEIGHT = null;
	private static String versionName = null;
	private static final int QR_WIDTH = 500;
	private static final int QR_HEIGHT = 500;

	public static int PASSWORD = 1234;
	// 密码类型 0-为数字，1为图形
	public static int PASSWORD_TYPE = 0;
	public static int PUSH_STATE = 2;
	public static int VOICE_STATE = 2;
	public static int VIBRATION_STATE = 2;
	public static int NOTIFICATIONS_STATE = 2;

	/**
	 * Tries three sources in order: the static cache, then the stored "device_id" preference, and
	 * last it builds a new number and stores it. A number, once stored, therefore stays the same
	 * across restarts.
	 */
	public static String getDeviceNO() {
		if (deviceNo != null && !deviceNo.isEmpty()) {
			return deviceNo;
		}
		SharedPreferences sp = PreferenceService.getInstance().getDevicePreferences();
		String dNo = sp.getString("device_id", "");
		if (dNo != null && !dNo.isEmpty()) {
			deviceNo = dNo;
			return deviceNo;
		}
		Context ctx = App.getInstance().getApplicationContext();
		String id = getAndroidUniqueDeviceId();
		if (id == null || id.isEmpty()) {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				// Returns "" without caching or storing it, so the next call tries again.
				return "";
			}
			id = tm.getDeviceId();
			if (id == null || id.isEmpty()) {
				id = tm.getSimSerialNumber();
			}
			if (id == null || id.isEmpty()) {
				id = Build.SERIAL;
			}

		}
		String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

		// The result is "<id>-<androidId>-" plus the first 8 characters of StringUtil.md5 of that
		// string plus deviceIdSalt. For example "abc-def" becomes "abc-def-" + md5("abc-def1106")
		// cut to 8 characters.
		id += "-" + androidId;
		String md5 = StringUtil.md5(id + deviceIdSalt);
		deviceNo = id + "-" + md5.substring(0, 8);
		// commit writes synchronously, so the number is on disk before this method returns.
		sp.edit().putString("device_id", deviceNo).commit();
		return deviceNo;
	}

	/**
	 * Builds the hash input by concatenating IMEI, IMSI and the ro.serialno system property. Any
	 * change to what is appended here changes every device number built afterwards.
	 */
	private static String getAndroidUniqueDeviceId() {

		StringBuffer idView = new StringBuffer();

		TelephonyManager telephonyManager = (TelephonyManager) App.getInstance().getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		String imeistring = telephonyManager == null ? null : telephonyManager.getDeviceId(); // 取出IMEI

		// StringBuffer.append of a null String adds the four characters "null".
		idView.append(imeistring);

		String imsistring = telephonyManager == null ? null : telephonyManager.getSubscriberId(); // 取出IMSI

		idView.append(imsistring);

		// 通过反射获取系统的硬件信息

		try {

			// SystemProperties is a hidden platform class, reached by reflection; any failure in
			// this block is ignored and adds nothing to the buffer.
			Class<?> c = Class.forName("android.os.SystemProperties");

			Method get = c.getMethod("get", String.class, String.class);

			// get is a static method, so the receiver passed to invoke is ignored; "unknown" is
			// the default returned when the property is unset.
			String serialnum = (String) (get.invoke(c, "ro.serialno", "unknown"));

			idView.append(serialnum);

		} catch (Exception e) {

		}

		// A second, separate reflective read of the same property; its result is appended as well.
		try {

			Class myclass;

			myclass = Class.forName("android.os.SystemProperties");

			Method[] methods = myclass.getMethods();

			Object[] params = new Object[] { new String("ro.serialno"), new String("Unknown") };

			String serialnum = (String) (myclass.getMethod("get", String.class, String.class).invoke(myclass, params));

			idView.append(serialnum);

		} catch (Exception e) {

		}

		return idView.toString();

	}

	/**
	 * Reads the pipe_channel meta-data entry. When that key is missing, String.valueOf on the null
	 * Object gives the text "null", and that text is cached.
	 */
	public static String getChannelId() {

		if (channelId != null) {
			return channelId;
		} else {
			Context ctx = App.getInstance().getApplicationContext();
			String packageName = ctx.getPackageName();
			try {
				ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(packageName,
						PackageManager.GET_META_DATA);

				if (appInfo != null) {
					if (appInfo.metaData != null) {
						Object val = appInfo.metaData.get(CHANNEL_META_KEY);
						channelId = String.valueOf(val);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return channelId;

	}

	/**
	 * Same lookup for the invite_code entry. replace removes every "pipe_", so "pipe_ab12" becomes
	 * "ab12", and a missing key is cached as "null".
	 */
	public static String getInviteCode() {

		if (inviteCode != null) {
			return inviteCode;
		} else {
			Context ctx = App.getInstance().getApplicationContext();
			String packageName = ctx.getPackageName();
			try {
				ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(packageName,
						PackageManager.GET_META_DATA);

				if (appInfo != null) {
					if (appInfo.metaData != null) {
						Object val = appInfo.metaData.get(INVITECODE);
						if (String.valueOf(val).contains("pipe_")) {
							inviteCode = String.valueOf(val).replace("pipe_", "");
						} else {
							inviteCode = String.valueOf(val);
						}

					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return inviteCode;

	}

	/**
	 * user_time is in seconds since the epoch, like systemTime(). Each larger unit comes from
	 * integer division, so values are truncated; a month counts as 30 days and a year as 12 such
	 * months.
	 */
	public static String getTime(long user_time) {
		Context ctx = App.getInstance().getApplicationContext();
		Resources res = ctx.getResources();
		String msg_time = "";
		// Example: a difference of 7200 s gives time_Min 120, which is not below 60, so time_Hour
		// is 2 and the text is "2" followed by Hours_ago; exactly 60 s still gives Just, and 61 s
		// gives "1" followed by Minutes_ago.
		long time = systemTime() - user_time;
		// 判断用户时间是否大于当前时间
		if (time >= 0) {
			// 一分钟
			if (time <= 60) {
				msg_time = res.getString(R.string.Just);
			} else {

				// 分钟为单位
				long time_Min = time / 60;
				// 一小时
				if (time_Min < 60) {
					msg_time = time_Min + res.getString(R.string.Minutes_ago);
				} else {
					// 小时为单位
					long time_Hour = time_Min / 60;
					// 一天
					if (time_Hour < 24) {
						msg_time = time_Hour + res.getString(R.string.Hours_ago);
					} else {
						// 天为单位
						long time_Day = time_Hour / 24;
						// 一月
						if (time_Day < 30) {
							msg_time = time_Day + res.getString(R.string.Days_ago);
						} else {
							// 月份为单位
							long time_Mon = time_Day / 30;
							// 一年
							if (time_Mon < 12) {
								msg_time = time_Mon + res.getString(R.string.month_ago);
							} else {
								// 年份为单位
								long time_Year = time_Mon / 12;
								if (time_Year < 2000) {
									msg_time = time_Year + res.getString(R.string.Years_ago);
								} else {
									msg_time = res.getString(R.string.long_Ago);
								}

							}
						}

					}

				}
			}
		} else {
			msg_time = res.getString(R.string.Just);
		}

		return msg_time;
	}

	/**
	 * cc_time must be decimal epoch seconds; a null or non-numeric value makes Long.valueOf throw
	 * NumberFormatException. The result uses the device's default time zone.
	 */
	public static String getStrTime(String cc_time) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		long lcc_time = Long.valueOf(cc_time);

		String re_StrTime = sdf.format(new Date(lcc_time * 1000L));

		return re_StrTime;

	}

	/** 获取当前系统时间，单位为：s **/
	public static long systemTime() {
		long sysTime = System.currentTimeMillis() / 1000;
		return sysTime;
	}

	public static String getMySystemTime() {
		Date date = new Date();
		// Digits are not pattern letters, so "01:00:00" is copied literally; the result is today's
		// local date at 01:00:00.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 01:00:00");
		String str_date = sdf.format(date);
		return str_date;
	}

	/**
	 * Parses that string back with a 12-hour "hh" pattern, where 01 means 1 AM, and returns the
	 * seconds elapsed since then. At 03:30 the result is 9000; between midnight and 1 AM it is
	 * negative. If parsing fails, timestamp stays 0 and the result equals systemTime().
	 */
	public static Long getTime() {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		long timestamp = 0;
		try {
			Date date = df.parse(getMySystemTime());
			Calendar cal = Calendar.getInstance(); // 获得一个日历
			cal.setTime(date); // 设置当前日期
			timestamp = cal.getTimeInMillis() / 1000;// 获得时间戳
		} catch (ParseException e) {
			e.printStackTrace();
		}

		long tmp = systemTime() - timestamp;

		return tmp;

	}

	/**
	 * 获取版本号码
	 * 
	 * @return 当前应用的版本号
	 */
	public static int getVersionCode(Context context) {
		PackageManager packageManager = context.getPackageManager();
		int version = 0;
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return version;
	}

	/**
	 * The first result is cached, even "" after a failed lookup, so the context argument only
	 * matters on the first call.
	 */
	public static String getVersionName(Context context) {
		if (versionName != null) {
			return versionName;
		} else {
			PackageManager packageManager = context.getPackageManager();
			String version = "";
			try {
				PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
				version = packInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, "version");
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}

			versionName = version;
			return versionName;
		}

	}

	/**
	 * 手机网络是可用
	 * 
	 * @return 手机网络是可用标示
	 */
	public static boolean isNetOk(Context context) {
		// The context parameter is ignored in favour of the application context; this tests
		// isAvailable, not isConnected.
		ConnectivityManager connMgr = (ConnectivityManager) App.getInstance().getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
		return (netInfo != null && netInfo.isAvailable());

	}

	/**
	 * wifi网络是可用
	 * 
	 * @return wifi网络是可用标示
	 */
	public static boolean isWifiNetOk(Context context) {
		WifiManager wifiManager = (WifiManager) App.getInstance().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);

		// True whenever the Wi-Fi radio is enabled, whether or not it is connected to a network.
		return ((wifiManager != null) && (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED));
	}

	/**
	 * 获取手机号
	 * 
	 * @return 手机号
	 */
	public static String getPhoneNumber() {

		TelephonyManager mTelephonyMgr = (TelephonyManager) App.getInstance().getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns "" when there is no telephony service or no line number is reported.
		return (mTelephonyMgr != null && mTelephonyMgr.getLine1Number() != null) ? mTelephonyMgr.getLine1Number() : "";
	}

	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {
			// Build.VERSION.SDK holds the API level as text; a value that does not parse gives 0.
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
	}

	public static void createImage(String text, ImageView qr_image) {
	}

	// 某项获取失败时会继续执行下一项; only an unreadable device id (type 1) gives ""
	@SuppressWarnings("deprecation")
	public static String getPhoneInfo(Context context, int type) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (type) {
		case 1:
			// 手机的唯一标示



			try {
				// A null from getDeviceId is returned as null, not as "".
				return telephonyManager.getDeviceId(); 
				}   
			
			catch (Exception e) {
                   
				Log.e(TAG, e.getMessage()); }
			break;

			case 2: // sdk版本号

			try { return Build.VERSION.RELEASE; } catch (Exception e) {
                    Log.e(TAG, e.getMessage()); } case 3: // 手机型号

			try { return Build.MODEL; } catch (Exception e) {
                   
				 Log.e(TAG, e.getMessage()); }

		// If the package is not found, control falls into case 5, and the call then returns the
		// screen size.
		case 4: // 软件版本号
			try {
				PackageManager manager = context.getPackageManager();
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
				return info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		case 5: // 手机分辨率
			try {
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();

				// Pixel size of the default display, for example width 720 and height 1280 give
				// "720x1280".
				return width + "x" + height;

			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		case 6:
			// 内存大小

			try {

				return getTotalMemory();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}

		case PHONEINFO_H:
			// 手机高
			try {
				// Once height is cached, later calls return it even after the display size or
				// orientation changes; the width below behaves the same way.
				if (PHONE_HEIGHT != null) {
					return PHONE_HEIGHT;
				}
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				int height = display.getHeight();

				PHONE_HEIGHT = String.valueOf(height);
				return PHONE_HEIGHT;

			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}

		case PHONEINFO_W:
			// 手机宽
			try {
				if (PHONE_WIDTH != null) {
					return PHONE_WIDTH;
				}

				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				int width = display.getWidth();
				PHONE_WIDTH = String.valueOf(width);

				return PHONE_WIDTH;

			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
			break;

		}

		return "";

	}

	/**
	 * Reads only the first line of /proc/meminfo and splits it on whitespace. The second token is
	 * the size in kB, multiplied by 1024 to get bytes: "MemTotal: 2048000 kB" gives 2097152000. An
	 * IOException leaves totalRam at 0, which is then formatted as a zero size.
	 */
	public static String getTotalMemory() {
		String path = "/proc/meminfo";// 系统内存信息文件
		String firstLine;
		long totalRam = 0;
		try {
			FileReader fileReader = new FileReader(path);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

			// 获得系统总内存，单位是KB，乘以1024转换为Byte
			String[] arraystr = firstLine.split("\\s+");

			for (String str : arraystr) {
				Log.i(firstLine, str + "\t");
			}
			totalRam = Long.valueOf(arraystr[1]).longValue() * 1024;

			bufferedReader.close();

		} catch (IOException e) {
		}
		return Formatter.formatFileSize(App.getInstance().getApplicationContext(), totalRam);// Byte转换为KB或者MB，内存大小规格化

	}

	/**
	 * Stores String.valueOf(state) under the mode number, so mode 3 with state true writes "true"
	 * under key "3". commit makes the write synchronous.
	 */
	public static void putSettingState(int mode, Object state) {
		Context ctx = App.getInstance().getApplicationContext();
		SharedPreferences spf = ctx.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putString(String.valueOf(mode), String.valueOf(state));

		editor.commit();
	}

	public static String getSettingState(int mode) {
		Context ctx = App.getInstance().getApplicationContext();
		SharedPreferences spf = ctx.getSharedPreferences("settings", Context.MODE_PRIVATE);

		// Returns "" for a mode that was never stored; callers must convert the string themselves.
		String state = spf.getString(String.valueOf(mode), "");
		return state;
	}

	/**
	 * Looks up the hidden status_bar_height dimension id by reflection and converts it to pixels;
	 * any failure along the way leaves the result at 0.
	 */
	public static int getStatusBarHeight(Context context) {
		// 获得通知栏高度
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

}
