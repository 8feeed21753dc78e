/*
 * Base for background actions: start() runs onExecute on a new thread, and if it returns true,
 * updateUI is posted to a shared static Handler. Exceptions from either step are logged only when
 * they carry a non-empty message. status moves from pending to running to done.
 */
package com.ixrivex.locker.action;

import android.os.Handler;
import android.util.Log;

public abstract class BaseAction extends Thread {
    private final static String TAG = "BaseAction";
    /**
     * Created when the class is first initialised, so updateUI runs on the looper of the thread
     * that first used BaseAction.
     */
    protected static Handler handler = new Handler();

    public static int STATUS_PENDING = 0;
    public static int STATUS_RUNNING = 1;
    public static int STATUS_DONE = 2;

    private int status = STATUS_PENDING;

    public BaseAction() {
        super();
    }

    public void run() {
        status = STATUS_RUNNING;
        try {
            if (onExecute()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateUI();
                        }catch (Exception ex){
                            if(ex!=null&&ex.getMessage()!=null && !ex.getMessage().isEmpty()) {
                                Log.e(TAG,ex.getMessage());
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            if(ex!=null&&ex.getMessage()!=null &&!ex.getMessage().isEmpty()) {
                Log.e(TAG,ex.getMessage());
            }
        }

        status = STATUS_DONE;
    }

    public void updateUI() {
    }

    abstract boolean onExecute();

    public int getStatus() {
        return status;
    }

    protected Handler getHandler() {
        return handler;
    }

}
