/*
 * Submits a cash-out request of a given type and amount with the user's password, and on success
 * syncs the user and account services. updateUI hides the soft keyboard for the dialog's focused
 * view, then dismisses the dialog on success or shows its password-error view on failure.
 */
package com.ixrivex.locker.action;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.api.sapi.UserBillApi;
import com.ixrivex.locker.api.service.UserAccountService;
import com.ixrivex.locker.api.service.UserService;
import com.ixrivex.locker.reader.R;

public class SettingsCashAction extends BaseAction {
  private int cashType = 0;
  private double amount = 0;
  private boolean result = false;
  String passwd;
  private Dialog dialog;

  public SettingsCashAction(Dialog dialog, int cashType, double amount, String passwd) {
    this.cashType = cashType;
    this.amount = amount;
    this.passwd = passwd;
    this.dialog = dialog;
  }

  @Override
  boolean onExecute() {
    UserApi.getInstance().initUser();
    UserBillApi api = UserBillApi.getInstance();
    // result is the only record of the outcome; onExecute itself returns true either way.
    result = api.commitCashRequest(cashType, amount, passwd);

    if (result) {
      UserService.getInstance().syncUser();
      UserAccountService.getInstance().syncUserAccount();
    }

    return true;
  }

  @Override
  public void updateUI() {

    App.getInstance().getApplicationContext();

    // Keyboard hiding sits in a try, so any exception there is printed and the dialog handling
    // below still runs.
    try {
      InputMethodManager imm =
          (InputMethodManager) App.getInstance().getApplicationContext()
              .getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        if (dialog.getCurrentFocus() != null) {
          if (imm.isActive()) {
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
          }
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    if (result) {
      if (dialog != null) {
        dialog.dismiss();
      }
    }
    else {
      dialog.findViewById(R.id.present_password_NO).setVisibility(View.VISIBLE);
    }
  }
}
