package com.ixrivex.locker.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixrivex.locker.reader.R;

/**
 * 关闭系统锁屏引导页
 *
 */
public class GuideSysLockerLayout extends LinearLayout {
    
    /**
     * A window-level mask. Visibility changes add this view to it or remove it.
     */
    private MaskLayer layer;  
    
    public GuideSysLockerLayout(Context context) {
        super(context);
        setBackgroundColor(context.getResources().getColor(R.color.guide_mask_color));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer = new MaskLayer(context);        
        LayoutInflater.from(context).inflate(R.layout.initial_setting_close, this);
        View v = findViewById(R.id.close_system_lock_btn);
		// Sent at construction, so the syslocker flag is on as soon as this guide is built, before
		// any tap.
		GuideSettingLayout.handler.sendEmptyMessage(GuideSettingLayout.HANDLER_CLOSE_SYSLOCKER_SETTINGS_ON);             
        if (v!= null) {           
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
					GuideSettingLayout.handler.sendEmptyMessage(GuideSettingLayout.HANDLER_CLOSE_SYSLOCKER_SETTINGS_ON);
                	layer.removeView(GuideSysLockerLayout.this);  
                }
            });
        }
        
        // A tap anywhere on the mask closes it, the same way the button does.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
				GuideSettingLayout.handler.sendEmptyMessage(GuideSettingLayout.HANDLER_CLOSE_SYSLOCKER_SETTINGS_ON);
                layer.removeView(GuideSysLockerLayout.this);  
            }
        });
        
    }    
   
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Removes on both the down and the up event of Back. MaskLayer swallows the second,
        // failing removal.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			layer.removeView(GuideSysLockerLayout.this);
        }
        return super.dispatchKeyEvent(event);
    }
    
    /**
     * VISIBLE attaches the view as a window; any other value detaches it.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            layer.addView(this);
        } else {
            layer.removeView(this);
        }
    }
    
}
