/*
 * Runs the launcher-activity reorder in the background; returning false means no UI update
 * follows.
 */
package com.ixrivex.locker.action;

import com.ixrivex.locker.api.sapi.AppApi;

public class AppReorderAction extends BaseAction {

	@Override
	boolean onExecute() {
		AppApi appApi = AppApi.getInstance();
		appApi.reorderLauncherActivites();
		return false;
	}

}
