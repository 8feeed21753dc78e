/*
 * Fetches a share link from UserApi and, when it is non-empty, passes it with the QR share
 * ImageView found in the given view to DeviceUtil.createImage; a null or empty link leaves the
 * image untouched.
 */
package com.ixrivex.locker.action;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.util.DeviceUtil;

public class ShareLinkAction extends BaseAction {
  Context context;
  View view;
  String result;

  public ShareLinkAction(Context context, View view) {
    this.context = context;
    this.view = view;
  }

  @Override
  boolean onExecute() {
    UserApi api = UserApi.getInstance();
    result = api.qr_shareLink();
    return true;
  }

  @Override
  public void updateUI() {
    if (result != null && !result.isEmpty()) {
      ImageView image = (ImageView) view.findViewById(R.id.qrsharefragment_wr_share_image);
      DeviceUtil.createImage(result, image);
    }
  }
}
