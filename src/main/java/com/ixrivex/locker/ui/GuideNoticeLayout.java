/*
 * A full-screen guide overlay that shows the initial_setting_select_pipe layout unchanged through
 * its own MaskLayer. VISIBLE adds it to the layer and other visibility removes it. The button, a
 * background tap and the back key all remove it, and none of them sends a message.
 */
package com.ixrivex.locker.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixrivex.locker.reader.R;

public class GuideNoticeLayout extends LinearLayout {
	private MaskLayer layer;
	public GuideNoticeLayout(Context context) {
		super(context);
		
		setBackgroundColor(context.getResources().getColor(R.color.guide_mask_color));
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layer = new MaskLayer(context);
		
		LayoutInflater.from(context).inflate(R.layout.initial_setting_select_pipe, this);
		
		View v = findViewById(R.id.initial_Setting_select_pipe_btn);
		if(v != null) {
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					layer.removeView(GuideNoticeLayout.this);
				}
			});
		}
		
		
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layer.removeView(GuideNoticeLayout.this);
			}
		});
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Down and up events both match, so one press calls removeView twice.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			layer.removeView(this);
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// The null check matters for any call made before the constructor assigns layer.
		if(layer != null) {
			if(visibility == View.VISIBLE) {
				layer.addView(this);
			} else {
				layer.removeView(this);
			}
		}
	}

}
