/*
 * Sends a push through the PushApi singleton for the stored device and channel ids; onExecute
 * reports success whatever sendPush does, and updateUI does nothing.
 */
package com.ixrivex.locker.action;

import android.annotation.SuppressLint;

import com.ixrivex.locker.api.sapi.PushApi;

public class PushAction extends BaseAction {
  String device_id;
  String channel_id;

  public PushAction(String device_id, String channel_id) {
    this.device_id = device_id;
    this.channel_id = channel_id;
  }



  @Override
  boolean onExecute() {
    PushApi api = PushApi.getInstance();
    api.sendPush(device_id, channel_id);
    return true;
  }

  @SuppressLint("NewApi")
  @Override
  public void updateUI() {
  }

}
