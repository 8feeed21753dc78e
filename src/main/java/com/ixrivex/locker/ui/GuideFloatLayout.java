/*
 * A full-screen guide overlay in the mask colour that shows the initial_setting_float layout
 * through its own MaskLayer. Setting it VISIBLE adds it to the layer and other visibility removes
 * it; the back key removes it without sending any message.
 */
package com.ixrivex.locker.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixrivex.locker.reader.R;

public class GuideFloatLayout extends LinearLayout {
	
	private MaskLayer layer;
	public GuideFloatLayout(Context context) {
		super(context);
		
		setBackgroundColor(context.getResources().getColor(R.color.guide_mask_color));
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layer = new MaskLayer(context);
		
		LayoutInflater.from(context).inflate(R.layout.initial_setting_float, this);
		
		View v = findViewById(R.id.initial_Setting_float_btn);
		if(v != null) {
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both dismiss paths send HANDLER_FLOAT_SETTINGS_ON to GuideSettingLayout.handler
					// before removing the overlay.
					GuideSettingLayout.handler.sendEmptyMessage(GuideSettingLayout.HANDLER_FLOAT_SETTINGS_ON);
					layer.removeView(GuideFloatLayout.this);
				}
			});
		}
		
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GuideSettingLayout.handler.sendEmptyMessage(GuideSettingLayout.HANDLER_FLOAT_SETTINGS_ON);
				layer.removeView(GuideFloatLayout.this);
			}
		});
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The key action is not checked, so the down and up events of one press each call
		// removeView; super still receives the event.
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
