/*
 * A two-image on/off switch for the locker service setting. The constructor inflates the layout
 * and shows the on or off image and label to match SettingsUtil. It wires each image so a click
 * flips the stored setting and swaps to the other image and label. The shown state is read once
 * here, so a later change to the setting elsewhere is not reflected until the view is rebuilt.
 */
package com.ixrivex.locker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.locker.App;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.util.SettingsUtil;

public class PipeSwitch extends RelativeLayout {

	/**
	 * Exactly one of these two images is visible at a time, and only the visible one can be
	 * clicked.
	 */
	private ImageView title_right_switchOn_IV;
	private ImageView title_right_switchOff_IV;
	private TextView text_switch_state;

	public PipeSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.pipeswitch, this);
		title_right_switchOn_IV = (ImageView) findViewById(R.id.title_right_switchOn_IV);
		title_right_switchOff_IV = (ImageView) findViewById(R.id.title_right_switchOff_IV);
		text_switch_state = (TextView) findViewById(R.id.text_switch_state);
		boolean kaiguanFlag = SettingsUtil
				.getSettingLockerService();
		if (kaiguanFlag) {
			title_right_switchOn_IV.setVisibility(View.VISIBLE);
			title_right_switchOff_IV.setVisibility(View.GONE);
			text_switch_state.setText(App.getInstance()
					.getApplicationContext().getResources()
					.getString(R.string.locker_on));

		} else {
			title_right_switchOff_IV.setVisibility(View.VISIBLE);
			title_right_switchOn_IV.setVisibility(View.GONE);
			text_switch_state.setText(App.getInstance()
					.getApplicationContext().getResources()
					.getString(R.string.locker_off));
		}

		title_right_switchOn_IV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The setting is written before the views change, so the stored value and the
				// shown image agree after each click.
				SettingsUtil.setSettingLockerService(false);
				title_right_switchOn_IV.setVisibility(View.GONE);
				title_right_switchOff_IV.setVisibility(View.VISIBLE);
				text_switch_state.setText(App.getInstance()
						.getApplicationContext().getResources()
						.getString(R.string.locker_off));
			}
		});

		title_right_switchOff_IV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SettingsUtil.setSettingLockerService(true);
				title_right_switchOff_IV.setVisibility(View.GONE);
				title_right_switchOn_IV.setVisibility(View.VISIBLE);
				text_switch_state.setText(App.getInstance()
						.getApplicationContext().getResources()
						.getString(R.string.locker_on));

			}
		});

	}

}
