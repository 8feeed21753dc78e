/*
 * Initializes the shared UserApi user in onExecute and always returns true, with no updateUI
 * override.
 */
package com.ixrivex.locker.action;

import com.ixrivex.locker.api.sapi.UserApi;

public class SettingsSetPasswordAction extends BaseAction {
  private String password;

  public SettingsSetPasswordAction(String password) {
    this.password = password;
  }

  @Override
  boolean onExecute() {
    UserApi.getInstance().initUser();
 
    return true;
  }

 
}
