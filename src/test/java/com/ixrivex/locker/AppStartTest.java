/*
 * Checks under Robolectric that application start leaves App's singleton and a CrashHandler in
 * place. It also checks how DeviceUtil answers when the phone-state permission is denied and when
 * the telephony service is removed. The second test changes shared state and puts back the
 * permission and the cached static in a finally block.
 */
package com.ixrivex.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixrivex.locker.api.service.PreferenceService;
import com.ixrivex.locker.util.CrashHandler;
import com.ixrivex.locker.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

/** A1: the host creates App from the manifest and its onCreate runs through every start step. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appStartInstallsCrashHandler() {
		assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
		// A CrashHandler as the default handler shows start reached its init step.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
	}

	@Test
	public void deviceInfoWithoutReadableDeviceIdOrTelephony() {
		Application app = RuntimeEnvironment.getApplication();
		// The cached static outlives this test, so its value is saved here and written back in the
		// finally block.
		String cached = ReflectionHelpers.getStaticField(DeviceUtil.class, "deviceNo");
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setReadPhoneStatePermission(false);
		try {
			// a device id that can't be read is no id, not the OS version
			assertEquals("", DeviceUtil.getPhoneInfo(app, 1));

			// With the cache and stored device preferences cleared and telephony removed,
			// getDeviceNO cannot reuse a saved number and must still produce a non-empty one.
			ReflectionHelpers.setStaticField(DeviceUtil.class, "deviceNo", null);
			PreferenceService.getInstance().getDevicePreferences().edit().clear().commit();
			((ShadowContextImpl) Shadow.extract(app.getBaseContext())).removeSystemService(Context.TELEPHONY_SERVICE);
			assertFalse(DeviceUtil.getDeviceNO().isEmpty());
		} finally {
			shadowOf(telephony).setReadPhoneStatePermission(true);
			ReflectionHelpers.setStaticField(DeviceUtil.class, "deviceNo", cached);
		}
	}
}
