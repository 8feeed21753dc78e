/*
 * A full-screen guide overlay in the guide mask colour that shows the initial_setting_start layout
 * through its own MaskLayer. Setting it VISIBLE adds it to the layer, and any other visibility
 * removes it. Tapping the button or the background also removes it, but unlike the back key it
 * first sends a message to GuideSettingLayout.handler.
 */
package com.ixrivex.locker.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixrivex.locker.reader.R;

public class GuideAutoStartLayout extends LinearLayout {
	
	private MaskLayer layer;
	public GuideAutoStartLayout(Context context) {
		super(context);
		setBackgroundColor(context.getResources().getColor(R.color.guide_mask_color));
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layer = new MaskLayer(context);
		
		LayoutInflater.from(context).inflate(R.layout.initial_setting_start, this);
		
		View v = findViewById(R.id.initial_Setting_start_btn);
		if(v != null) {
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button and a tap anywhere both send HANDLER_AUTOSTART_SETTINGS_ON to
					// GuideSettingLayout.handler before removing the overlay.
					GuideSettingLayout.handler.sendEmptyMessage(GuideSettingLayout.HANDLER_AUTOSTART_SETTINGS_ON);
					layer.removeView(GuideAutoStartLayout.this);
				}
			});
		}
		
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GuideSettingLayout.handler.sendEmptyMessage(GuideSettingLayout.HANDLER_AUTOSTART_SETTINGS_ON);
				layer.removeView(GuideAutoStartLayout.this);
			}
		});
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The key action is not checked, so both the down and the up event of one back press call
		// removeView; the event still goes to super.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			layer.removeView(this);
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if(visibility == View.VISIBLE) {
			layer.addView(this);
		} else {
			layer.removeView(this);
		}
	}

}
