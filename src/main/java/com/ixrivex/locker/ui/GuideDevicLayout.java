/*
 * A full-screen guide overlay that reuses the initial_setting_select_pipe layout with
 * device-specific title and prompt texts, shown through its own MaskLayer. Setting it VISIBLE adds
 * it to the layer and other visibility removes it. The button, a background tap or the back key
 * also remove it, without messaging anyone.
 */
package com.ixrivex.locker.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.locker.reader.R;

public class GuideDevicLayout extends LinearLayout {
	private MaskLayer layer;
	
	public GuideDevicLayout(Context context) {
		super(context);
		
		setBackgroundColor(context.getResources().getColor(R.color.guide_mask_color));
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layer = new MaskLayer(context);
		
		LayoutInflater.from(context).inflate(R.layout.initial_setting_select_pipe, this);
		// Both text views are used without null checks, so the layout must contain them.
		TextView title = (TextView) findViewById(R.id.initial_Setting_title);
		TextView prompt = (TextView) findViewById(R.id.initial_Setting_prompt);
		title.setText(context.getResources().getText(R.string.initial_Setting_device_top));
		prompt.setText(context.getResources().getText(R.string.initial_Setting_device_bottom));
		
		View v = findViewById(R.id.initial_Setting_select_pipe_btn);
		if(v != null) {
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					layer.removeView(GuideDevicLayout.this);
				}
			});
		}
		
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layer.removeView(GuideDevicLayout.this);
			}
		});
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			layer.removeView(this);
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Skips the layer while it is still null, as for any call made before the constructor
		// assigns it.
		if(layer != null) {
			if(visibility == View.VISIBLE) {
				layer.addView(this);
			} else {
				layer.removeView(this);
			}
		}
	}

}
