package com.ixrivex.locker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.ixrivex.locker.stub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start command (see README): under Robolectric, App is created from the manifest, then the
 * launcher activity (or -Dactivity=...) is launched against the backend stand-in, the services it
 * starts are created, and the visible text of every window is printed. Run only on demand: surefire excludes it from the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		String base = BackendStub.start();
		System.out.println("backend stand-in: " + base);
		String name = System.getProperty("activity");
		Intent intent;
		if (name == null || name.isEmpty()) {
			intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		} else {
			intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
					name.startsWith(".") ? "com.ixrivex.locker" + name : name);
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Robolectric.buildActivity(cls, intent).setup();
		Set<String> created = new HashSet<String>();
		for (int i = 0; i < 30; i++) {
			// As the host does: create each service the app starts.
			Intent service;
			while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				String serviceName = service.getComponent() == null ? null : service.getComponent().getClassName();
				if (serviceName != null && serviceName.startsWith("com.ixrivex.") && created.add(serviceName)) {
					@SuppressWarnings("unchecked")
					Class<? extends Service> serviceClass = (Class<? extends Service>) Class.forName(serviceName);
					Robolectric.buildService(serviceClass, service).create().startCommand(0, 1);
				}
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		ShadowLooper.idleMainLooper();
		List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		for (View root : roots) {
			if (!root.isShown()) {
				continue;
			}
			System.out.println("== window " + root.getClass().getName());
			print(root);
		}
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
