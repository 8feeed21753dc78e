/*
 * Singleton holding endpoint names for quick-app lists. As shown, none of its methods sends a
 * request: the report push returns true, and the package and recommendation lookups return null.
 */
package com.ixrivex.locker.api.sapi;

import com.ixrivex.locker.api.domain.AppReorder;
import com.ixrivex.locker.service.common.PackageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PackageApi extends BaseApi {

	private static String API_QUICK_APP_CHANGED_LIST = "user/userAppListForChange";

	private static String API_QUICK_APP_LIST_RUNNING = "user/userAppListForRun";

	private static String API_QUICK_APP_RECOMMEND = "user/userAppListSec";

	private static PackageApi instance = null;

	public static PackageApi getInstance() {
		if (instance == null) {
			instance = new PackageApi();
		}
		return instance;
	}

	public void pushQuickAppChangedList(List<AppReorder> changeList) {
	}

	public boolean pushAppTaskReport(PackageService.ReportData data,
			HashMap<Long, Integer> frequencyData) {
		return true;
	}

	/**
	 * Delegates directly, so both private lookups give the same result.
	 */
	private Set<String> getLocalPackages() {
		return getLocalInstalledPackages();
	}

	public ArrayList<String> getQuickAppRecommend(List<String> inputPackage) {
		return null;
	}

	private Set<String> getLocalInstalledPackages() {
		return null;
	}
}
