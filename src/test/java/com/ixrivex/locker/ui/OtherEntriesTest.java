/*
 * Checks entry points outside the main flow under Robolectric against BackendStub. WelcomeActivity
 * and BridgeActivity are built and must stay open, and HomeAccountEntry and BackgroundImageView
 * are constructed directly. Drawer clicks on SlideMenuActivity must not fail the EventStatService
 * threads they start. For that, the last test installs a default uncaught-exception handler that
 * records throwables from any thread. It waits until no EventStatService thread is alive, requires
 * the record to be empty, and then restores the previous handler.
 */
package com.ixrivex.locker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.EventStatService;
import com.ixrivex.locker.stub.BackendStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A7 (WelcomeActivity, BridgeActivity), A8 (usage statistics) and views no job shows. */
@RunWith(RobolectricTestRunner.class)
public class OtherEntriesTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendStub.start();
	}

	@Test
	public void welcomeAndBridgeOpenAsWritten() {
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		// The welcome pager has no pages, and the activity must not finish by itself.
		assertEquals(0, ((ViewPager) welcome.findViewById(R.id.viewpage)).getAdapter().getCount());
		assertFalse(welcome.isFinishing());

		Intent share = new Intent(RuntimeEnvironment.getApplication(), BridgeActivity.class).putExtra("statue", 1);
		assertFalse(Robolectric.buildActivity(BridgeActivity.class, share).setup().get().isFinishing());
	}

	@Test
	public void accountEntryBuildsAndWallpaperSaveSkipsAFileThatCannotBeOpened() {
		Context app = RuntimeEnvironment.getApplication();
		// performClick returns true only when a click listener is set, so the entry must wire one
		// even when built with a null second argument.
		assertTrue(new HomeAccountEntry(app, null).performClick());
		// the folder is missing, so the file cannot be opened and nothing is written
		new BackgroundImageView(app).saveMyBitmap("no-such-folder/wallpaper",
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void drawerEventsReachStatServiceWithoutCrashing() throws Exception {
		final List<Throwable> uncaught = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// Failures on background threads would not fail this test thread, so they are collected
		// here and asserted on later.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		try {
			SlideMenuActivity activity = Robolectric.setupActivity(SlideMenuActivity.class);
			activity.findViewById(R.id.menu_setting_icon).performClick();
			activity.findViewById(R.id.layout_menu_recommendApp_RL).performClick();
			// Waits, through SlideMenuActivityTest.await, up to about 10 s for the reporting
			// threads to end before checking the record.
			SlideMenuActivityTest.await(() -> !reporting());
			assertTrue(uncaught.toString(), uncaught.isEmpty());
			assertFalse(activity.isFinishing());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
	}

	private static boolean reporting() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Matching on the name prefix also catches nested and anonymous classes such as
			// EventStatService$1.
			if (t.isAlive() && t.getClass().getName().startsWith(EventStatService.class.getName())) {
				return true;
			}
		}
		return false;
	}
}
