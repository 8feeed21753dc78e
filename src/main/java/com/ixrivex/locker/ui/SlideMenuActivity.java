/*
 * Hosts the main screen: a drawer menu beside a fragment container, plus web-detail and share
 * dialogs. On one device family it first shows a guide layout and builds the main layout only
 * after the guide finishes. A static instance, set in onCreate and cleared in onDestroy, lets
 * SlideMenuHandler and other callers reach the live activity, and the handler posts title,
 * navigation and location updates back into it. Menu clicks and one-shot flags in SettingsUtil go
 * through switchFragment, which caches one fragment per class, pushes each switch onto the back
 * stack and locks or unlocks the drawer. onBackStackChanged re-syncs the current fragment after
 * pops, and back presses go first to the current fragment, then to a double-press finish.
 */
package com.ixrivex.locker.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrivex.locker.App;
import com.ixrivex.locker.action.PositionAction;
import com.ixrivex.locker.action.UserSlideInfoAction;
import com.ixrivex.locker.action.VersionUpdateBindAction;
import com.ixrivex.locker.api.domain.LockerMessageEntity;
import com.ixrivex.locker.api.domain.PromotionEntity;
import com.ixrivex.locker.api.domain.UserRecommend;
import com.ixrivex.locker.api.sapi.AppApi;
import com.ixrivex.locker.constant.Constant;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.EventStatService;
import com.ixrivex.locker.service.PipeService;
import com.ixrivex.locker.ui.drawable.CircleImageView;
import com.ixrivex.locker.ui.fragment.PositionSelectionFragment;
import com.ixrivex.locker.ui.fragment.PromotionFragment;
import com.ixrivex.locker.ui.fragment.V4AddressFragment;
import com.ixrivex.locker.ui.fragment.V4AppRecommendFragment;
import com.ixrivex.locker.ui.fragment.V4XuFeiFragment;
import com.ixrivex.locker.util.DeviceDectet;
import com.ixrivex.locker.util.DeviceUtil;
import com.ixrivex.locker.util.FragmentSwitchUtil;
import com.ixrivex.locker.util.LogUtil;
import com.ixrivex.locker.util.Logger;
import com.ixrivex.locker.util.PromotionUtil;
import com.ixrivex.locker.util.SettingsUtil;
import com.ixrivex.locker.util.V4SharedPreferencesUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class SlideMenuActivity extends FragmentActivity implements OnClickListener, OnBackStackChangedListener {

	private static final String TAG = "SettingsActivity";

	public static final String BUNDLE_LOTTERY_KEY = "bundle_user_lottery";
	private Resources res;

	public static final String EXTRA_SOURCE = "__source";

	public static final int SOURCE_UNLOCK = 1;

	public static final int SOURCE_CURRENT = 2;
	private static int startNum = 0;

	public static final int REQUEST_CODE_GUIDE_FLOAT = 1001;
	public static final int REQUEST_CODE_GUIDE_AUTOSTART = 1002;
	public static final int REQUEST_CODE_GUIDE_NOTICE = 1003;
	public static final int REQUEST_CODE_GUIDE_CLOSE_SYSLOCKER = 1004;
	/**
	 * The single live instance, set in onCreate and cleared in onDestroy. It is null when no
	 * activity exists, and SlideMenuHandler checks for that before handling any message.
	 */
	private static SlideMenuActivity instance = null;
	private SlideMenuLayout slideMainLayout;
	public static final int HANDLER_BACKGROUND = 1;
	public static final int DESTROY = 3;
	public static final int HANDLER_TOAST = 7;
	public static final int HANDLER_HAND_POSITION = 3000;
	public static final int HANDLER_AUT_POSITION = 3001;
	public static final int HANDLER_SLIDEMENU_ICON = 5000;
	public static final int TITLE_CHANGE_JIANBIAN = 2001;
	public static final int TITLE_CHANGE_VISIBLE = 2002;
	/**
	 * Static so code without a reference to the activity can post messages. SlideMenuHandler looks
	 * up the activity through getInstance when each message is delivered.
	 */
	public static Handler handler = new SlideMenuHandler();
	/**
	 * Static, so the version check in init runs once per process rather than once per activity
	 * instance.
	 */
	private static int UPDATE = 0;
	public static int STARTPAGE = 0;
	public static final int STARTPAGESTART = 1;
	public static final int PROMOTIONTOLOCIN = 11;
	public static final int INTENT = 12;
	public static final int DOWNAPP = 600;

	public static final int TOREGISTER = 601;
	public static final int TO_ACCOUNT = 3;
	public static final int TO_PROMOTION = 4;
	public static final int HANDLER_SLIDMENU_INFO = 4000;

	private SlidingTitlebar slidingTitlebar;
	private TextView layout_menu_money, layout_menu_recommend_recommend,
	layout_menu_accountinfo_recommend, layout_menu_collection_recommend;
	/**
	 * Static so SlideMenuHandler can update the location label directly. init assigns it.
	 */
	static TextView layout_menu_country;
	LockerMessageEntity entity;
	private DrawerLayout mDrawerLayout;
	private RelativeLayout mLeft_drawer;
	private FragmentManager fm;
	private static InputMethodManager inputMethodManager;
	public WebViewScroll webBrowser;
	private static CircleImageView layout_menu_icon;
	private SlideMenuLayout slideMenuLayout;
	Context context = this;
	private RelativeLayout layout_home;
	private static WindowManager wm;
	private static WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
	private static TextView tv;
	private FrameLayout frameLayout_title;
	private static View mView;
	private Toast toast;
	/**
	 * Time of the last unconfirmed finish() call, 0 until the first one. A second call within
	 * spanPressFinishTime milliseconds actually finishes.
	 */
	private long lastPressFinishTime = 0L;
	private long spanPressFinishTime = 1500L;

	GuideSettingLayout guideLayout;
	/**
	 * Static so the title button listener and promotionToLogin can dismiss the web-detail dialog.
	 * Each showWebListDetailsDialog call replaces it.
	 */
	static Dialog dialog;
	Dialog showDialog_share;

	private String url;

	private ImageView title_left;

	private int intent_type;

	/**
	 * Fragment last shown. switchFragment sets it before the transaction commits, and
	 * onBackStackChanged resets it from the fragment manager after pops.
	 */
	private Fragment currentFragment = null;
	/**
	 * Holds one instance per fragment class. switchFragment reuses the cached instance unless
	 * forceNew is passed, in which case a new instance replaces the cached entry.
	 */
	private Map<Class, Fragment> fragmentMap = new HashMap<Class, Fragment>();
	/**
	 * Stat page name. showWebViewDetails starts it, and the web-detail dialog's cancel listener
	 * ends the page under the same value.
	 */
	private String type = "";
	/**
	 * Share-target checks: NO_WX and NO_QQ start unequal to STATU. showDialog_share sets each to
	 * STATU when it finds the matching package among launcher activities, and equality then
	 * enables that share button.
	 */
	public int STATU = 0;
	public int NO_QQ = 1;
	public int NO_WX = 2;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("test", "guide onCreate");
		res = getResources();
		// Registered before anything else so that handler messages and the instance-based calls in
		// init and toSlideMenuActivity see this activity.
		setInstance(this);
		// The input method manager is static, so only the first activity instance fetches it.
		// switchFragment uses it to hide the keyboard.
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		Intent intent = new Intent(this, PipeService.class);
		startService(intent);
		// Registered before any fragment switch so that every back-stack change re-syncs
		// currentFragment and the drawer lock.
		getSupportFragmentManager().addOnBackStackChangedListener(this);

		// When the device check passes and the guide has not been completed, the guide is shown
		// first and the main layout waits until it finishes. Otherwise the main layout is built
		// now.
		if (DeviceDectet.isXiaomi() && !SettingsUtil.getXiaoMiWindow()) {
			onGuideCreate();
		} else {
			slideMainLayout = new SlideMenuLayout(this);
			// Order matters: setContentView must come first because setSlidingMenu and init look
			// up their views in this layout.
			setContentView(slideMainLayout);
			setSlidingMenu();
			init();

		}
	}

	/**
	 * Shows the guide full screen, creating it only once. Its finish listener builds the main
	 * layout in the same order as onCreate and records in SettingsUtil that the guide is done, so
	 * later launches skip it.
	 */
	private void onGuideCreate() {
		if (guideLayout == null) {
			guideLayout = new GuideSettingLayout(this, null);
			guideLayout.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		setContentView(guideLayout);
		if (guideLayout != null) {
			guideLayout.setOnFinishedListener(new GuideSettingLayout.OnFinishedListener() {
				@Override
				public void onFinished() {
					slideMainLayout = new SlideMenuLayout(context);
					setContentView(slideMainLayout);
					setSlidingMenu();
					init();
					SettingsUtil.setXiaoMiWindow(true);
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		toSlideMenuActivity();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@SuppressWarnings("unused")
	private void onGuideStart() {
	}

	/**
	 * Wires every menu entry to onClick, caches the counter and location labels, and starts the
	 * user info refresh. The main layout must already be set, since every lookup assumes its views
	 * exist.
	 */
	public void init() {

		findViewById(R.id.layout_menu_back).setOnClickListener(this);
		findViewById(R.id.layout_menu_setting_RL).setOnClickListener(this);
		findViewById(R.id.layout_menu_collection_RL)
		.setOnClickListener(this);
		findViewById(R.id.layout_menu_accountinfo_RL).setOnClickListener(
				this);
		findViewById(R.id.layout_menu_recommend_RL).setOnClickListener(this);
		findViewById(R.id.layout_menu_moneywrapped_RL).setOnClickListener(
				this);
		findViewById(R.id.textView_mypackage).setOnClickListener(this);
		findViewById(R.id.textView_myaccount).setOnClickListener(this);
		findViewById(R.id.layout_menu_wallpaper_RL).setOnClickListener(this);
		findViewById(R.id.layout_menu_question_RL).setOnClickListener(this);
		findViewById(R.id.layout_menu_qr_icon).setOnClickListener(this);
		layout_menu_icon = (CircleImageView) findViewById(R.id.layout_menu_icon);
		layout_menu_icon.setOnClickListener(this);
		findViewById(R.id.layout_menu_phone_icon).setOnClickListener(this);

		findViewById(R.id.layout_menu_promotion_RL).setOnClickListener(this);
		findViewById(R.id.layout_menu_recommendApp_RL).setOnClickListener(this);
		findViewById(R.id.layout_menu_red_envelope_RL).setOnClickListener(this);
		findViewById(R.id.layout_menu_home).setOnClickListener(this);
		findViewById(R.id.layout_moneywrapped_icon_top)
		.setOnClickListener(this);
		findViewById(R.id.layout_menu_user_icon_top).setOnClickListener(this);
		findViewById(R.id.menu_setting_icon).setOnClickListener(this);
		layout_menu_money = (TextView) findViewById(R.id.layout_menu_money);
		layout_menu_recommend_recommend = (TextView) findViewById(R.id.layout_menu_recommend_recommend);
		layout_menu_collection_recommend = (TextView) findViewById(R.id.layout_menu_collection_recommend);
		layout_menu_accountinfo_recommend = (TextView) findViewById(R.id.layout_menu_accountinfo_recommend);
		layout_menu_country = (TextView) findViewById(R.id.layout_menu_country);
		new UserSlideInfoAction(this, this.getWindow().getDecorView()).start();
		// With position selection on, PositionAction resolves the location. Otherwise the label
		// shows the name last saved in the position preferences, which is an empty string if
		// nothing was saved.
		if (SettingsUtil.getSelectPosition()) {
			new PositionAction(this, this.getWindow().getDecorView(),
					PositionSelectionFragment.GETLOCATION, "", "slideMenu")
			.start();
		} else {
			String name = SlideMenuActivity.getInstance()
					.getSharedPreferences("position", MODE_PRIVATE)
					.getString("position", "");
			if (name == null) {
				layout_menu_country.setText("北京市");
			} else {
				layout_menu_country.setText(name);
			}
		}
		// When offline, the counters are filled from values held in Constant instead of waiting
		// for the user info refresh.
		if (!DeviceUtil.isNetOk(this)) {
			layout_menu_money.setText(String.format("%.2f",
					Constant.ACCOUNT_BALANCE));
			layout_menu_recommend_recommend.setText(String
					.valueOf(Constant.ACCOUNT_RECOMMEND));
			layout_menu_collection_recommend.setText(String
					.valueOf(Constant.ACCOUNT_COLLECTION));
			layout_menu_accountinfo_recommend.setText(String
					.valueOf(Constant.MOBILE));
		}
		Intent intent = getIntent();
		// The statue extra defaults to 2. DOWNAPP (600) opens the app-recommend page, TO_PROMOTION
		// (4) returns before the update check, and any other value falls through to that check.
		final int statue = intent.getIntExtra("statue", 2);
		if (statue == DOWNAPP) {
			switchFragment(V4AppRecommendFragment.class, null);
		} else if (statue == TO_PROMOTION) {
			return;
		}
		if (UPDATE == 0) {
			new VersionUpdateBindAction(AppApi.UPDATE_TYPE_RELEASE, this, false).start();
			UPDATE = 1;

		}
	}

	/**
	 * Pending navigation flags are checked in priority order and only the first set one is handled
	 * and cleared per call. The rest are handled on a later focus change. The two promotion
	 * branches differ only in which flag they clear. While the guide is shown there is no fragment
	 * container, so the flags wait until the main layout is built.
	 */
	public void toSlideMenuActivity() {
		if (SlideMenuActivity.getInstance() != null && SlideMenuActivity.getInstance().slideMainLayout != null) {
			if (SettingsUtil.getDownApp() == true) {
				SettingsUtil.setDownApp(false);
				SlideMenuActivity.getInstance().switchFragment(
						V4AppRecommendFragment.class, null);
			} else if (SettingsUtil.getToPromotion() == true) {
				PromotionEntity promotion = PromotionUtil.getPromotion();
				SlideMenuActivity.getInstance().switchFragment(
						PromotionFragment.class, null);
				if (promotion != null && promotion.getAct_url() != null
						&& !promotion.getAct_url().isEmpty()) {
					SlideMenuActivity.getInstance().showWebViewDetails(
							promotion.getAct_url(), "promotion_list_details");
					type = "promotion_list_details";
				}
				SettingsUtil.setToPromotion(false);
			} else if (SettingsUtil.getToPromotionOne() == true) {
				PromotionEntity promotion = PromotionUtil.getPromotion();
				SlideMenuActivity.getInstance().switchFragment(
						PromotionFragment.class, null);
				if (promotion != null && promotion.getAct_url() != null
						&& !promotion.getAct_url().isEmpty()) {
					SlideMenuActivity.getInstance().showWebViewDetails(
							promotion.getAct_url(), "promotion_list_details");
					type = "promotion_list_details";
				}
				SettingsUtil.setToPromotionOne(false);
			}
		}
	}

	/**
	 * Opens the address page only when the one-shot flag in SettingsUtil is set, and clears the
	 * flag so the next call does nothing.
	 */
	public void toAddress() {
		if (SettingsUtil.getToAddress() == true) {
			SlideMenuActivity.getInstance().switchFragment(
					V4AddressFragment.class, null);
			SettingsUtil.setToAddress(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Entries that only push a stat event open no page here. The promotion, app-recommend and
		// V4XuFeiFragment entries go through switchFragment, which also closes the drawer.
		switch (v.getId()) {
		case R.id.layout_menu_back:
			mDrawerLayout.openDrawer(Gravity.LEFT);
			break;
		case R.id.layout_menu_setting_RL:
		case R.id.menu_setting_icon:
			EventStatService.pushEvent("V4_SLIDE_CLICK_SETTING", null);
			break;
		case R.id.layout_menu_user_icon_top:
		case R.id.textView_myaccount:
			EventStatService.pushEvent("V4_SLIDE_CLICK_FEEDBACK", null);
			break;
		case R.id.layout_menu_home:
			EventStatService.pushEvent("ui_HomeFragment", null);
			break;
		case R.id.layout_menu_promotion_RL:
			EventStatService.pushEvent("V4_SLIDE_CLICK_PROMOTION", null);
			switchFragment(PromotionFragment.class, null);
			break;
		case R.id.layout_menu_recommendApp_RL:
			EventStatService.pushEvent("V4_SLIDE_CLICK_APPRECOMMEND", null);
			EventStatService.onPageStart("APP_RECOMMEND");
			switchFragment(V4AppRecommendFragment.class, null);
			break;
		case R.id.layout_menu_red_envelope_RL:
			EventStatService.pushEvent("V4_SLIDE_CLICK_wx_pay", null);
			EventStatService.onPageStart("V4_WXPAY");
			switchFragment(V4XuFeiFragment.class, null);
			break;
		case R.id.layout_menu_qr_icon:
			UserRecommend userRecommend = (UserRecommend) getInstance()
			.getIntent().getSerializableExtra("UserRecommend");
			break;
		case R.id.layout_menu_phone_icon:
			// ACTION_CALL dials the number from the pipe_telephone string straight away. The
			// platform allows this only with the call permission.
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse(String.valueOf(getResources().getText(
					R.string.pipe_telephone))));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up the drawer and sizes the left panel to 85% of the screen width. For example, a
	 * screen 1080 px wide gives (int)(1080 * 0.85) = 918 px.
	 */
	public void setSlidingMenu() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Every drawer state change (dragging, settling, idle) starts a new user info refresh, so
		// a single open or close can run it several times.
		mDrawerLayout.setDrawerListener(new DrawerListener() {
			@Override
			public void onDrawerStateChanged(int arg0) {
				new UserSlideInfoAction(getInstance(), getInstance()
						.getWindow().getDecorView()).start();

			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {
			}

			@Override
			public void onDrawerOpened(View arg0) {
			}

			@Override
			public void onDrawerClosed(View arg0) {
			}
		});
		mLeft_drawer = (RelativeLayout) findViewById(R.id.left_drawer);

		DisplayMetrics metric = new DisplayMetrics();  
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;

		if (mLeft_drawer != null) {
			ViewGroup.LayoutParams params = mLeft_drawer.getLayoutParams();
			params.width = (int)(width * 0.85);

			mLeft_drawer.setLayoutParams(params);
		}

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
	}

	/**
	 * Returns the live activity, or null between onDestroy and the next onCreate.
	 */
	public static SlideMenuActivity getInstance() {
		return instance;
	}

	public static void setInstance(SlideMenuActivity instance) {
		SlideMenuActivity.instance = instance;
	}

	public synchronized void switchFragment(Class clazz, Bundle b) {
		switchFragment(clazz, b, false);
	}

	/**
	 * Shows one page in the fragment container. It closes the drawer and hides the keyboard, then
	 * takes the fragment from fragmentMap unless forceNew is set, and only a newly created
	 * fragment gets arguments. The drawer lock follows FragmentSwitchUtil.isSlideFragment. Every
	 * replace is added to the back stack, so back returns to the previous page.
	 */
	public synchronized void switchFragment(Class clazz, Bundle b,
			boolean forceNew) {
		if (mLeft_drawer != null && mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(Gravity.LEFT);
			mDrawerLayout.showContextMenu();
		}
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (imm != null && getCurrentFocus() != null && imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		boolean oldFragment = false;

		Fragment fragment = null;
		try {
			if (!forceNew) {
				fragment = fragmentMap.get(clazz);
			}
			if (fragment == null) {
				// newInstance needs a public no-argument constructor. InstantiationException or
				// IllegalAccessException ends the switch before any transaction starts.
				Object obj = clazz.newInstance();
				fragmentMap.put(clazz, (Fragment) obj);
				fragment = (Fragment) obj;
				oldFragment = false;
			} else {
				oldFragment = true;
			}
			if (fragment instanceof Fragment) {
				fragment = (Fragment) fragment;
			} else {
				Log.e(TAG, String.format("can not use class cast to Fragment",
						clazz.getName()));
				return;
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
			return;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return;
		}
		EventStatService.pushEvent(fragment);
		// A new fragment inherits the current fragment's arguments. With b null it shares that
		// Bundle. With b given, b's entries are merged into that same Bundle object, overwriting
		// equal keys, or b is used alone if the current fragment had none. Example: current
		// arguments {id=1} and b {id=2, q=x} give {id=2, q=x}, which the current fragment also
		// sees.
		if (!oldFragment) {
			if (currentFragment != null) {
				if (b == null) {
					fragment.setArguments(currentFragment.getArguments());
				} else {
					if (currentFragment.getArguments() != null) {
						Bundle bundle = currentFragment.getArguments();
						bundle.putAll(b);
						fragment.setArguments(bundle);
					} else {
						fragment.setArguments(b);
					}
				}
			} else {
				fragment.setArguments(b);
			}
		}
		// Pages that FragmentSwitchUtil marks as slide pages let the drawer open by swipe; other
		// pages lock it closed.
		if (FragmentSwitchUtil.isSlideFragment(fragment)) {
			setSlidingEnabled(true);
		} else {
			setSlidingEnabled(false);
		}
		fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.fragment, fragment);
		if (currentFragment == null
				|| FragmentSwitchUtil.canHistory(currentFragment)) {

		}
		// Set before the commit, which runs later. onBackStackChanged then reads the fragment back
		// from the manager.
		currentFragment = fragment;
		transaction.addToBackStack(null);
		if (inputMethodManager != null && getCurrentFocus() != null
				&& inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// commitAllowingStateLoss lets a switch run even after onSaveInstanceState, for example
		// from a handler message. The cost is that this transaction is missing if the state is
		// restored.
		transaction.commitAllowingStateLoss();
	};

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On back key down, the current fragment gets the first chance. When
		// FragmentSwitchUtil.onKeyBack returns true, the event is not passed to super, so
		// onBackPressed and the double-press finish do not run for that key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (currentFragment != null) {
				boolean isBack = FragmentSwitchUtil.onKeyBack(currentFragment);
				if (isBack) {
					return false;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public void slideingNoTouch() {
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	/**
	 * Opens the drawer only when asked to and only once setSlidingMenu has run; before that
	 * mDrawerLayout is null.
	 */
	public void showMenu(boolean showDisplayPage) {
		if (showDisplayPage && mDrawerLayout != null) {
			mDrawerLayout.openDrawer(Gravity.LEFT);
		}
	}

	@SuppressWarnings("deprecation")
	public boolean isMenuShowing() {
		return mLeft_drawer.isActivated();
	}

	@Override
	public void finish() {
		// Double-press exit. The first call, or any call more than 1500 ms after the last one,
		// only records the time and shows a toast. Presses at t and t+1000 ms finish the activity;
		// at t and t+2000 ms the second press just shows the toast again.
		long nowFinishTime = System.currentTimeMillis();
		if ((lastPressFinishTime == 0)
				|| ((Math.abs(nowFinishTime - lastPressFinishTime)) > (spanPressFinishTime))) {
			lastPressFinishTime = nowFinishTime;
			showTopToast(App.getInstance().getApplicationContext()
					.getString(R.string.Press_an_exit));
		} else {
			// The pending toast is cancelled so it does not outlive the finished activity.
			if (toast != null) {
				toast.cancel();
			}
			super.finish();
		}
	}

	/**
	 * Closes the activity immediately, bypassing the double-press check in finish().
	 */
	public void exit() {
		super.finish();
	}

	/**
	 * Back with no page open goes to the double-press finish() too; since API 31 the platform's
	 * handling would move the task back without calling it.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onBackStackChanged() {
		// Pops change the shown fragment without going through switchFragment, so currentFragment
		// is re-read from the container. When the back stack is empty it can be null, and the
		// drawer lock is then left as it was.
		currentFragment = getSupportFragmentManager().findFragmentById(
				R.id.fragment);
		if (null != slidingTitlebar) {
			// slidingTitlebar is whatever the last setCurrentTitleBar call registered.
			slidingTitlebar.flushView();
		}

		if (null != currentFragment) {
			if (FragmentSwitchUtil.isSlideFragment(currentFragment)) {
				setSlidingEnabled(true);
			} else {
				setSlidingEnabled(false);
			}
		}

	}

	/**
	 * Starts another user info refresh against the decor view. The same refresh also runs from
	 * init, from drawer state changes and from the handler's HANDLER_SLIDMENU_INFO message.
	 */
	public void flushUI() {
		new UserSlideInfoAction(this, this.getWindow().getDecorView()).start();
	}

	public void setCurrentTitleBar(SlidingTitlebar tmpTitlebar) {
		slidingTitlebar = tmpTitlebar;
	}

	public boolean isSlidingEnabled() {
		return mDrawerLayout.isActivated();
	}

	/**
	 * Does nothing until setSlidingMenu has run, for example while the guide is shown. Locked
	 * means the drawer stays closed and cannot be swiped open.
	 */
	public void setSlidingEnabled(boolean enabled) {
		if (null != mDrawerLayout) {
			if (enabled) {
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			} else {
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}
		}
	}

	/**
	 * Send a message.
	 * 
	 * @param activityTitle
	 *            Title of app selector dialog
	 * @param msgTitle
	 *            Message title
	 * @param msgText
	 *            Message content
	 * @param imgPath
	 *            Absolute path of the image to be shared
	 */
	public void shareMsg(String activityTitle, String msgTitle, String msgText,
			String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// With no image path the share is plain text. A path that is not an existing file sets
		// neither a type nor a stream, so only the subject and text are attached.
		if (imgPath == null || imgPath.equals("")) {
			intent.setType("text/plain"); // 纯文本
		} else {
			File f = new File(imgPath);
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/jpg");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, activityTitle));
	}

	// 顶部提示框
	public void showTopToast(String msg) {
		// The toast view is forced to full screen width and kept in the toast field so that
		// finish() can cancel it. Each call replaces the field, so only the last toast can be
		// cancelled that way.
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.toast_info, null);
		TextView txt = (TextView) view.findViewById(R.id.toast_info_msg);
		if (null != msg) {
			txt.setText(msg);
		}
		DisplayMetrics metric = new DisplayMetrics(); // 屏幕参数
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		view.setMinimumWidth(width);
		toast = new Toast(context);
		inflater.inflate(R.layout.title, null);
		toast.setGravity(Gravity.TOP | Gravity.TOP, 0, 0);
		toast.setDuration(10000);
		toast.setView(view);
		toast.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The message is sent whatever resultCode is, so returning from any guide settings screen
		// is reported the same way.
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards each guide request result to GuideSettingLayout.handler as that guide's
		// setting-on message.
		switch (requestCode) {
		case REQUEST_CODE_GUIDE_FLOAT:
			GuideSettingLayout.handler.sendEmptyMessage(GuideSettingLayout.HANDLER_FLOAT_SETTINGS_ON);
			break;
		case REQUEST_CODE_GUIDE_AUTOSTART:
			GuideSettingLayout.handler.sendEmptyMessage(GuideSettingLayout.HANDLER_AUTOSTART_SETTINGS_ON);
			break;
		case REQUEST_CODE_GUIDE_NOTICE:
			GuideSettingLayout.handler.sendEmptyMessage(GuideSettingLayout.HANDLER_NOTICE_SETTINGS_ON);
			break;
		case REQUEST_CODE_GUIDE_CLOSE_SYSLOCKER:
			GuideSettingLayout.handler.sendEmptyMessage(GuideSettingLayout.HANDLER_CLOSE_SYSLOCKER_SETTINGS_ON);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// GuideSettingLayout keeps the four guide flags in static fields. Saving them here lets a
		// recreated process restore them in onRestoreInstanceState.
		outState.putBoolean("noticeEnable", GuideSettingLayout.noticeEnable);
		outState.putBoolean("floatEnable", GuideSettingLayout.floatEnable);
		outState.putBoolean("autostartEnable",
				GuideSettingLayout.autostartEnable);
		outState.putBoolean("syslockerEnable",
				GuideSettingLayout.syslockerEnable);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Each key falls back to the current static value when it is missing from the bundle.
		GuideSettingLayout.noticeEnable = savedInstanceState.getBoolean(
				"noticeEnable", GuideSettingLayout.noticeEnable);
		GuideSettingLayout.floatEnable = savedInstanceState.getBoolean(
				"floatEnable", GuideSettingLayout.floatEnable);
		GuideSettingLayout.autostartEnable = savedInstanceState.getBoolean(
				"autostartEnable", GuideSettingLayout.autostartEnable);
		GuideSettingLayout.syslockerEnable = savedInstanceState.getBoolean(
				"syslockerEnable", GuideSettingLayout.syslockerEnable);
	}


	/**
	 * Passes the URL through unchanged. Its only effect is that the dialog is built in
	 * onPostExecute on the main thread after the task completes, rather than inside the caller.
	 */
	class WebDetailsDialogTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return params[0];
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			SlideMenuActivity.this.showWebListDetailsDialog(result);
		}
	}

	/**
	 * Ignores its parameter and shows the share dialog for the entity field, which
	 * shareHistoryItem sets before executing the task.
	 */
	class ShareDialogTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return params[0];
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			SlideMenuActivity.this.showDialog_share(entity);
		}
	}

	/**
	 * type is set before the dialog exists, so the dialog's cancel listener ends the same stat
	 * page that starts here.
	 */
	public void showWebViewDetails(String url, String msg) {
		type = msg;
		EventStatService.onPageStart(type);
		new WebDetailsDialogTask().execute(url);
	}

	/**
	 * The title background's alpha follows WebViewScroll.progress, which Drawable.setAlpha reads
	 * on a 0 to 255 scale. This is reached through TITLE_CHANGE_JIANBIAN messages.
	 */
	public void setTitle() {
		if (frameLayout_title != null
				&& frameLayout_title.getBackground() != null) {
			frameLayout_title.getBackground()
			.setAlpha(WebViewScroll.progress);
		}
	}

	/**
	 * Makes the title background fully opaque. This is reached through TITLE_CHANGE_VISIBLE
	 * messages.
	 */
	public void showTitle() {
		if (frameLayout_title != null
				&& frameLayout_title.getBackground() != null) {
			frameLayout_title.getBackground().setAlpha(255);
		}
	}


	/**
	 * Builds a full-screen dialog holding a scrolling web view, with a title that starts fully
	 * transparent. The title button calls dismiss, which does not fire the cancel listener, so
	 * onPageEnd runs only when the dialog is cancelled, for example by the back key. A null or
	 * empty url loads a fixed default page.
	 */
	public void showWebListDetailsDialog(String url) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.app_dialog_layout);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		// 设置对话框高度
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		dialogWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.layout_menu_top_background));
		dialogWindow.setWindowAnimations(R.style.AnimationFade);
		webBrowser = (WebViewScroll) dialog
				.findViewById(R.id.app_dialog_webview);
		frameLayout_title = (FrameLayout) dialog
				.findViewById(R.id.frameLayout_title);
		frameLayout_title.getBackground().setAlpha(0);
		dialog.findViewById(R.id.title_left_IV).setOnClickListener(
				new OnClickListener() {
					public void onClick(View arg0) {
						if (SlideMenuActivity.dialog != null) {
							SlideMenuActivity.dialog.dismiss();
						}
					}
				});
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				EventStatService.onPageEnd(type);
			}
		});
		if (url != null && !url.isEmpty()) {
			webBrowser.loadUrl(url);
		} else {
			webBrowser.loadUrl("http://www.locker-portal.example");
		}
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * Stores the entity for ShareDialogTask, which reads this field rather than its parameter. A
	 * second call before the task runs replaces the stored entity.
	 */
	public void shareHistoryItem(LockerMessageEntity entity) {
		this.entity = entity;

		new ShareDialogTask().execute("test");
	}

	/**
	 * Saves the message as Gson JSON through V4SharedPreferencesUtil, checks launcher activities
	 * for the two share targets' packages, then shows a share dialog at the bottom. Each button
	 * hands the message and a share kind to BridgeActivity, or shows a toast when its package was
	 * not found. Any exception is logged and the dialog is not shown.
	 */
	public void showDialog_share(final LockerMessageEntity lockerMessage) {
		try {
			Gson gson = new Gson();
			String jsonshare = gson.toJson(lockerMessage);
			V4SharedPreferencesUtil.setShareText(jsonshare);
			PackageManager pm = App.getInstance().getApplicationContext()
					.getPackageManager();
			Intent mIntent = new Intent(Intent.ACTION_MAIN, null);
			mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> mAllApps = pm.queryIntentActivities(mIntent, 0);
			// NO_WX and NO_QQ start at 2 and 1 while STATU is 0. A match sets the field to 0, so
			// STATU == NO_WX later means that package was found. Nothing here sets the fields
			// back.
			for (ResolveInfo info : mAllApps) {
				String pkg = info.activityInfo.packageName;
				if (pkg.equals("com.tencent.mm")) {
					NO_WX = STATU;
				}
				if (pkg.equals("com.tencent.mobileqq")) {
					NO_QQ = STATU;
				}
			}
			showDialog_share = new Dialog(this);
			showDialog_share.requestWindowFeature(Window.FEATURE_NO_TITLE);
			showDialog_share.setContentView(R.layout.share_dialog);
			showDialog_share.findViewById(R.id.share_dialog_back)
			.setVisibility(View.GONE);
			Window dialogWindow = showDialog_share.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialogWindow.setBackgroundDrawable(getResources().getDrawable(
					R.color.white));
			dialogWindow.setWindowAnimations(R.style.AnimationShare);
			showDialog_share.findViewById(R.id.share_wx_RL).setOnClickListener(
					new OnClickListener() {
						public void onClick(View v) {
							if (STATU == NO_WX) {
								Intent intent = new Intent(App.getInstance()
										.getApplicationContext(),
										BridgeActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("statue", BridgeActivity.WX_SHARE);
								intent.putExtra("lockerMessage", lockerMessage);
								showDialog_share.dismiss();
								startActivity(intent);
							} else {
								Toast.makeText(context, "没有安装此程序", Toast.LENGTH_SHORT).show();
							}

						}
					});
			showDialog_share.findViewById(R.id.share_wx_friends_RL)
			.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (STATU == NO_WX) {
						Intent intent_f = new Intent(App.getInstance()
								.getApplicationContext(), BridgeActivity.class);
						intent_f.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent_f.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent_f.putExtra("statue", BridgeActivity.WX_F_SHARE);
						intent_f.putExtra("lockerMessage", lockerMessage);
						showDialog_share.dismiss();
						startActivity(intent_f);
					} else {
						Toast.makeText(context, "没有安装此程序", Toast.LENGTH_SHORT).show();
					}

				}
			});
			showDialog_share.findViewById(R.id.share_qq_RL).setOnClickListener(
					new OnClickListener() {
						public void onClick(View v) {
							if (STATU == NO_QQ) {
								Intent intent_qq = new Intent(App.getInstance()
										.getApplicationContext(),
										BridgeActivity.class);
								intent_qq
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent_qq
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent_qq.putExtra("statue", BridgeActivity.QQ_SHARE);
								intent_qq.putExtra("lockerMessage", lockerMessage);
								showDialog_share.dismiss();
								startActivity(intent_qq);
							} else {
								Toast.makeText(context, "没有安装此程序", Toast.LENGTH_SHORT).show();
							}

						}
					});
			if (showDialog_share != null) {
				showDialog_share.show();
			}
		} catch (Exception e) {
			if (e != null)
				Logger.e("pipeapplayout", e.getMessage());
		}
	}

	/**
	 * Stores the URL and type, then posts PROMOTIONTOLOCIN, so promotionToLogin runs in a later
	 * handler turn rather than inside the caller.
	 */
	public void webCoreInterfaceTlogin(String url, int intent_type) {
		this.url = url;
		this.intent_type = intent_type;
		LogUtil.e("------------------" + intent_type);
		handler.sendEmptyMessage(PROMOTIONTOLOCIN);
		return;
	}

	public void promotionToLogin() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Clearing the static instance makes SlideMenuHandler drop later messages and makes
	 * getInstance return null.
	 */
	public void onDestroy() {
		setInstance(null);
		super.onDestroy();
	}
}
