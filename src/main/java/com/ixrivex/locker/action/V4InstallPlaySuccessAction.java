/*
 * Reports a game result for the given package and, when the report succeeds, removes that package
 * from monitoring; onExecute always returns false.
 */
package com.ixrivex.locker.action;

import com.ixrivex.locker.api.sapi.V4AppRecommendApi;
import com.ixrivex.locker.service.common.V4AppRecommendService;

public class V4InstallPlaySuccessAction extends BaseAction {
	String packageName;

	public V4InstallPlaySuccessAction(String packageName) {
		this.packageName = packageName;
	}

	@Override
	boolean onExecute() {
		V4AppRecommendApi api = V4AppRecommendApi.getInstance();
		// A failed report leaves the package in the monitored set.
		boolean flag = api.setGameResult(packageName);
		if (flag) {
			// 如果提交成功，去掉监听
			V4AppRecommendService.removeMonitorPackageName(packageName);
		}
		return false;
	}

	@Override
	public void updateUI() {
		super.updateUI();
	}
}
