/*
 * Binds a WeChat or Alipay account to the user, reading the type, ids, name and password from a
 * Bundle. onExecute calls the bind method matching the type and, after a successful bind, syncs
 * the user and user account services. updateUI then starts a UserSyncAction and shows a success
 * toast, or shows a network-error toast on any failure.
 */
package com.ixrivex.locker.action;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.sapi.UserAccountApi;
import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.api.service.UserAccountService;
import com.ixrivex.locker.api.service.UserService;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.SlideMenuActivity;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class SettingsBindAction extends BaseAction {
  /**
   * The KEY_ constants name the Bundle entries the constructor reads, so callers must fill the
   * Bundle under these keys.
   */
  public static final String KEY_TYPE = "type";
  public static final String KEY_WECHAT_ID = "wechat_id";
  private String wechatId;
  public static final String KEY_ALIPAY_ID = "alipay_id";
  private String alipayId;
  public static final String KEY_ALIPAY_NAME = "alipay_name";
  private String alipayName;
  public static final String KEY_PASSWD = "passwd";
  private String passwd;


  private int type = 0;
  private boolean bindResult = false;

  public SettingsBindAction(Bundle bundle) {
    // Missing entries default to type 0 and empty strings; the two-argument Bundle.getString is an
    // API 12 call, matching the TargetApi level.
    type = bundle.getInt(KEY_TYPE, 0);
    wechatId = bundle.getString(KEY_WECHAT_ID, "");
    alipayId = bundle.getString(KEY_ALIPAY_ID, "");
    alipayName = bundle.getString(KEY_ALIPAY_NAME, "");
    passwd = bundle.getString(KEY_PASSWD, "");
  }


  @Override
  boolean onExecute() {
    UserApi.getInstance().initUser();
    UserAccountApi api = UserAccountApi.getInstance();

    // A type matching neither TYPE_WECHAT nor TYPE_ALIPAY makes no request and leaves bindResult
    // false, so the error toast is shown.
    if (type == UserAccountApi.TYPE_WECHAT) {
      bindResult = api.bindWechat(wechatId, passwd);
    }
    else if (type == UserAccountApi.TYPE_ALIPAY) {
      bindResult = api.bindAlipay(alipayId, alipayName, passwd);
    }

    if (bindResult) {
      UserService.getInstance().syncUser();
      UserAccountService.getInstance().syncUserAccount();
    }

    return true;
  }

  @Override
  public void updateUI() {
    Context ctx = App.getInstance().getApplicationContext();
    if (bindResult) {
      new UserSyncAction().start();
      SlideMenuActivity.getInstance().showTopToast(
          ctx.getResources().getText(R.string.account_you_bind_success).toString());
    }
    else {
      SlideMenuActivity.getInstance().showTopToast(
          String.valueOf(ctx.getResources().getText(R.string.pull_to_refresh_network_error)));
    }

  }

}
