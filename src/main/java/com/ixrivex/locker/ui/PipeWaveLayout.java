/*
 * A container that inflates the wave layout into itself and keeps a reference to its WaveView
 * child.
 */
package com.ixrivex.locker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.john.waveview.WaveView;
import com.ixrivex.locker.reader.R;

/**
 * 波浪视图布局
 */
public class PipeWaveLayout extends RelativeLayout {
	
	private WaveView waveView;

	public PipeWaveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.pipe_waveview_layout, this);
		// The cast assumes wave_view is a WaveView in that layout.
		waveView = (WaveView) findViewById(R.id.wave_view);
	}
	
}
