/*
 * Drives the reader lock screen under Robolectric. Most tests build PipeService or an activity,
 * send system broadcasts through send, then inspect the lock page the service adds through
 * WindowManager, which lockWindow finds. Network-backed content comes from BackendStub, started
 * once per class. Tests that wait on other threads use waitFor, which sleeps real time while
 * advancing the main looper. Touch paths are synthesised MotionEvent sequences dispatched straight
 * to the page. Static preference state and the service controller are reset in tearDown after
 * every test.
 */
package com.ixrivex.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ixrivex.locker.action.VReaderVersionUpdateStartAction;
import com.ixrivex.locker.api.domain.AppReorder;
import com.ixrivex.locker.api.domain.VersionUpdate;
import com.ixrivex.locker.api.domain.VReaderRecommendEntity;
import com.ixrivex.locker.api.service.PreferenceService;
import com.ixrivex.locker.api.service.VReaderRecommendService;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.receiver.AlarmStateReceiver;
import com.ixrivex.locker.receiver.PackageInstallOrRemoveReceiver;
import com.ixrivex.locker.service.PipeService;
import com.ixrivex.locker.stub.BackendStub;
import com.ixrivex.locker.ui.MainActivity;
import com.ixrivex.locker.ui.PipeBatteryWaveLayout;
import com.ixrivex.locker.ui.VReaderSettingActivity;
import com.ixrivex.locker.ui.WebBrowser;
import com.ixrivex.locker.ui.v4.V4BlurEffectImageView;
import com.ixrivex.locker.ui.vreader.VReaderMainLayout;
import com.ixrivex.locker.ui.vreader.VReaderRecommendItemView;
import com.ixrivex.locker.util.ProcessUtil;
import com.ixrivex.locker.ui.vreader.VReaderTimeLayout;
import com.ixrivex.locker.util.SettingsUtil;
import com.ixrivex.locker.util.VReaderRecommendSharedPreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The reader lock screen jobs L1-L11, each from its own start, then the rules locking rests on. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	/**
	 * Held so tearDown can destroy the service each test created; L2 sets it directly because
	 * there the activity, not startService, requests the service.
	 */
	private ServiceController<PipeService> service;

	@BeforeClass
	public static void backend() throws Exception {
		// Started once for the whole class, before any service, so requests made from the lock
		// page have a server to reach.
		BackendStub.start();
	}

	@After
	public void tearDown() {
		// The preference utils cache in statics that outlive the test.
		VReaderRecommendSharedPreferencesUtil.setLoadImageview(true);
		VReaderRecommendSharedPreferencesUtil.setRecommendCardDisplayState(false);
		// L4 and L5 move the cursor to 12 and 22; putting it back to 0 keeps later tests from
		// opening on those cards.
		VReaderRecommendService.getInstance().setRecommendCursor(0);
		// JUnit makes a new instance per test method, so the field is null in tests that never
		// start the service.
		if (service != null) {
			service.destroy();
		}
	}

	@Test
	public void L1_screenOffLocksAndScreenOnShowsTheReaderPage() throws Exception {
		startService();
		send(Intent.ACTION_SCREEN_OFF);
		// lockWindow throws if no page has been added yet, so it is called only after SCREEN_OFF
		// was handled.
		final VReaderMainLayout lock = lockWindow();
		assertEquals(View.VISIBLE, lock.getVisibility());
		// Two digits such as 07 are required; the minute, date and weekday below are read only
		// after the hour has been filled.
		waitFor(() -> text(lock, R.id.vreader_clock_hour_textview).matches("\\d\\d"));
		assertTrue(text(lock, R.id.vreader_clock_minute_textview).matches("\\d\\d"));
		assertTrue(text(lock, R.id.vreader_clock_date_textview).matches("\\d{4}/\\d\\d/\\d\\d"));
		// Only English day names pass, so the assertion depends on the run's locale being English.
		assertTrue(Arrays.asList("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")
				.contains(text(lock, R.id.vreader_clock_week_textview)));
		assertTrue(lock.findViewById(R.id.vreader_main_buttomlayout).isShown());
		// The card area starts below the clock's date line.
		int[] date = new int[2];
		int[] card = new int[2];
		lock.findViewById(R.id.vreader_clock_date_textview).getLocationOnScreen(date);
		lock.findViewById(R.id.vreader_main_vreaderrecommend).getLocationOnScreen(card);
		// Compares top edges on screen: with the date at y=400 and 60 px tall, the card must start
		// at 460 or lower.
		assertTrue(card[1] >= date[1] + lock.findViewById(R.id.vreader_clock_date_textview).getHeight());

		// Unlocking first means the VISIBLE state checked next comes from the SCREEN_ON broadcast,
		// not from SCREEN_OFF.
		PipeService.getInstance().screenUnlock();
		send(Intent.ACTION_SCREEN_ON);
		assertEquals(View.VISIBLE, lock.getVisibility());
		// The service's own visibility report must agree with the view's.
		assertEquals(View.VISIBLE, PipeService.getInstance().getScreenLockVisibility());
	}

	@Test
	public void L1_clockKeepsTickingWhenItsLayoutIsAttachedAgain() throws Exception {
		startService();
		send(Intent.ACTION_SCREEN_OFF);
		final TextView hour = (TextView) lockWindow().findViewById(R.id.vreader_clock_hour_textview);
		// Walks up from the hour text to its VReaderTimeLayout ancestor; the test requires the
		// hour to sit inside one.
		View clock = hour;
		while (!(clock instanceof VReaderTimeLayout)) {
			clock = (View) clock.getParent();
		}
		ViewGroup parent = (ViewGroup) clock.getParent();
		int index = parent.indexOfChild(clock);
		// Detaching and re-adding at the same index replays detach and attach on the clock while
		// keeping its place in the layout.
		parent.removeView(clock);
		parent.addView(clock, index);
		idle();
		// Blanking the hour means only a tick after the re-attach can refill it with two digits.
		hour.setText("");
		waitFor(() -> hour.getText().toString().matches("\\d\\d"));
	}

	@Test
	public void L2_mainActivityLocksAtOnce() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Robolectric records startService calls without running them, so the request is read back
		// here and the service is built from that same intent.
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(PipeService.class.getName(), started.getComponent().getClassName());
		// The host creates the service after the activity asked for the lock.
		service = Robolectric.buildService(PipeService.class, started).create();
		idle();
		assertEquals(View.VISIBLE, lockWindow().getVisibility());
	}

	@Test
	public void L3_slideUpUnlocksAndShortDragSpringsBack() {
		startService();
		send(Intent.ACTION_SCREEN_OFF);
		VReaderMainLayout lock = lockWindow();
		View container = lock.findViewById(R.id.vreader_container);

		// 30 px is below the unlock distance: the page stays and its container's translation
		// returns to within half a pixel of 0.
		drag(lock, 30);
		assertEquals(View.VISIBLE, lock.getVisibility());
		assertEquals(0f, container.getTranslationY(), 0.5f);

		// 250 px goes past it, hiding both the page and the service's lock; the unlock threshold
		// lies between these two drags.
		drag(lock, 250);
		assertEquals(View.GONE, lock.getVisibility());
		assertEquals(View.GONE, PipeService.getInstance().getScreenLockVisibility());
	}

	@Test
	public void L3_eachMoveReachesThePageOnce() {
		startService();
		send(Intent.ACTION_SCREEN_OFF);
		VReaderMainLayout lock = lockWindow();
		// A one-element array lets the lambda count; the listener returns false so it never takes
		// the events from the page.
		final int[] moves = new int[1];
		lock.setOnTouchListener((v, e) -> {
			if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
				moves[0]++;
			}
			return false;
		});
		// On the clock, which takes no touch itself.
		View hour = lock.findViewById(R.id.vreader_clock_hour_textview);
		int[] at = new int[2];
		int[] origin = new int[2];
		hour.getLocationInWindow(at);
		lock.getLocationInWindow(origin);
		// Window positions of the hour minus those of the page give the hour's centre in the
		// page's own coordinates, which dispatchTouchEvent on the page expects.
		float x = at[0] - origin[0] + hour.getWidth() / 2f;
		float y = at[1] - origin[1] + hour.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		lock.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// A small move, then a sideways one and one more.
		lock.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, x + 2, y, 0));
		lock.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, x + 40, y, 0));
		lock.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_MOVE, x + 80, y, 0));
		lock.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x + 80, y, 0));
		// Three MOVE events were sent, so a count of three shows each reached the page's listener
		// once, neither dropped nor repeated.
		assertEquals(3, moves[0]);
	}

	@Test
	public void L4_cardsShowTheArticlesFromTheLastSeenCard() throws Exception {
		// Set before the service starts so the pager opens at card 12; the expected texts come
		// from the stub's article file at index 12.
		VReaderRecommendService.getInstance().setRecommendCursor(12);
		startService();
		send(Intent.ACTION_SCREEN_OFF);
		VReaderMainLayout lock = lockWindow();
		VReaderRecommendItemView card = card(lock, article(12, "title"));
		ViewPager pager = (ViewPager) lock.findViewById(R.id.vreader_recommend_viewpager);
		assertEquals(12, pager.getCurrentItem());
		assertEquals(article(12, "source"), text(card, R.id.vreader_recommend_item_source));
		assertEquals(article(12, "summary"), text(card, R.id.vreader_recommend_item_content));
		final ImageView picture = (ImageView) card.findViewById(R.id.vreader_recommend_item_icon);
		assertEquals(View.VISIBLE, picture.getVisibility());
		// The picture loads off the main thread, so its drawable is waited for.
		waitFor(() -> picture.getDrawable() != null);
	}

	@Test
	public void L4_cardAsksForItsPictureInTheCardsWidth() throws Exception {
		startService();
		send(Intent.ACTION_SCREEN_OFF);
		final ArrayList<String> asked = new ArrayList<String>();
		// Loopback on port 0 lets the system pick a free port, read back below to build the
		// picture URL.
		HttpServer pictures = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		pictures.createContext("/", exchange -> {
			synchronized (asked) {
				// Records only the raw query, the part that carries the requested size; the list
				// is shared with the test thread, hence the lock.
				asked.add(exchange.getRequestURI().getRawQuery());
			}
			// A length of -1 sends no body; the 404 is enough since only the request itself is
			// checked.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		pictures.start();
		try {
			String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
					+ pictures.getAddress().getPort() + "/picture.png";
			// An entity holding only img_url is enough for the card to request its picture.
			VReaderRecommendEntity entity = new Gson().fromJson("{\"img_url\":\"" + url + "\"}",
					VReaderRecommendEntity.class);
			VReaderRecommendItemView card = new VReaderRecommendItemView(app(), entity);
			waitFor(() -> {
				synchronized (asked) {
					return !asked.isEmpty();
				}
			});
			int width = card.findViewById(R.id.wreader_recommend_item_layout).getLayoutParams().width;
			assertTrue(width > 0);
			synchronized (asked) {
				// The height is the width times 0.6, truncated: width 500 asks for h/300, width
				// 333 for h/199.
				assertEquals("imageView2/1/w/" + width + "/h/" + (int) (width * 0.6), asked.get(0));
			}
		} finally {
			pictures.stop(0);
		}
	}

	@Test
	public void L5_checkDetailOpensTheArticleAndBackCloses() throws Exception {
		VReaderRecommendService.getInstance().setRecommendCursor(22);
		startService();
		send(Intent.ACTION_SCREEN_OFF);
		VReaderMainLayout lock = lockWindow();
		card(lock, article(22, "title")).findViewById(R.id.vreader_recommend_item_check_detail_rl).performClick();
		idle();

		View detail = lock.findViewById(R.id.vreader_detail_layout);
		assertEquals(View.VISIBLE, detail.getVisibility());
		WebBrowser web = (WebBrowser) lock.findViewById(R.id.vreader_detail_webview);
		// The card at cursor 22 opens its own article, and the deviceid header shows the app's
		// headers went with the request.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/article/22"));
		assertNotNull(shadowOf(web).getLastAdditionalHttpHeaders().get("deviceid"));

		// a link to another host gets neither the app's headers nor its bridge; one back home gets both
		String home = shadowOf(web).getLastLoadedUrl();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/story");
		assertEquals("http://news.example/story", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(web).getLastAdditionalHttpHeaders().get("deviceid"));
		assertNull(shadowOf(web).getJavascriptInterface("Pipe"));
		// Swapping /22 for /23 keeps the host of the first page, so this link counts as back home.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, home.replace("/22", "/23"));
		assertNotNull(shadowOf(web).getLastAdditionalHttpHeaders().get("deviceid"));
		assertNotNull(shadowOf(web).getJavascriptInterface("Pipe"));

		// A true result means the page consumed BACK: the detail closes and the lock itself stays.
		assertTrue(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.GONE, detail.getVisibility());
		assertEquals(View.VISIBLE, lock.getVisibility());
	}

	@Test
	public void L6_settingsPanelSwitchesModeAndRecommendations() {
		// Built first so the lock panel's choices can be checked against this activity's selection
		// state below.
		VReaderSettingActivity activity = Robolectric.buildActivity(VReaderSettingActivity.class).setup().get();
		startService();
		send(Intent.ACTION_SCREEN_OFF);
		VReaderMainLayout lock = lockWindow();
		View panel = lock.findViewById(R.id.vreader_main_setting_layout);
		View buttom = lock.findViewById(R.id.vreader_main_buttomlayout);

		lock.findViewById(R.id.vreader_buttomlayout_setting_image).performClick();
		idle();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.GONE, buttom.getVisibility());
		// Picking text mode closes the panel, clears the picture-loading preference and is
		// reflected in the settings activity's selection.
		lock.findViewById(R.id.vreader_setting_lock_text_choice).performClick();
		idle();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, buttom.getVisibility());
		assertFalse(VReaderRecommendSharedPreferencesUtil.getLoadImageview());
		assertTrue(activity.findViewById(R.id.vreader_setting_text_choice).isSelected());
		assertFalse(activity.findViewById(R.id.vreader_setting_picture_choice).isSelected());

		lock.findViewById(R.id.vreader_buttomlayout_setting_image).performClick();
		idle();
		// The toggle hides the recommendation area; tearDown restores both preferences afterwards.
		lock.findViewById(R.id.vreader_main_togglebutton).performClick();
		idle();
		assertEquals(View.GONE, lock.findViewById(R.id.vreader_main_vreaderrecommend).getVisibility());

		// Back closes the panel and is taken by the page.
		lock.findViewById(R.id.vreader_buttomlayout_setting_image).performClick();
		idle();
		assertTrue(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, buttom.getVisibility());
	}

	/** The host has no wallpaper service behind WallpaperManager's drawables; this one serves the set bitmap. */
	@Implements(WallpaperManager.class)
	public static class WallpaperService extends ShadowWallpaperManager {
		@Implementation
		protected Drawable getDrawable() {
			return new BitmapDrawable(getBitmap(WallpaperManager.FLAG_SYSTEM));
		}

		@Implementation
		protected Drawable peekDrawable() {
			// The peek variant returns the same drawable, so either read sees the set wallpaper.
			return getDrawable();
		}
	}

	@Test
	@Config(shadows = WallpaperService.class)
	public void L7_lockBackgroundFollowsTheWallpaper() throws Exception {
		startService();
		send(Intent.ACTION_SCREEN_OFF);
		// Width and height differ, so a shown height of 48 can only come from this bitmap's
		// height.
		Bitmap wallpaper = Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888);
		WallpaperManager.getInstance(app()).setBitmap(wallpaper);
		// The change broadcast is what the page is expected to react to by reloading its
		// background.
		send(Intent.ACTION_WALLPAPER_CHANGED);
		ImageView background = (ImageView) lockWindow().findViewById(R.id.vreader_background_imageview);
		Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
		assertEquals(48, shown.getHeight());
	}

	@Test
	public void L8_callHidesTheLockAndIdleBringsItBack() {
		startService();
		send(Intent.ACTION_SCREEN_OFF);
		send(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		VReaderMainLayout lock = lockWindow();

		// Ringing hides the page; with the line then off hook, a SCREEN_OFF still does not bring
		// it back.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle();
		assertEquals(View.GONE, lock.getVisibility());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		send(Intent.ACTION_SCREEN_OFF);
		assertEquals(View.GONE, lock.getVisibility());
		// Only the return to idle restores the lock, once idle() has delivered the state change.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle();
		assertEquals(View.VISIBLE, lock.getVisibility());
	}

	@Test
	public void L9_alarmHidesTheLockUntilItIsDone() {
		startService();
		send(Intent.ACTION_SCREEN_OFF);
		VReaderMainLayout lock = lockWindow();

		// The alarm hides the page, a SCREEN_ON during it keeps it hidden, and only the done
		// broadcast shows it again.
		send(AlarmStateReceiver.ALARM_ALERT_ACTION);
		assertEquals(View.GONE, lock.getVisibility());
		send(Intent.ACTION_SCREEN_ON);
		assertEquals(View.GONE, lock.getVisibility());
		send(AlarmStateReceiver.ALARM_DONE_ACTION);
		assertEquals(View.VISIBLE, lock.getVisibility());
	}

	@Test
	public void L10_systemBroadcastsStartTheServiceAndRemovalDropsTheApp() {
		for (String action : new String[] { Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED,
				Intent.ACTION_USER_PRESENT, Intent.ACTION_TIME_CHANGED }) {
			// Cleared each round so getNextStartedService returns the request made for this
			// action; the action is the failure message.
			shadowOf(app()).clearStartedServices();
			send(action);
			Intent started = shadowOf(app()).getNextStartedService();
			assertEquals(action, PipeService.class.getName(), started.getComponent().getClassName());
		}

		ArrayList<AppReorder> apps = new ArrayList<AppReorder>();
		for (String pkg : new String[] { "com.example.gone", "com.example.stay" }) {
			AppReorder app = new AppReorder();
			app.setApplication_package(pkg);
			apps.add(app);
		}
		// Two stored launcher apps; only the removed package should drop out.
		PreferenceService.getInstance().setQuickLauncherAppList(apps);
		shadowOf(app()).clearStartedServices();
		// Robolectric registers manifest receivers without their data scheme, so the host's call is made here.
		new PackageInstallOrRemoveReceiver().onReceive(app(),
				new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
		// Removal also requests PipeService.
		assertEquals(PipeService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		ArrayList<AppReorder> left = PreferenceService.getInstance().getQuickLauncherAppList();
		assertEquals(1, left.size());
		assertEquals("com.example.stay", left.get(0).getApplication_package());

		// An update sends the removal flagged as replacing: the app stays.
		new PackageInstallOrRemoveReceiver().onReceive(app(),
				new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.stay"))
						.putExtra(Intent.EXTRA_REPLACING, true));
		assertEquals(1, PreferenceService.getInstance().getQuickLauncherAppList().size());
	}

	@Test
	public void L11_readerSettingsShowTheModeOfferTheUpdateAndExit() throws Exception {
		VReaderSettingActivity activity = Robolectric.buildActivity(VReaderSettingActivity.class).setup().get();
		// Picture mode is selected at open, matching the preference tearDown resets to true.
		assertTrue(activity.findViewById(R.id.vreader_setting_picture_choice).isSelected());
		assertFalse(activity.findViewById(R.id.vreader_setting_text_choice).isSelected());
		// The update dialog is waited for, as it appears only after the check started at setup
		// returns.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app().getString(R.string.Found_a_new_version_Software_upgrade),
				shadowOf(dialog).getMessage().toString());

		activity.findViewById(R.id.vreader_setting_text_choice).performClick();
		assertFalse(VReaderRecommendSharedPreferencesUtil.getLoadImageview());
		assertTrue(activity.findViewById(R.id.vreader_setting_text_choice).isSelected());
		assertFalse(activity.findViewById(R.id.vreader_setting_picture_choice).isSelected());

		VReaderSettingActivity.getInstance().exit();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void L11_readerUpdateCheckFinishesAndANullLinkShowsNoDialog() {
		VReaderSettingActivity activity = Robolectric.buildActivity(VReaderSettingActivity.class).setup().get();
		// The result is planted by reflection so updateUI runs without any request.
		VReaderVersionUpdateStartAction action = new VReaderVersionUpdateStartAction(2, activity);
		ReflectionHelpers.setField(action, "result", new Gson().fromJson(
				"{\"url\":\"http://update.example/r.apk\",\"isupdate\":2}", VersionUpdate.class));
		action.updateUI();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shown.isShowing());

		ReflectionHelpers.setField(action, "result", new Gson().fromJson(
				"{\"url\":null,\"isupdate\":1}", VersionUpdate.class));
		action.updateUI();
		// With a null url no new dialog is built, so the latest one is still the first.
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
	}

	// Rules the lock rests on

	@Test
	public void noLockWhileTheLockerIsOffOrSuspended() {
		PipeService pipe = startService();
		// With the locker switched off, SCREEN_OFF leaves the lock hidden; the setting is turned
		// back on before the next case.
		SettingsUtil.setSettingLockerService(false);
		send(Intent.ACTION_SCREEN_OFF);
		assertEquals(View.GONE, pipe.getScreenLockVisibility());
		SettingsUtil.setSettingLockerService(true);

		// Suspended with setLockable(false), SCREEN_OFF again does nothing, while screenLock(true)
		// still shows the lock.
		pipe.setLockable(false);
		send(Intent.ACTION_SCREEN_OFF);
		assertEquals(View.GONE, pipe.getScreenLockVisibility());
		pipe.screenLock(true);
		assertEquals(View.VISIBLE, pipe.getScreenLockVisibility());
	}

	@Test
	public void alarmOrCallOverAnUnlockedPhoneDoesNotLockIt() {
		startService();
		send(Intent.ACTION_SCREEN_OFF);
		VReaderMainLayout lock = lockWindow();
		// Unlocked before the alarm and call signals, so each must leave the page hidden.
		PipeService.getInstance().screenUnlock();

		send(AlarmStateReceiver.ALARM_ALERT_ACTION);
		send(AlarmStateReceiver.ALARM_DONE_ACTION);
		assertEquals(View.GONE, lock.getVisibility());
		// Messages 13 then 11 are posted straight to the service's handler and run by idle(); the
		// page must stay hidden after them too.
		PipeService.handler.sendEmptyMessage(13);
		PipeService.handler.sendEmptyMessage(11);
		idle();
		assertEquals(View.GONE, lock.getVisibility());

		// a later alarm over the lock still brings it back
		send(Intent.ACTION_SCREEN_OFF);
		send(AlarmStateReceiver.ALARM_ALERT_ACTION);
		assertEquals(View.GONE, lock.getVisibility());
		send(AlarmStateReceiver.ALARM_DONE_ACTION);
		assertEquals(View.VISIBLE, lock.getVisibility());
	}

	@Test
	public void chargerStateIsKeptWhileNoWaveViewExists() {
		startService();
		send(Intent.ACTION_POWER_CONNECTED);
		// The static flag follows the charger broadcasts even though no wave view exists to show
		// it.
		assertTrue(PipeBatteryWaveLayout.powerConnected);
		send(Intent.ACTION_POWER_DISCONNECTED);
		assertFalse(PipeBatteryWaveLayout.powerConnected);
	}

	@Test
	public void foregroundAppIsTheForegroundProcessesTopActivity() {
		// Music is only a service process, while mail is foreground.
		ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo("com.example.music", 1, null);
		background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
		ActivityManager.RunningAppProcessInfo foreground = new ActivityManager.RunningAppProcessInfo("com.example.mail", 2, null);
		foreground.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		ActivityManager.RunningTaskInfo musicTask = new ActivityManager.RunningTaskInfo();
		musicTask.baseActivity = new ComponentName("com.example.music", "com.example.music.Player");
		musicTask.topActivity = musicTask.baseActivity;
		ActivityManager.RunningTaskInfo mailTask = new ActivityManager.RunningTaskInfo();
		mailTask.baseActivity = new ComponentName("com.example.mail", "com.example.mail.Inbox");
		mailTask.topActivity = new ComponentName("com.example.mail", "com.example.mail.Compose");
		ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Arrays.asList(background, foreground));
		// Tasks are listed music first, so taking the first task would give the wrong app.
		shadowOf(am).setTasks(Arrays.asList(musicTask, mailTask));

		// The expected value is mail's top activity, Compose, not its base Inbox.
		assertEquals(mailTask.topActivity, ProcessUtil.getForegroundApp());
	}

	// The v4 lock views that a plain run can build

	@Test
	public void v4BlurEffectImageViewTakesAnImageBeforeAttachAndKeepsEachNewOne() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// Built with an android:src attribute before being attached to a window.
		V4BlurEffectImageView inflated = new V4BlurEffectImageView(activity,
				Robolectric.buildAttributeSet().addAttribute(android.R.attr.src, "@drawable/home_slide_icon").build());
		activity.setContentView(inflated);
		idle();
		// The image from the attribute survives attaching and the idle that follows.
		assertNotNull(inflated.getDrawable());

		V4BlurEffectImageView view = new V4BlurEffectImageView(activity, null);
		activity.setContentView(view);
		Bitmap first = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		Bitmap second = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		view.setImageDrawable(new BitmapDrawable(activity.getResources(), first));
		idle();
		view.setImageDrawable(new BitmapDrawable(activity.getResources(), second));
		idle();
		// Replacing the first drawable recycled its bitmap, while the current one stays live and
		// shown.
		assertTrue(first.isRecycled());
		assertFalse(second.isRecycled());
		assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap() == second);

		Bitmap third = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		Bitmap fourth = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The setImageBitmap path must likewise keep the newest bitmap unrecycled and shown.
		view.setImageBitmap(third);
		idle();
		view.setImageBitmap(fourth);
		idle();
		assertFalse(fourth.isRecycled());
		assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap() == fourth);
	}

	private PipeService startService() {
		// Stored in the field so tearDown can destroy it.
		service = Robolectric.buildService(PipeService.class).create();
		return service.get();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void send(String action) {
		// Each broadcast is followed by idle so registered receivers have run before the caller
		// asserts.
		app().sendBroadcast(new Intent(action));
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until work from other threads (clock, backend, pictures) is shown. */
	private static void waitFor(Callable<Boolean> shown) throws Exception {
		// At most 200 rounds of 25 ms real sleep plus 25 ms of looper time, about 5 s of each,
		// then one last check that fails the test.
		for (int i = 0; i < 200 && !shown.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
		assertTrue(shown.call());
	}

	private static VReaderMainLayout lockWindow() {
		WindowManager windowManager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl shadow = Shadow.extract(windowManager);
		// Scans every view the window manager shadow holds; the first VReaderMainLayout is taken
		// as the lock page.
		for (View view : shadow.getViews()) {
			if (view instanceof VReaderMainLayout) {
				return (VReaderMainLayout) view;
			}
		}
		throw new AssertionError("no lock window");
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String article(int index, String field) throws Exception {
		// The path is relative to the working directory, so tests must run from the directory that
		// holds stubs/.
		JsonArray all = JsonParser.parseReader(new FileReader("stubs/backend/data/articles.json")).getAsJsonArray();
		return all.get(index).getAsJsonObject().get(field).getAsString();
	}

	/** Waits for the card with this title to be in the lock page's pager. */
	private static VReaderRecommendItemView card(VReaderMainLayout lock, final String title) throws Exception {
		// Pager children are searched, so a card is found only once it has been created as a
		// child.
		final ViewGroup pager = (ViewGroup) lock.findViewById(R.id.vreader_recommend_viewpager);
		final VReaderRecommendItemView[] found = new VReaderRecommendItemView[1];
		waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				View child = pager.getChildAt(i);
				if (child instanceof VReaderRecommendItemView
						&& title.equals(text(child, R.id.vreader_recommend_item_title))) {
					// Keeps the last match if several children share the title.
					found[0] = (VReaderRecommendItemView) child;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** A finger drag straight up by dy pixels from the lower part of the page. */
	private static void drag(View lock, int dy) {
		float x = lock.getWidth() / 2f;
		// Three quarters down the page, so upward drags stay inside it.
		float y = lock.getHeight() * 3 / 4f;
		long down = SystemClock.uptimeMillis();
		lock.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			// Five moves spread the drag evenly: for dy 250 they fall at y-50, y-100 up to y-250,
			// 20 ms apart, with the UP at 120 ms.
			lock.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y - dy * i / 5f, 0));
		}
		lock.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, y - dy, 0));
		// Three seconds of looper time let any spring-back or unlock animation finish before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}
}
