/*
 * Inflates a bottom bar with a screen label, a read label and a settings icon. A static handler
 * shows or hides the read label of the most recently constructed bar when it receives message 3 or
 * 2 from elsewhere. Tapping the icon records statistics events and posts messages that show the
 * settings layout and hide the main layout's toggle button.
 */
package com.ixrivex.locker.ui.vreader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.EventStatService;

/**
 * 类描述:底部布局，点击设置图标进入设置页
 * 
 */
public class VReaderButtomLayout extends FrameLayout implements View.OnClickListener {

	/**
	 * Message codes for the static handler: 3 makes down_read visible and 2 hides it.
	 */
	public static final int HANDLER_VREADERRECOMMENDLAYOUT_VISIBLE = 3;
	public static final int HANDLER_VREADERRECOMMENDLAYOUT_GONE = 2;

	private TextView up_screen, down_read;
	private ImageView setting_image;
	private static VReaderButtomLayout instance;

	/**
	 * Reaches a bar only through instance and does nothing if no bar has been built yet.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (instance != null) {
				switch (msg.what) {
				case HANDLER_VREADERRECOMMENDLAYOUT_GONE:
					instance.down_read.setVisibility(View.GONE);
					break;
				case HANDLER_VREADERRECOMMENDLAYOUT_VISIBLE:
					instance.down_read.setVisibility(View.VISIBLE);
					break;

				}
			}

		};
	};

	/**
	 * Instantiates a new v reader buttom layout.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public VReaderButtomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 从XML中布置布局方式
		LayoutInflater.from(context).inflate(R.layout.vreader_buttomlayout,
				this);

		// Overwritten by every new bar, so handler messages act on the most recently constructed
		// one.
		instance = this;

		up_screen = (TextView) this
				.findViewById(R.id.vreader_buttomlayout_screen);
		down_read = (TextView) this.findViewById(R.id.vreader_buttomlayout_read);

		// Only the settings icon gets a click listener, so onClick is reached only with that id.
		findViewById(R.id.vreader_buttomlayout_setting_image)
				.setOnClickListener(this);

	}

	/**
	 * 点击设置图标时进入设置.
	 * 
	 * @param v
	 *            the v
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vreader_buttomlayout_setting_image:

			toSetting();

			break;

		}
	}

	/**
	 * To setting.
	 */
	public void toSetting() {

		// The click is recorded and the settings page view is started for statistics before the
		// other layouts are asked to switch.
		EventStatService.pushEvent("click_setting_btn", null);
		EventStatService.onPageStart("lock_setting_page");
		VReaderSettingLayout.handler
				.sendEmptyMessage(VReaderSettingLayout.HANDLER_SETTING_VISIBLE);
		VReaderMainLayout.handler
				.sendEmptyMessage(VReaderMainLayout.HANDLER_TOGGLEBUTTON_GONE);
	}

}
