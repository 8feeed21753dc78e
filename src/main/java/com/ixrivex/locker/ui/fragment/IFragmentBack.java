package com.ixrivex.locker.ui.fragment;

/**
 * A fragment that handles the Back key itself (SettingsActivity.backStack).
 */
public interface IFragmentBack {
	void onKeyBack();
}
