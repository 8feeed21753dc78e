package com.ixrivex.locker;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixrivex.locker.util.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A1: the host creates App from the manifest and its onCreate runs through every start step. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appStartInstallsCrashHandler() {
		assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
	}
}
