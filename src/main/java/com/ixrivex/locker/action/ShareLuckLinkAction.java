/*
 * Fetches the share link through UserApi.qr_shareLink and, in updateUI, prefixes a non-empty link
 * with the luck_share_header string into a local value.
 */
package com.ixrivex.locker.action;

import android.content.Context;
import android.content.res.Resources;

import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.reader.R;

public class ShareLuckLinkAction extends BaseAction {
  Context ctx;
  String result;

  public ShareLuckLinkAction(Context ctx) {
    this.ctx = ctx;
  }

  @Override
  boolean onExecute() {
    UserApi api = UserApi.getInstance();
    result = api.qr_shareLink();
    return true;
  }

  @Override
  public void updateUI() {
    Resources res = ctx.getResources();
    if (result != null && !result.isEmpty()) {
      String s = (res.getText(R.string.luck_share_header) + result);
    }
  }
}
