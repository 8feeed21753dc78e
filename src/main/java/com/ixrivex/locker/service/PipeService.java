package com.ixrivex.locker.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ixrivex.locker.api.service.NotificationItem;
import com.ixrivex.locker.receiver.AlarmStateReceiver;
import com.ixrivex.locker.receiver.PowerBatteryReceiver;
import com.ixrivex.locker.receiver.ScreenReceiver;
import com.ixrivex.locker.ui.MaskLayer;
import com.ixrivex.locker.ui.vreader.VReaderMainLayout;
import com.ixrivex.locker.util.SettingsUtil;

/**
 * Keeps the reader lock page in a full-screen overlay window and shows it when the screen goes
 * off or on. A GONE lock view (after the slide-up) hides its window.
 */
public class PipeService extends Service {

	private static PipeService instance;
	/** Lock asked for (message 2) before the service was created; done in onCreate. */
	private static boolean pendingLock = false;

	/**
	 * Exists from class load on the main looper, so senders need no running service. 1 screen on,
	 * 2 lock now, 11/12/13 call idle/ringing/off-hook.
	 */
	public static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (instance == null) {
				if (msg.what == 2) {
					pendingLock = true;
				}
				return;
			}
			switch (msg.what) {
			case 1:
			case 2:
				instance.screenLock();
				break;
			case 11:
				instance.inCall = false;
				if (instance.hiddenByCall) {
					instance.hiddenByCall = false;
					instance.screenLock();
				}
				break;
			case 12:
			case 13:
				instance.inCall = true;
				if (instance.getScreenLockVisibility() == View.VISIBLE) {
					instance.hiddenByCall = true;
					instance.screenUnlock();
				}
				break;
			}
		}
	};

	private VReaderMainLayout lockView;
	private MaskLayer lockWindow;
	private boolean lockable = true;
	private boolean inCall = false;
	private boolean hiddenByCall = false;
	private KeyguardManager.KeyguardLock keyguardLock;
	private ScreenReceiver screenReceiver = new ScreenReceiver();
	private PowerBatteryReceiver powerBatteryReceiver = new PowerBatteryReceiver();
	// One instance gets both alarm actions, as it keeps the visibility saved at the alert.
	private AlarmStateReceiver alarmStateReceiver = new AlarmStateReceiver();

	public static PipeService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReceiver, screenFilter);
		IntentFilter powerFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		powerFilter.addAction(Intent.ACTION_POWER_CONNECTED);
		powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		registerReceiver(powerBatteryReceiver, powerFilter);
		IntentFilter alarmFilter = new IntentFilter(AlarmStateReceiver.ALARM_ALERT_ACTION);
		alarmFilter.addAction(AlarmStateReceiver.ALARM_DONE_ACTION);
		registerReceiver(alarmStateReceiver, alarmFilter);
		enableKeyguardLock(!SettingsUtil.getSettingLockerService());
		if (pendingLock) {
			pendingLock = false;
			screenLock();
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenReceiver);
		unregisterReceiver(powerBatteryReceiver);
		unregisterReceiver(alarmStateReceiver);
		if (lockWindow != null) {
			lockWindow.removeView(lockView);
		}
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void screenLock() {
		screenLock(false);
	}

	/**
	 * Shows the lock page unless the locker is off, locking is suspended, or a call or alarm is
	 * on. force also lifts a suspension by setLockable(false).
	 */
	public void screenLock(boolean force) {
		if (force) {
			lockable = true;
		}
		if (!lockable || inCall || AlarmStateReceiver.isAlarming()
				|| !SettingsUtil.getSettingLockerService()) {
			return;
		}
		if (lockView == null) {
			lockView = new VReaderMainLayout(this, null);
			lockWindow = new MaskLayer(this);
			lockWindow.addView(lockView);
		}
		lockView.lockScreen();
	}

	public void screenUnlock() {
		if (lockView != null) {
			lockView.setVisibility(View.GONE);
		}
	}

	public int getScreenLockVisibility() {
		return lockView == null ? View.GONE : lockView.getVisibility();
	}

	public void setLockable(boolean lockable) {
		this.lockable = lockable;
	}

	/**
	 * true gives the system keyguard back, false keeps it off while this locker is on.
	 */
	public void enableKeyguardLock(boolean enable) {
		if (keyguardLock == null) {
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			keyguardLock = keyguardManager.newKeyguardLock(getPackageName());
		}
		if (enable) {
			keyguardLock.reenableKeyguard();
		} else {
			keyguardLock.disableKeyguard();
		}
	}

	/**
	 * Takes the lock away, then starts the activity.
	 */
	public void scheduleIntent(Intent intent) {
		screenUnlock();
		startActivity(intent);
	}

	/**
	 * The item carries no target of its own, so only the lock is taken away.
	 */
	public void sechduleNotificationItem(NotificationItem notificationItem) {
		screenUnlock();
	}
}
