/*
 * An ImageView that carries one ComponentName through a getter and setter; the value stays null
 * until a caller sets it.
 */
package com.ixrivex.locker.ui;

import android.content.ComponentName;
import android.content.Context;
import android.widget.ImageView;

public class ScreenAppImageView extends ImageView {
	private ComponentName componentName;

	public ScreenAppImageView(Context context) {
		super(context);
	}
	public ComponentName getComponentName() {
		return componentName;
	}
	public void setComponentName(ComponentName componentName) {
		this.componentName = componentName;
	}
	
	
}
