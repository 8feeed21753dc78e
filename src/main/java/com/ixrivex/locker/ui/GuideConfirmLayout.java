/*
 * A guide dialog in the mask colour whose layout depends on DeviceDectet.dectet(): the Xiaomi
 * dialog for TYPE_XIAOMI, the default one otherwise. The good button calls the OnFinishedListener,
 * while the back button or a tap on the background hides the layout. setFinishEnabled switches the
 * good button on or off.
 */
package com.ixrivex.locker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.util.DeviceDectet;

public class GuideConfirmLayout extends LinearLayout implements View.OnClickListener {

	private View finishedView;
	
	private View resettingView;
	
	private OnFinishedListener onFinishedListener;
	
	public GuideConfirmLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		setBackgroundColor(context.getResources().getColor(R.color.guide_mask_color));
		
		// 1 表示小米设备
		if(DeviceDectet.dectet() == DeviceDectet.TYPE_XIAOMI) {
			LayoutInflater.from(context).inflate(R.layout.initial_setting_xiaomi_dialog, this);
			finishedView = findViewById(R.id.xiaomi_dialog_good);
			resettingView = findViewById(R.id.xiaomi_dialog_back);
		} else {
			LayoutInflater.from(context).inflate(R.layout.initial_setting_default_dialog, this);
			finishedView = findViewById(R.id.default_dialog_good);
			resettingView = findViewById(R.id.xiaomi_dialog_back);
		}
		
		// Either lookup can return null, so listeners are attached only to the views that were
		// found.
		if(finishedView != null) {
			finishedView.setOnClickListener(this);
		}
		 
		if(resettingView != null) {
			resettingView.setOnClickListener(this);
		}
		
		this.setOnClickListener(this);
	}
	
	public OnFinishedListener getOnFinishedListener() {
		return onFinishedListener;
	}

	public void setOnFinishedListener(OnFinishedListener onFinishedListener) {
		this.onFinishedListener = onFinishedListener;
	}

	public static interface OnFinishedListener {
		void onFinished();
	}
	
	@Override
	public void onClick(View v) {
		// Clicks on the good button arrive only while it is enabled, and do nothing without a
		// listener; they do not hide the layout.
		if(v == finishedView) {
			if(onFinishedListener != null) {
				onFinishedListener.onFinished();
			}
		} else if(v == resettingView) {
			this.setVisibility(View.GONE);
		}  else if(v == this) {
			this.setVisibility(View.GONE);
		}
	}

	
	public void setFinishEnabled(boolean enabled) {
		if(finishedView != null) {
			finishedView.setEnabled(enabled);
		}
	}
	
}
