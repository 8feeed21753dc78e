/*
 * An Activity that adds no behaviour of its own and only holds integer codes: private message
 * codes and public share-target and share-source codes.
 */
package com.ixrivex.locker.ui;

import android.app.Activity;

public class BridgeActivity extends Activity {
	
	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CCALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;
	
	public static final int WX_SHARE = 1;
	public static final int WX_F_SHARE = 2;
	public static final int QQ_SHARE = 3;
	public static final int SHARE_SOURCE_LOCK = 1;
	public static final int SHARE_SOURCE_RECOMMEND = 2;

}
