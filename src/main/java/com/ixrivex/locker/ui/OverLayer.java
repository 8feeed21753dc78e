package com.ixrivex.locker.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.ixrivex.locker.App;

public class OverLayer {
    
    private static String TAG = "FloatLayer";
    
    private View view;
    
    private WindowManager windowManager;
    
    /**
     * Uses the default flags 131112.
     */
    public OverLayer(View view, int x, int y, int width, int height, int gravity) {
        this(view, x, y, width, height, gravity, 131112);
    }
    
    public OverLayer(View view, int x, int y, int width, int height, int gravity, int flags) {
        this.view = view;
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.flags = flags;
        windowParams.gravity = gravity;
        windowParams.x = x;
        windowParams.y = y;
        windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The view is added at full size, then resized to the requested width and height.
        windowManager = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        // Unlike MaskLayer, this does not catch failures, so the constructor throws if the window
        // cannot be added.
        windowManager.addView(view, windowParams);
        
        windowParams.width = width;
        windowParams.height = height;
        windowManager.updateViewLayout(view, windowParams);
        // This is called from the constructor, so a subclass's own field initializers have not run
        // yet when its override executes.
        onCreate(view, windowParams);
    }
    
    public void onCreate(View view, WindowManager.LayoutParams windowParams) {
        
    }
    
    public void remove() {
        windowManager.removeView(view);
        // After removal, view is null and getView returns null.
        view = null;
    }
    
    public void updateWindow(WindowManager.LayoutParams windowParams) {
        windowManager.updateViewLayout(view, windowParams);
    }
    
    public View getView() {
        return view;
    }
    
}
