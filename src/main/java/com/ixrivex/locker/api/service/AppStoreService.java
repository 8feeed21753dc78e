/*
 * Keeps the lock screen's quick-launch list in two forms: an ordered list of AppReorder entries (a
 * package plus an optional activity class) stored through PreferenceService, and an in-memory list
 * of QuickActivity entries with label, icon and launch intent built from it. Add, remove and save
 * methods edit the stored list, write it back, and push it to PackageApi on a new thread under the
 * shared static lock. reorderLauncherActivites turns the stored list into activityList. The remove
 * methods clear activityList without rebuilding it, and the public methods synchronize on the
 * singleton.
 */
package com.ixrivex.locker.api.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.domain.AppReorder;
import com.ixrivex.locker.api.sapi.AppApi;
import com.ixrivex.locker.api.sapi.PackageApi;
import com.ixrivex.locker.util.ComponentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppStoreService {

	/**
	 * Display entry for one quick-launch slot; the intent is what gets launched, while name and
	 * icon come from resolving that intent and stay null when nothing resolves.
	 */
	public static class QuickActivity {
		private String name;
		private Drawable icon;
		private Intent intent;
		private ComponentName component;

		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}

		/**
		 * @param name
		 *            the name to set
		 */
		public void setName(String name) {
			this.name = name;
		}

		/**
		 * @return the icon
		 */
		public Drawable getIcon() {
			return icon;
		}

		/**
		 * @param icon
		 *            the icon to set
		 */
		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

		/**
		 * @return the intent
		 */
		public Intent getIntent() {
			return intent;
		}

		@Override
		public String toString() {

			return name + ":" + component;
		}

		/**
		 * @param intent
		 *            the intent to set
		 */
		public void setIntent(Intent intent) {
			this.intent = intent;
		}

	}

	private static AppStoreService instance = null;

	public static AppStoreService getInstance() {
		if (instance == null) {
			instance = new AppStoreService();
		}
		return instance;
	}

	private static int QUICK_APP_LIST_SIZE = 8;
	/**
	 * Filled only by reorderLauncherActivites and handed out as this same object, so callers hold
	 * a live view that later calls clear and refill.
	 */
	private List<QuickActivity> activityList = new ArrayList<QuickActivity>();
	/**
	 * Static and package-visible because PreferenceService synchronizes on it too; it is a
	 * different monitor from the singleton, so push threads never wait on this service's
	 * synchronized methods.
	 */
	static Object locker = new Object();

	/**
	 * Drops the first stored entry whose package equals removePackageName, whatever its activity
	 * class; a null or empty stored list is written back as is.
	 */
	public synchronized void removeLauncherPackage(final String removePackageName) {
		PreferenceService preferenceService = PreferenceService.getInstance();
		// This is PreferenceService's cached list object, so the remove below edits that cache
		// even before it is saved.
		final ArrayList<AppReorder> appReorderList = preferenceService.getQuickLauncherAppList();
		if (appReorderList != null && !appReorderList.isEmpty()) {
			for (AppReorder appReorder : appReorderList) {
				String packageName = appReorder.getApplication_package();
				if (packageName != null && packageName.equals(removePackageName)) {
					appReorderList.remove(appReorder);
					// Leaving the loop right after remove is needed: advancing a for-each over an
					// ArrayList after a structural change throws ConcurrentModificationException.
					break;
				}

			}
		}
		// Cleared but not rebuilt; getQuickActivityList stays empty until reorderLauncherActivites
		// runs again.
		activityList.clear();
		preferenceService.setQuickLauncherAppList(appReorderList);
		new Thread() {
			@Override
			public void run() {
				synchronized (locker) {
					PackageApi packageApi = PackageApi.getInstance();
					packageApi.pushQuickAppChangedList(appReorderList);
				}
			}
		}.start();

	}

	/**
	 * Removes the first stored entry matching the intent's component: an entry without an activity
	 * class matches on package alone, one with a class must also pass
	 * ComponentUtil.isPackageClassEquals. The intent must not be null; one without a component
	 * removes nothing but the list is still saved and pushed.
	 */
	public synchronized void removeLauncherActivity(Intent intent) {
		PreferenceService preferenceService = PreferenceService.getInstance();
		final ArrayList<AppReorder> appReorderList = preferenceService.getQuickLauncherAppList();
		ComponentName cn = intent.getComponent();
		if (cn != null) {
			if (appReorderList != null && !appReorderList.isEmpty()) {
				for (AppReorder appReorder : appReorderList) {
					String packageName = appReorder.getApplication_package();
					if (appReorder.getActivity_class() == null || appReorder.getActivity_class().isEmpty()) {
						if (packageName != null && packageName.equals(cn
								.getPackageName())) {
							appReorderList.remove(appReorder);
							// Same early exit as in removeLauncherPackage, for the same reason.
							break;
						}
					} else {
						String activityClass = appReorder.getActivity_class();
						if (packageName != null && packageName.equals(cn
								.getPackageName())) {
							if (ComponentUtil.isPackageClassEquals(cn.getPackageName(),
									activityClass, cn.getClassName())) {
								appReorderList.remove(appReorder);
								break;
							}
						}
					}

				}
			}
		}
		activityList.clear();
		preferenceService.setQuickLauncherAppList(appReorderList);
		new Thread() {
			@Override
			public void run() {
				// The static lock, which PreferenceService.setQuickLauncherAppList also takes, keeps
				// pushes from overlapping.
				synchronized (locker) {
					PackageApi packageApi = PackageApi.getInstance();
					packageApi.pushQuickAppChangedList(appReorderList);
				}
			}
		}.start();

	}

	/**
	 * Time of the latest addAppReorderList call with a non-empty list, whether it was kept or
	 * dropped; drives the 200 ms throttle.
	 */
	private long lastAddTime = 0;

	/**
	 * 添加应用列表到本地
	 */
	public synchronized void addAppReorderList(final List<AppReorder> list) {
		// Appends to the stored entries without removing duplicates, saves, rebuilds activityList
		// and uploads; a null or empty list does nothing.
		if (list != null && !list.isEmpty()) {
			long curTime = System.currentTimeMillis();
			// A call within 200 ms of the previous one is dropped and still moves lastAddTime
			// forward. Example: calls at t, t+150 and t+300 ms: the first is kept, t+150 is
			// dropped (150 < 200), and t+300 is dropped too because it is only 150 ms after t+150.
			if (curTime - lastAddTime < 200) {
				lastAddTime = curTime;
				return;
			}
			// to block 200ms
			lastAddTime = curTime;
			PreferenceService preferenceService = PreferenceService.getInstance();
			ArrayList<AppReorder> appReorderList = preferenceService.getQuickLauncherAppList();
			if (appReorderList == null) {
				// No stored list yet, so the new entries become the whole list.
				appReorderList = new ArrayList<AppReorder>();
			}
			appReorderList.addAll(list);
			preferenceService.setQuickLauncherAppList(appReorderList);
			final ArrayList<AppReorder> reorderList = appReorderList;
			activityList.clear();
			// Rebuilds from the list just saved, because getQuickLauncherAppList now returns that
			// same cached object.
			reorderLauncherActivites();
			// upload
			new Thread() {
				@Override
				public void run() {
					synchronized (locker) {
						PackageApi packageApi = PackageApi.getInstance();
						packageApi.pushQuickAppChangedList(reorderList);
					}
				}
			}.start();

		}

	}

	/**
	 * Replaces the stored order with the order of the given QuickActivity list. Entries whose
	 * intent or component is null are skipped; an empty class name leaves activity_class unset, so
	 * that entry later launches through the package's launch intent. activityList itself is not
	 * touched.
	 */
	public synchronized void saveLauncherActivites(final List<QuickActivity> list) {
		if (list != null) {
			PreferenceService preferenceService = PreferenceService.getInstance();
			final ArrayList<AppReorder> reorderList = new ArrayList<AppReorder>();
			for (QuickActivity quickActivity : list) {
				Intent intent = quickActivity.getIntent();
				if (intent != null) {
					ComponentName cn = intent.getComponent();
					if (cn != null) {
						String packageName = cn.getPackageName();
						String className = cn.getClassName();
						AppReorder reorder = new AppReorder();
						reorder.setApplication_package(packageName);
						if (className != null && !className.isEmpty()) {
							reorder.setActivity_class(className);
						}
						reorderList.add(reorder);
					}
				}
			}
			// An empty result is not saved, so the previous stored order stays, yet the empty list
			// is still pushed below.
			if (!reorderList.isEmpty()) {
				preferenceService.setQuickLauncherAppList(reorderList);
			}
			new Thread() {
				@Override
				public void run() {
					synchronized (locker) {
						PackageApi packageApi = PackageApi.getInstance();
						packageApi.pushQuickAppChangedList(reorderList);
					}
				}

			}.start();

		}

	}

	/**
	 * Rebuilds activityList from the stored order. With no stored order it first seeds one: it
	 * maps each non-system launcher app's package to its label, asks AppApi.requestAppReorder for
	 * an order, and saves that order only when it is non-empty.
	 */
	public synchronized List<QuickActivity> reorderLauncherActivites() {
		PreferenceService preferenceService = PreferenceService.getInstance();
		ArrayList<AppReorder> appReorderList = preferenceService.getQuickLauncherAppList();
		PackageManager pm = App
				.getInstance().getApplicationContext().getPackageManager();
		if (appReorderList == null) {
			Intent intent = new Intent();
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setAction(Intent.ACTION_MAIN);
			List<ResolveInfo> infoList = pm.queryIntentActivities(intent, 0);
			if (infoList == null) {
				return activityList;
			}
			Set<String> packageNames = new HashSet<String>();
			Map<String, String> packageMap = new HashMap<String, String>();
			String appPackageName = App
					.getInstance().getApplicationContext().getPackageName();
			for (ResolveInfo info : infoList) {
				if (info == null || info.activityInfo == null
						|| info.activityInfo.applicationInfo == null) {
					continue;
				}
				ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;

				// Apps flagged FLAG_SYSTEM are left out of the seed map.
				if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
					continue;
				}
				// load name
				String name = String
						.valueOf(applicationInfo.loadLabel(pm));
				String packageName = applicationInfo.packageName;
				// Several launcher activities can share a package; only the first one's label is
				// kept, and this app's own package is left out.
				if (appPackageName.equals(packageName) || packageNames.contains(packageName)) {
					continue;
				}
				packageMap.put(packageName, name);
				packageNames.add(packageName);

			}
			appReorderList = AppApi.getInstance()
					.requestAppReorder(packageMap);
			if (appReorderList != null && !appReorderList.isEmpty()) {
				preferenceService.setQuickLauncherAppList(appReorderList);
			}
		}
		activityList.clear();
		// Still null when the request returned nothing, so the result is an empty list.
		if (appReorderList == null) {
			return activityList;
		}
		for (AppReorder appReorder : appReorderList) {
			String packageName = appReorder.getApplication_package();
			String className = appReorder.getActivity_class();
			try {
				Intent intent = new Intent();
				// An entry with a class targets that exact activity; without one, the package's
				// default launch intent is used.
				if (className != null && !className.isEmpty()) {
					intent.setComponent(new ComponentName(packageName, className));
				} else {
					// getLaunchIntentForPackage returns null for a package with no launcher
					// activity, so setPackage below throws and the catch skips that entry.
					intent = pm.getLaunchIntentForPackage(packageName);
				}
				intent.setPackage(packageName);
				List<ResolveInfo> resolveInfoList = pm
						.queryIntentActivities(intent, 0);
				QuickActivity quickActivity = new QuickActivity();
				// Label and icon come from the first resolved activity; when none resolves, the
				// entry is still added with only its intent.
				if (resolveInfoList != null && resolveInfoList.size() > 0) {
					ResolveInfo resolveInfo = resolveInfoList.get(0);
					String name = String
							.valueOf(resolveInfo.loadLabel(pm));
					Drawable icon = resolveInfo.loadIcon(pm);
					quickActivity.setName(name);
					quickActivity.setIcon(icon);
				}
				quickActivity.setIntent(intent);
				activityList.add(quickActivity);
			} catch (Exception ex) {
				// sometimes the app is unstalled but it still stand in file when
				// you access
				// throws NullPointerException
				ex.printStackTrace();
			}
		}
		return activityList;
	}

	/**
	 * Returns the shared list without rebuilding it, so it is empty until reorderLauncherActivites
	 * has run and again after any remove.
	 */
	public synchronized List<QuickActivity> getQuickActivityList() {
		return activityList;
	}

}
