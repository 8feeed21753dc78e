/*
 * A RelativeLayout that inflates the dialogbg layout into itself; it has only the constructor used
 * for XML inflation.
 */
package com.ixrivex.locker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ixrivex.locker.reader.R;

public class Dialogbg extends RelativeLayout {

	public Dialogbg(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.dialogbg, this);
	}
}
