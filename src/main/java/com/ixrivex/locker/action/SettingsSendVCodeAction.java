/*
 * Requests a verification code for a mobile number and code type, records the outcome in the
 * static sendStatus and, on success, starts the service described by the given Intent. updateUI
 * shows a toast for the outcome. The static instance is only read and written through getInstance
 * and setInstance.
 */
package com.ixrivex.locker.action;

import android.content.Context;
import android.content.Intent;

import com.ixrivex.locker.api.sapi.BaseApi;
import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.SlideMenuActivity;

public class SettingsSendVCodeAction extends BaseAction {
  /**
   * Static, so it keeps the last outcome across instances: 0 until a request returns a known
   * errno, then 1 for ERRNO_OK, 2 for ERRNO_MOBILE_NOT_EXIST and 3 for errno 10023; other errnos
   * or a null result leave it unchanged.
   */
  public static int sendStatus = 0;
  private String type;
  private String mobile;
  private Context context;
  Intent mIntent;
  private BaseApi.ApiResult<String> result;
  private static SettingsSendVCodeAction instance = null;

  public SettingsSendVCodeAction(Context context,Intent intent , String type, String mobile) {
    this.mobile = mobile;
    this.type = type;
    this.mIntent = intent;
    this.context = context;
  }

  @Override
  boolean onExecute() {
    UserApi.getInstance().initUser();
    UserApi api = UserApi.getInstance();
    result = api.sendVerifyCode(type, mobile);
    if (result != null) {
      if (result.getErrno() == BaseApi.ERRNO_OK) {
        sendStatus = 1;
        context.startService(mIntent);
      }
      else if (result.getErrno() == BaseApi.ERRNO_MOBILE_NOT_EXIST) {
        sendStatus = 2;
      }
      else if (result.getErrno() == 10023) {
        sendStatus = 3;
      }
    }

    return true;
  }

  @Override
  public void updateUI() {

    if (result != null) {
      if (result.getErrno() == BaseApi.ERRNO_OK) {
        sendStatus = 1;
        SlideMenuActivity.getInstance().showTopToast(
            String.valueOf(context.getResources().getText(R.string.Verification_code_is_sent)));
      }
      else {
        if (result.getErrno() == BaseApi.ERRNO_MOBILE_NOT_EXIST) {
          SlideMenuActivity.getInstance().showTopToast(
              String.valueOf(context.getResources().getText(R.string.telephone_not_found)));
          sendStatus = 2;
        }
        else {
          // Errno 10023 only shows a toast here, its sendStatus of 3 having been set in onExecute;
          // any other errno shows nothing.
          if (result.getErrno() == 10023) {
            SlideMenuActivity.getInstance().showTopToast(
                String.valueOf(context.getResources().getText(R.string.telephone_is_have)));

          }
        }
      }
    }

  }

  public static SettingsSendVCodeAction getInstance() {
    return instance;
  }

  public static void setInstance(SettingsSendVCodeAction mInstance) {
    instance = mInstance;
  }

}
