/*
 * Tests SlideMenuActivity and SettingsActivity under Robolectric against BackendStub: the drawer's
 * account summary and city, the pages its rows open, and the web dialogs with their "Pipe"
 * JavaScript bridge. They also cover the update check from dialog to downloaded APK and installer
 * intent, the list and pager adapters, and the double-Back exit. Background work is waited on with
 * await, which idles the main looper between polls so posted UI updates land. The static UPDATE
 * field gates the update check, and only tests that set it to 0 see the update dialog. Offline
 * tests drop the active network and point BackendStub.PROPERTY at a closed port, and backOnline
 * calls BackendStub.start after every test.
 */
package com.ixrivex.locker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrivex.locker.action.BaseAction;
import com.ixrivex.locker.action.VReaderVersionUpdateAction;
import com.ixrivex.locker.action.VersionUpdateAction;
import com.ixrivex.locker.action.VersionUpdateBindAction;
import com.ixrivex.locker.action.VersionUpdateCashAction;
import com.ixrivex.locker.adapter.PromotionAdapter;
import com.ixrivex.locker.adapter.ReportAdapter;
import com.ixrivex.locker.adapter.UserAccountInfoAdapter;
import com.ixrivex.locker.adapter.UserBillListAdapter;
import com.ixrivex.locker.api.domain.PromotionEntity;
import com.ixrivex.locker.api.domain.UserAccount;
import com.ixrivex.locker.api.domain.UserBill;
import com.ixrivex.locker.api.domain.VersionUpdate;
import com.ixrivex.locker.api.service.PreferenceService;
import com.ixrivex.locker.api.wapi.WebCoreInterface;
import com.ixrivex.locker.constant.Constant;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.stub.BackendStub;
import com.ixrivex.locker.ui.fragment.PromotionFragment;
import com.ixrivex.locker.ui.fragment.V4AppRecommendFragment;
import com.ixrivex.locker.ui.fragment.V4XuFeiFragment;
import com.ixrivex.locker.upgread.Service.UpdateService;
import com.ixrivex.locker.util.DialogH5Utils;
import com.ixrivex.locker.util.PromotionUtil;
import com.ixrivex.locker.util.SettingsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A2–A5: the main screen, its drawer pages, the update check and the double-Back exit. */
@RunWith(RobolectricTestRunner.class)
public class SlideMenuActivityTest {

