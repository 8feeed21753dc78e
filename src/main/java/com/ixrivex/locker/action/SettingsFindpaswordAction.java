/*
 * Resets the password for a mobile number using a verification code, the new password and its
 * confirmation, and on failure writes a server-error message into the error TextView of the given
 * view.
 */
package com.ixrivex.locker.action;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.reader.R;

public class SettingsFindpaswordAction extends BaseAction {

  private String mobile;// 手机号码
  private String passwd;// 密码
  private String confirm;// 密码确认
  private String verify_code;// 验证码
  private View view;


  private boolean result;

  public SettingsFindpaswordAction(View view, String mobile, String passwd, String confirm,
      String verify_code) {
    this.mobile = mobile;
    this.passwd = passwd;
    this.confirm = confirm;
    this.verify_code = verify_code;
    this.view = view;
  }

  @Override
  boolean onExecute() {
    UserApi.getInstance().initUser();
    UserApi api = UserApi.getInstance();
    result = api.findPassword(mobile, passwd, confirm, verify_code);
    // The API result is kept for updateUI and also returned, so a failed reset makes onExecute
    // report failure.
    return result;
  }

  @Override
  public void updateUI() {
    super.updateUI();
    Context ctx = App.getInstance().getApplicationContext();
    if (!result) {
      // With a null view a failure shows nothing; a success changes nothing here.
      if (view != null) {
        TextView error = (TextView) view.findViewById(R.id.fragment_forget_password_error);
        error.setText(String.valueOf(ctx.getText(R.string.Server_exception_retry)));
      }
    }

  }

}
