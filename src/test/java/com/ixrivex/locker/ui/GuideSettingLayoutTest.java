/*
 * Exercises SlideMenuActivity's first-run guide with Build.BRAND forced by reflection to the brand
 * the guide checks for. When the permission editor is registered as installed, tapping the
 * floating-window row starts it for a result; when it is not, the tap shows a GuideFloatLayout
 * overlay through the window manager. The overlay is found by scanning the shadow window manager's
 * views, and a home-key broadcast must remove it. Finishing the guide through the experience
 * button and its dialog brings in the drawer layout, stores the window flag and makes the lock
 * screen visible through the PipeService the activity started. A pending app page opens only after
 * that layout exists and focus returns.
 */
package com.ixrivex.locker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.PipeService;
import com.ixrivex.locker.stub.BackendStub;
import com.ixrivex.locker.ui.fragment.V4AppRecommendFragment;
import com.ixrivex.locker.util.SettingsUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** A6: the first-run guide on a Xiaomi device. */
@RunWith(RobolectricTestRunner.class)
public class GuideSettingLayoutTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		// Started before any activity, so the calls the screen makes reach the stub.
		BackendStub.start();
	}

	/**
	 * Returns the first GuideFloatLayout attached through the window manager, or null once it has
	 * been removed, so the same lookup both reaches the overlay and proves it is gone.
	 */
	private static GuideFloatLayout floatOverlay(Context app) {
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		for (View view : wm.getViews()) {
			if (view instanceof GuideFloatLayout) {
				return (GuideFloatLayout) view;
			}
		}
		return null;
	}

	@Test
	public void xiaomiGuideOpensThePermissionScreenForItsResult() {
		// Build.BRAND is a static final field, so it can only be set here through reflection.
		ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
		ComponentName editor = new ComponentName("com.miui.securitycenter",
				"com.miui.permcenter.permissions.AppPermissionsEditorActivity");
		// Registers the editor activity, so resolving the permission-editor intent for that
		// component succeeds.
		ResolveInfo installed = new ResolveInfo();
		installed.activityInfo = new ActivityInfo();
		installed.activityInfo.packageName = editor.getPackageName();
		installed.activityInfo.name = editor.getClassName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent("miui.intent.action.APP_PERM_EDITOR").setComponent(editor), installed);
		// A cleared window flag makes the activity show the guide instead of the main layout.
		SettingsUtil.setXiaoMiWindow(false);
		SlideMenuActivity activity = Robolectric.setupActivity(SlideMenuActivity.class);

		activity.findViewById(R.id.initial_Setting_floating_window_RL).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(editor, started.intent.getComponent());
		assertEquals(1001, started.requestCode);
		// a new task would hand the guide a cancelled result at once
		assertFalse((started.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void xiaomiGuideOverlayClosesOnHomeAndFinishingLocks() {
		ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
		Context app = RuntimeEnvironment.getApplication();
		SlideMenuActivity activity = Robolectric.setupActivity(SlideMenuActivity.class);
		// While the guide is showing, the drawer layout has not been inflated.
		assertNull(activity.findViewById(R.id.drawer_layout));
		// the host runs the PipeService the screen started
		ServiceController<PipeService> pipe = Robolectric.buildService(PipeService.class,
				shadowOf(activity).getNextStartedService()).create();

		activity.findViewById(R.id.initial_Setting_floating_window_RL).performClick();
		// Running the posted work on the main looper is what attaches the overlay.
		shadowOf(Looper.getMainLooper()).idle();
		GuideFloatLayout overlay = floatOverlay(app);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertTrue(activity.findViewById(R.id.initial_Setting_floating_window_imageview).isEnabled());

		// Home presses send ACTION_CLOSE_SYSTEM_DIALOGS with the reason "homekey"; the overlay
		// must hide and also leave the window manager.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, overlay.getVisibility());
		assertNull(floatOverlay(app));

		// The experience button and then the dialog's confirm button finish the guide.
		activity.findViewById(R.id.initial_Setting_experience_btn).performClick();
		activity.findViewById(R.id.xiaomi_dialog_good).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
		assertTrue(SettingsUtil.getXiaoMiWindow());
		// PipeService.getInstance reads the service created above; pipe.destroy then tears it
		// down.
		assertEquals(View.VISIBLE, PipeService.getInstance().getScreenLockVisibility());
		pipe.destroy();
	}

	@Test
	public void pendingPageWaitsForTheMainLayout() {
		ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
		// Marks an app page as pending before the activity starts.
		SettingsUtil.setDownApp(true);
		SlideMenuActivity activity = Robolectric.buildActivity(SlideMenuActivity.class).setup()
				.windowFocusChanged(true).get();
		ServiceController<PipeService> pipe = Robolectric.buildService(PipeService.class,
				shadowOf(activity).getNextStartedService()).create();
		try {
			shadowOf(Looper.getMainLooper()).idle();
			// While the guide is up, no fragment is shown and the pending flag stays set.
			assertNull(activity.getCurrentFragment());
			assertTrue(SettingsUtil.getDownApp());

			activity.findViewById(R.id.initial_Setting_experience_btn).performClick();
			activity.findViewById(R.id.xiaomi_dialog_good).performClick();
			// A focus change after the guide closes lets the pending page open; the earlier focus
			// change, made during the guide, did not.
			activity.onWindowFocusChanged(true);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(activity.getCurrentFragment() instanceof V4AppRecommendFragment);
		} finally {
			pipe.destroy();
			// Clears the window flag that finishing the guide stored, so other tests start with
			// the guide again.
			SettingsUtil.setXiaoMiWindow(false);
		}
	}
}