	/**
	 * Application context, fetched again in setUp for each test.
	 */
	private Context app;

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendStub.start();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// the update check runs once per process; only the update tests let it run again
		ReflectionHelpers.setStaticField(SlideMenuActivity.class, "UPDATE", 1);
	}

	@After
	public void backOnline() throws Exception {
		// Runs after every test, including the offline ones that redirected BackendStub.PROPERTY
		// to a dead port.
		BackendStub.start();
	}

	/**
	 * Polls up to 400 times, 25 ms apart and idling the main looper each time, about 10 s in all;
	 * the final assert fails the test if the condition never held. Package-private so
	 * OtherEntriesTest can use it.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if no view
	 * under root has that id.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** promotion_item, fragment_userbill_item and report_dialog_item are not shipped: this context's inflater builds their views. */
	private static Context withItemViews(Context base) {
		// Only LAYOUT_INFLATER_SERVICE is replaced; every other service comes from base, and the
		// inflater is bound to this wrapper.
		return new ContextWrapper(base) {
			@Override
			public Object getSystemService(String name) {
				return LAYOUT_INFLATER_SERVICE.equals(name) ? itemInflater(this) : super.getSystemService(name);
			}
		};
	}

	/**
	 * Builds each layout as a LinearLayout of bare TextViews and ImageViews carrying the ids the
	 * adapters look up; any resource other than promotion_item and fragment_userbill_item gets the
	 * report item. For example, fragment_userbill_item yields four TextViews (action, sn, desc,
	 * date) and one icon ImageView.
	 */
	private static LayoutInflater itemInflater(Context context) {
		return new LayoutInflater(context) {
			@Override
			public LayoutInflater cloneInContext(Context newContext) {
				// Clones must build the same views, because LayoutInflater.from and other callers
				// may clone the inflater for another context.
				return itemInflater(newContext);
			}

			@Override
			public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
				int[] texts = resource == R.layout.promotion_item
						? new int[] { R.id.promotion_item_title, R.id.promotion_item_content, R.id.promotion_item_time }
						: resource == R.layout.fragment_userbill_item
								? new int[] { R.id.userbill_action, R.id.userbill_sn, R.id.userbill_desc, R.id.userbill_date }
								: new int[] { R.id.textView_report };
				int[] images = resource == R.layout.promotion_item ? new int[0]
						: resource == R.layout.fragment_userbill_item ? new int[] { R.id.userbill_icon }
								: new int[] { R.id.report_content_imageview, R.id.report_content_imageview_select };
				LinearLayout item = new LinearLayout(getContext());
				// With 40 px rows in a 100 px grid only a few rows fit, so selecting position 10
				// in the report test really scrolls.
				item.setMinimumHeight(40);
				for (int id : texts) {
					TextView text = new TextView(getContext());
					text.setId(id);
					item.addView(text);
				}
				for (int id : images) {
					ImageView image = new ImageView(getContext());
					image.setId(id);
					// The selection image starts hidden and the plain image visible, the state a
					// tap is expected to swap.
					image.setVisibility(id == R.id.report_content_imageview_select ? View.GONE : View.VISIBLE);
					item.addView(image);
				}
				return item;
			}
		};
	}

	/**
	 * Takes the app offline: waits for running BaseAction threads, then removes the active network
	 * and points the backend at a closed port.
	 */
	private void offline() throws Exception {
		// actions left running by earlier tests would otherwise write the cached Constant values late
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof BaseAction) {
				// Waits up to 5 s per action thread; a thread still running after that is not
				// waited on further.
				thread.join(5000);
			}
		}
		// Runs the UI updates those actions posted before the network is removed.
		shadowOf(Looper.getMainLooper()).idle();
		// A null active network makes connectivity checks report that there is no network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ServerSocket socket = new ServerSocket(0);
		int deadPort = socket.getLocalPort();
		socket.close();
		System.setProperty(BackendStub.PROPERTY, "http://127.0.0.1:" + deadPort + "/api");
	}

	private static WebView webViewOf(View webViewScroll) {
		return (WebView) webViewScroll.findViewById(R.id.webviewscroll_webview);
	}

	/**
	 * Drains started services until one targets UpdateService, discarding the others, and returns
	 * null once the queue is empty.
	 */
	private static Intent nextStartedUpdate() {
		Intent start;
		do {
			start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (start != null && (start.getComponent() == null
				|| !UpdateService.class.getName().equals(start.getComponent().getClassName())));
		return start;
	}

	/**
	 * A full press: key down, then key up, both through dispatchKeyEvent.
	 */
	private static void pressBack(SlideMenuActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void mainScreenShowsAccountSummaryAndCity() throws Exception {
		// These coordinates lie in the city the drawer must show; a fresh account shows a balance
		// of 0.00.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

		final SlideMenuActivity activity = Robolectric.setupActivity(SlideMenuActivity.class);

		assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
		// Awaited because the city and the balance arrive from background calls.
		await(() -> "上海市".equals(text(activity.getWindow().getDecorView(), R.id.layout_menu_country))
				&& "0.00".equals(text(activity.getWindow().getDecorView(), R.id.layout_menu_money)));
		assertEquals(activity.getString(R.string.account_no_login),
				text(activity.getWindow().getDecorView(), R.id.layout_menu_accountinfo_recommend));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.user_click_login).getVisibility());
	}

	@Test
	public void drawerOpensPagesAndCallsCustomerService() throws Exception {
		SlideMenuActivity activity = Robolectric.setupActivity(SlideMenuActivity.class);

		activity.findViewById(R.id.layout_menu_promotion_RL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getCurrentFragment() instanceof PromotionFragment);
		WebView promotion = webViewOf(activity.findViewById(R.id.promotion_webview));
		assertEquals("http://www.locker-vendor.example/inner/promotion", shadowOf(promotion).getLastLoadedUrl());
		// The page is loaded with a deviceid header as well as the URL.
		assertTrue(shadowOf(promotion).getLastAdditionalHttpHeaders().containsKey("deviceid"));

		activity.findViewById(R.id.layout_menu_red_envelope_RL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getCurrentFragment() instanceof V4XuFeiFragment);
		assertEquals("https://www.locker-service.example/wxd/wxd",
				shadowOf(webViewOf(activity.findViewById(R.id.V4_wxpay_webview))).getLastLoadedUrl());

		activity.findViewById(R.id.layout_menu_recommendApp_RL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getCurrentFragment() instanceof V4AppRecommendFragment);

		activity.findViewById(R.id.layout_menu_phone_icon).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel", call.getData().getScheme());
	}

	@Test
	public void promotionFlagOpensPageAndDialogThatThePageCanClose() throws Exception {
		// A stored promotion plus the to-promotion flag make the focused activity open the
		// promotion page and show the act URL in a dialog; the flag is cleared once used.
		PromotionEntity promotion = new PromotionEntity();
		promotion.setAct_url("http://www.locker-vendor.example/act/7");
		PromotionUtil.setPromotion(promotion);
		SettingsUtil.setToPromotion(true);

		final SlideMenuActivity activity = Robolectric.buildActivity(SlideMenuActivity.class).setup()
				.windowFocusChanged(true).get();

		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(activity.getCurrentFragment() instanceof PromotionFragment);
		assertFalse(SettingsUtil.getToPromotion());
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = webViewOf(dialog.findViewById(R.id.app_dialog_webview));
		assertEquals("http://www.locker-vendor.example/act/7", shadowOf(web).getLastLoadedUrl());

		// Back to another host's page read before: the bridge is still there, but its call is not heard
		for (String link : new String[] {"http://news.example/story", "http://www.locker-vendor.example/act/9"}) {
			// Each link goes through the client's shouldOverrideUrlLoading as a real navigation
			// would, then into the shadow history, so goBack lands on the other host's page.
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
			shadowOf(web).pushEntryToHistory(link);
		}
		web.goBack();
		((WebCoreInterface) shadowOf(web).getJavascriptInterface("Pipe")).tlogin("", 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing());

		// the app's own page asks for login through the "Pipe" bridge: the dialog closes
		web.goForward();
		((WebCoreInterface) shadowOf(web).getJavascriptInterface("Pipe")).tlogin("", 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void webDetailsDialogShowsThePage() throws Exception {
		SlideMenuActivity activity = Robolectric.setupActivity(SlideMenuActivity.class);
		// The dialog shows at once, and the URL load is awaited.
		new DialogH5Utils().showWebListDetailsDialog(activity, "http://www.locker-vendor.example/act/8");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		WebView web = webViewOf(dialog.findViewById(R.id.app_dialog_webview));
		await(() -> "http://www.locker-vendor.example/act/8".equals(shadowOf(web).getLastLoadedUrl()));
	}

	@Test
	public void updateDownloadsTheApkAndOpensTheInstaller() throws Exception {
		// Setting UPDATE to 0 lets the check run when the activity starts.
		ReflectionHelpers.setStaticField(SlideMenuActivity.class, "UPDATE", 0);
		SlideMenuActivity activity = Robolectric.setupActivity(SlideMenuActivity.class);

		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The stub offers version 1.1.
		assertEquals("1.1", text(dialog.getWindow().getDecorView(), R.id.new_version_number));
		dialog.findViewById(R.id.version_dialog_ok).performClick();
		assertFalse(dialog.isShowing());

		Intent start = nextStartedUpdate();
		// The service is created by hand with start id 1, as the host would create it.
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer must be pointed at the downloaded file, 199 bytes long.
		assertEquals(199, new File(install.getData().getPath()).length());
	}

	@Test
	public void settingsScreenOffersTheUpdate() throws Exception {
		// SettingsActivity runs its own check and offers the update in an AlertDialog, whose
		// positive button starts UpdateService with the stub's download url.
		Robolectric.setupActivity(SettingsActivity.class);

		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = nextStartedUpdate();
		assertTrue(start.getStringExtra("url").endsWith("/download/locker-1.1.apk"));
	}

	@Test
	public void updateDialogActionsFinishAndANullLinkShowsNoDialog() {
		SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
		// Each action gets its result through the private result field, and updateUI runs on the
		// test thread.
		for (BaseAction action : new BaseAction[] { new VersionUpdateAction(2, activity),
				new VersionUpdateCashAction(2, activity), new VReaderVersionUpdateAction(2, activity) }) {
			ReflectionHelpers.setField(action, "result", new Gson().fromJson(
					"{\"url\":\"http://update.example/a.apk\",\"isupdate\":2}", VersionUpdate.class));
			action.updateUI();
			Dialog shown = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(shown.isShowing());
			shown.dismiss();

			// With a null url no new dialog may appear, so the latest dialog is still the one
			// dismissed above.
			ReflectionHelpers.setField(action, "result", new Gson().fromJson(
					"{\"url\":null,\"isupdate\":2}", VersionUpdate.class));
			action.updateUI();
			assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
		}
	}

	@Test
	public void accountRowAndPromotionPagesShowTheirItems() {
		SlideMenuActivity activity = Robolectric.setupActivity(SlideMenuActivity.class);
		UserAccountInfoAdapter account = new UserAccountInfoAdapter(activity);
		// The row must print the mobile as given and the balance 7.25 as 7.25.
		account.setUserAccount(new Gson().fromJson("{\"mobile\":\"13800000000\",\"balance\":7.25}", UserAccount.class));
		View row = account.getView(0, null, new LinearLayout(activity));
		assertEquals("13800000000", text(row, R.id.layout_menu_phone));
		assertEquals("7.25", text(row, R.id.layout_menu_money));

		ViewPager pager = new ViewPager(activity);
		PromotionAdapter promotions = new PromotionAdapter(withItemViews(activity));
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < 4; i++) {
			PromotionEntity promotion = new PromotionEntity();
			promotion.setAct_name("act " + i);
			promotions.getList().add(promotion);
			// instantiateItem adds each page to the pager and returns it.
			pages.add((View) promotions.instantiateItem(pager, i));
		}
		assertEquals(4, pager.getChildCount());
		assertEquals("act 2", text(pages.get(2), R.id.promotion_item_title));
		// moving on drops the pages left behind, first 0, then 1
		promotions.destroyItem(pager, 0, pages.get(0));
		promotions.destroyItem(pager, 1, pages.get(1));
		// After destroying pages 0 and 1, the pager holds pages 2 and 3 in order, so each destroy
		// removed exactly the page it was given.
		assertEquals(Arrays.asList(pages.get(2), pages.get(3)), Arrays.asList(pager.getChildAt(0), pager.getChildAt(1)));
	}

	@Test
	public void recycledBillRowsAndScrolledReportCellsShowTheirOwnItem() {
		SlideMenuActivity activity = Robolectric.setupActivity(SlideMenuActivity.class);
		Context items = withItemViews(activity);
		List<UserBill> bills = Arrays.asList(new Gson().fromJson(
				"[{\"sn\":\"A1\",\"info\":\"first\"},{\"sn\":\"B2\",\"info\":\"second\"}]", UserBill[].class));
		// A recycled row must be rebound for the new position: the row first bound to A1 must then
		// show ID:B2 and second.
		UserBillListAdapter billAdapter = new UserBillListAdapter(bills, LayoutInflater.from(items), new LinearLayout(activity));
		View row = billAdapter.getView(0, null, null);
		assertEquals("ID:A1", text(row, R.id.userbill_sn));
		row = billAdapter.getView(1, row, null);
		assertEquals("ID:B2", text(row, R.id.userbill_sn));
		assertEquals("second", text(row, R.id.userbill_desc));

		GridView grid = new GridView(items);
		activity.setContentView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
		ReportAdapter report = new ReportAdapter(items);
		String[] reasons = new String[20];
		Arrays.fill(reasons, "reason");
		report.setList(reasons);
		// The buttons and the text field only fill the arguments the adapter needs.
		report.setGridView_report(grid, new Button(activity), new Button(activity), new EditText(activity), null, null);
		grid.setAdapter(report);
		// Selecting position 10 scrolls the grid, so child 0 is a cell reused for a later
		// position, and tapping it must switch its own images.
		grid.setSelection(10);
		shadowOf(Looper.getMainLooper()).idle();
		View tapped = grid.getChildAt(0);
		assertTrue(grid.getFirstVisiblePosition() > 0);
		tapped.performClick();
		assertEquals(View.VISIBLE, tapped.findViewById(R.id.report_content_imageview_select).getVisibility());
		assertEquals(View.GONE, tapped.findViewById(R.id.report_content_imageview).getVisibility());
	}

	@Test
	public void forcedUpdateKeepsOnlyTheUpdateButton() {
		SlideMenuActivity activity = Robolectric.setupActivity(SlideMenuActivity.class);
		for (int isupdate = 1; isupdate <= 2; isupdate++) {
			// isupdate 1 is the forced case: only the update button shows and the dialog cannot be
			// cancelled; isupdate 2 shows ok and cancel and can be cancelled.
			VersionUpdateBindAction action = new VersionUpdateBindAction(2, activity, false);
			ReflectionHelpers.setField(action, "result", new Gson().fromJson(
					"{\"url\":\"http://update.example/a.apk\",\"isupdate\":" + isupdate + ",\"version\":\"9\"}", VersionUpdate.class));
			action.updateUI();
			Dialog dialog = ShadowDialog.getLatestDialog();
			boolean forced = isupdate == 1;
			assertEquals(forced, dialog.findViewById(R.id.version_dialog_update).getVisibility() == View.VISIBLE);
			assertEquals(!forced, dialog.findViewById(R.id.version_dialog_ok).getVisibility() == View.VISIBLE);
			assertEquals(!forced, dialog.findViewById(R.id.version_dialog_cancel).getVisibility() == View.VISIBLE);
			assertEquals(!forced, shadowOf(dialog).isCancelable());
			dialog.dismiss();
		}
	}

	@Test
	public void doubleBackExitsAndFirstPressShowsTopToast() {
		SlideMenuActivity activity = Robolectric.setupActivity(SlideMenuActivity.class);

		// The first press keeps the activity open and shows the custom toast, and the second press
		// finishes it.
		pressBack(activity);
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.Press_an_exit),
				text(ShadowToast.getLatestToast().getView(), R.id.toast_info_msg));
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backPressesMoreThanOneAndAHalfSecondsApartDoNotExit() throws Exception {
		SlideMenuActivity activity = Robolectric.setupActivity(SlideMenuActivity.class);

		pressBack(activity);
		// 1600 ms is longer than the 1.5 s window, so the second press counts as a first press
		// again and only the third exits.
		Thread.sleep(1600);
		pressBack(activity);
		assertFalse(activity.isFinishing());
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void offlineShowsCachedAccountAndPushedAd() throws Exception {
		// Written before going offline: the drawer must show balance 7.25 and recommend_num 4 from
		// this cached account.
		PreferenceService.getInstance().getUserAccountPreferences().edit().putString(PreferenceService.KEY_USER_ACCOUNT,
				"{\"balance\":7.25,\"recommend_num\":\"4\",\"liked_num\":\"2\",\"event_status\":\"1\"}").commit();
		offline();

		final SlideMenuActivity activity = Robolectric.setupActivity(SlideMenuActivity.class);

		await(() -> "7.25".equals(text(activity.getWindow().getDecorView(), R.id.layout_menu_money)));
		assertEquals("4", text(activity.getWindow().getDecorView(), R.id.layout_menu_recommend_recommend));
		assertEquals("无", text(activity.getWindow().getDecorView(), R.id.layout_menu_collection_recommend));
		WebView ad = (WebView) activity.findViewById(R.id.layout_menu_pushadver_webview);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// The push ad still loads its fixed URL while offline.
		assertEquals("http://www.example-vendor.example/cms/pushadver", shadowOf(ad).getLastLoadedUrl());
	}

	@Test
	public void offlineWithoutCacheShowsLastValuesManualCityAndEmptyPromotion() throws Exception {
		// Going offline first means no late action can overwrite the Constant values set below.
		offline();
		PreferenceService.getInstance().getUserAccountPreferences().edit().clear().commit();
		// With no cache, the drawer shows the last values held in Constant: 3.5 is formatted as
		// 3.50.
		Constant.ACCOUNT_BALANCE = 3.5f;
		Constant.ACCOUNT_RECOMMEND = "6";
		// With position selection off, the city stored under the key position in the position
		// preferences is shown.
		SettingsUtil.setSelectPosition(false);
		app.getSharedPreferences("position", Context.MODE_PRIVATE).edit().putString("position", "杭州市").commit();
		try {
			SlideMenuActivity activity = Robolectric.setupActivity(SlideMenuActivity.class);

			assertEquals("3.50", text(activity.getWindow().getDecorView(), R.id.layout_menu_money));
			assertEquals("6", text(activity.getWindow().getDecorView(), R.id.layout_menu_recommend_recommend));
			assertEquals("杭州市", text(activity.getWindow().getDecorView(), R.id.layout_menu_country));
			activity.findViewById(R.id.layout_menu_promotion_RL).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Offline, the promotion page hides its webview and shows the empty layout instead.
			assertEquals(View.GONE, activity.findViewById(R.id.promotion_webview).getVisibility());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.no_promotion_layout).getVisibility());
		} finally {
			// Puts the shared statics and the position setting back for later tests.
			Constant.ACCOUNT_BALANCE = 0f;
			Constant.ACCOUNT_RECOMMEND = "";
			SettingsUtil.setSelectPosition(true);
		}
	}
}
