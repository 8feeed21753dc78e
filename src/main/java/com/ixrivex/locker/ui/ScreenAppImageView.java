package com.ixrivex.locker.ui;

import android.content.ComponentName;
import android.content.Context;
import android.widget.ImageView;

/**
 * Image view that carries the ComponentName set by its caller. It keeps no other state.
 */
public class ScreenAppImageView extends ImageView {
	private ComponentName commpentName;

	public ScreenAppImageView(Context context) {
		super(context);
	}
	public ComponentName getCommpentName() {
		return commpentName;
	}
	public void setCommpentName(ComponentName commpentName) {
		this.commpentName = commpentName;
	}
	
	
}
