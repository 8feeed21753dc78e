package com.ixrivex.locker.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ixrivex.locker.App;
import com.ixrivex.locker.util.DeviceDectet;

@SuppressLint("RtlHardcoded")
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class MaskLayer {
    
    private static String TAG = "MaskLayer";
    
    private WindowManager windowManager;
    
    private WindowManager.LayoutParams windowParams;
    
    private Context context;
    
    public MaskLayer(Context context) {
        this.context = context;
        init();
    }
    
    private void init() {
        windowParams = new WindowManager.LayoutParams();
        // The window type depends on whether DeviceDectet.dectet() returns TYPE_XIAOMI.
        if (DeviceDectet.dectet() == DeviceDectet.TYPE_XIAOMI) {
            windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.flags = 4988960;
        windowParams.gravity = Gravity.CENTER;
        windowParams.x = 0;
        windowParams.y = 0;
        windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Uses the application context's WindowManager rather than the context passed in.
        windowManager = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
    }
    
    /**
     * All exceptions are swallowed, so adding a view twice or removing one that is not attached
     * fails silently.
     */
    public synchronized void addView(View view) {
        try {
            windowManager.addView(view, windowParams);
        } catch (Exception ignored) {
        }
    }
    
    public synchronized void removeView(View view) {
        try {
            windowManager.removeView(view);
        } catch (Exception ignored) {
        }
    }
    
    public synchronized void update(View view) {
        try {
            windowManager.updateViewLayout(view, windowParams);
        } catch (Exception ignored) {
        }
    }

}
