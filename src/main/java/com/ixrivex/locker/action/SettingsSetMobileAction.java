/*
 * Registers a mobile number with a verification code, password, confirmation and invite code, and
 * on failure writes a registration-failed message into the given view's error TextView.
 */
package com.ixrivex.locker.action;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.reader.R;

public class SettingsSetMobileAction extends BaseAction {
  private String mobile;// 手机号码
  private String verify_code;// 验证码
  private String passwd;// 密码
  private String confirm;// 密码确认
  private String inviteCodeStr;// 邀请码
  
  /**
   * Starts false, so it reads as failure until register returns true.
   */
  private boolean verifyResult = false;

  private View view;
 
  public SettingsSetMobileAction(View view, String mobile, String verify_code, String passwd,
      String confirm, String inviteCodeStr) {
    this.mobile = mobile;
    this.verify_code = verify_code;
    this.passwd = passwd;
    this.confirm = confirm;
    this.inviteCodeStr = inviteCodeStr;
    this.view = view;
 
  }

  @Override
  boolean onExecute() {
    UserApi.getInstance().initUser();
    UserApi api = UserApi.getInstance();
    // Only verifyResult carries the outcome; onExecute returns true even when registration fails.
    verifyResult = api.register(mobile, verify_code, passwd, confirm, inviteCodeStr);
    return true;
  }

  @Override
  public void updateUI() {
    Context ctx = App.getInstance().getApplicationContext();

    // super.updateUI is not called here; a success, or a failure with a null view, leaves the
    // screen unchanged.
    if (!verifyResult) {
      if (view != null) {
        TextView error = (TextView) view.findViewById(R.id.fragment_set_mobile_error);
        error.setText(String.valueOf(ctx.getResources().getText(R.string.register_failure)));
      }
    }

  }
}
