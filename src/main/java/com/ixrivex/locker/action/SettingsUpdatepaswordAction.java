/*
 * Changes the password given the old password, the new one and its confirmation. On failure it
 * writes a wrong-original-password message into the view's error TextView; on success it shows a
 * top toast and goes back through FragmentSwitchUtil.keyBack.
 */
package com.ixrivex.locker.action;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.SlideMenuActivity;
import com.ixrivex.locker.util.FragmentSwitchUtil;

public class SettingsUpdatepaswordAction extends BaseAction {
  private String beforpasswd = ""; // 修改前的密码
  private String password_confirm = ""; // 确认密码
  private String password = ""; // 新密码
  private boolean result = false;
  private View view;

  public SettingsUpdatepaswordAction(View view, String beforpasswd, String password,
      String password_confirm) {
    this.beforpasswd = beforpasswd;
    this.password = password;
    this.password_confirm = password_confirm;
    this.view = view;
  }

  @Override
  boolean onExecute() {
    UserApi.getInstance().initUser();
    UserApi api = UserApi.getInstance();
    result = api.updatePassword(beforpasswd, password, password_confirm);
    // The outcome lives only in result; onExecute returns true either way.
    return true;
  }

  @Override
  public void updateUI() {
    super.updateUI();
    Context ctx = App.getInstance().getApplicationContext();
    if (!result) {
      if (view != null) {
        TextView error = (TextView) view.findViewById(R.id.fragment_update_error);
        error.setText(String.valueOf(ctx.getResources().getText(R.string.Original_psw_input_failure)));
        // This return only ends the method early; a failure with a null view also shows no toast
        // and does not go back, because success handling sits in the else branch.
        return;
      }
    }
    else {
      SlideMenuActivity.getInstance().showTopToast(
          String.valueOf(ctx.getResources().getText(R.string.account_bind_update_success)));
      FragmentSwitchUtil.keyBack();
    }

  }

}
