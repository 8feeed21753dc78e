/*
 * Collects device details and the phone number, sends them to the server, then records in settings
 * whether the upload still needs to be sent.
 */
package com.ixrivex.locker.action;

import android.content.Context;

import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.util.DeviceUtil;
import com.ixrivex.locker.util.SettingsUtil;

public class SendPhoneInfoAction extends BaseAction {
  private Context context;
  private Boolean result;

  public SendPhoneInfoAction(Context context) {
    this.context = context;
  }


  @Override
  boolean onExecute() {
    UserApi api = UserApi.getInstance();
    String phone_version = DeviceUtil.getPhoneInfo(context, 2);
    String phone_model = DeviceUtil.getPhoneInfo(context, 3);;
    String display = DeviceUtil.getPhoneInfo(context, 5);;
    String total_memory = DeviceUtil.getPhoneInfo(context, 6);;
    String phone = DeviceUtil.getPhoneNumber();
    result = api.sendPhoneInfo(phone, phone_version, phone_model, display, total_memory);
    return true;
  }

  @Override
  public void updateUI() {
    super.updateUI();
    // A successful upload sets the send-phone-info setting to false and a failed one sets it to
    // true, so the setting reads true while no upload has succeeded.
    if (result) {
      SettingsUtil.setSendPhoneInfo(false);
    }
    else {
      SettingsUtil.setSendPhoneInfo(true);
    }
  }

}
