/*
 * Obtains the device number, initialises the user through UserApi and starts a UserSyncAction, in
 * that order. An exception stops the remaining steps and is logged, and no UI update follows.
 */
package com.ixrivex.locker.action;

import android.util.Log;

import com.ixrivex.locker.api.sapi.UserApi;
import com.ixrivex.locker.util.DeviceUtil;

public class InitAction extends BaseAction {

    private static final String TAG = "InitAction";

    @Override
    boolean onExecute() {
        try {
            DeviceUtil.getDeviceNO();
            UserApi userApi = UserApi.getInstance();
            userApi.initUser();

            UserSyncAction userSyncAction = new UserSyncAction();
            userSyncAction.start();
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
        return false;
    }

}
