/*
 * Settings panel, hidden at first, holding a toggle for the recommendation card display state and
 * two buttons that choose whether pictures are loaded. Other code shows or hides it through the
 * static handler, and each show re-reads the stored preferences into the toggle and buttons.
 * Clicks write the choice to VReaderRecommendSharedPreferencesUtil, queue the panel's own hide
 * message and notify VReaderMainLayout. Picture or text choices also make VReaderRecommendLayout
 * rebuild its cards so they read the new preference.
 */
package com.ixrivex.locker.ui.vreader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.EventStatService;
import com.ixrivex.locker.ui.VReaderSettingActivity;
import com.ixrivex.locker.util.VReaderRecommendSharedPreferencesUtil;

/**
 * 主界面设置视图
 * 
 */
public class VReaderSettingLayout extends FrameLayout implements
		View.OnClickListener {

	/**
	 * Last constructed panel; the handler does nothing while it is null.
	 */
	private static VReaderSettingLayout instance;
	private Button setting_image;
	private Button setting_text;
	private ToggleButton toggleButton;
	private Animation animation_visible;
	private Animation animation_gone;
	public static final int HANDLER_SETTING_VISIBLE = 0;
	public static final int HANDLER_SETTING_GONE = 1;

	/**
	 * 控制设置视图的显示与隐藏
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (instance == null) {
				return;
			}
			switch (msg.what) {
			case HANDLER_SETTING_VISIBLE:
				// Showing the panel re-syncs the controls from the stored preferences, so changes
				// made elsewhere appear each time it opens.
				instance.setVReaderSettingLayoutVisible();
				instance.settingLoadImageState();
				break;
			case HANDLER_SETTING_GONE:
				instance.setVReaderSettingLayoutGone();
				break;

			}
		}
	};

	public VReaderSettingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.vreader_setting_layout,
				this);
		instance = this;
		// Starts hidden so that the first HANDLER_SETTING_VISIBLE runs the show animation.
		setVisibility(View.GONE);
		setting_image = (Button) findViewById(R.id.vreader_setting_lock_picture_choice);
		setting_text = (Button) findViewById(R.id.vreader_setting_lock_text_choice);
		setting_image.setOnClickListener(this);
		setting_text.setOnClickListener(this);
		toggleButton = (ToggleButton) findViewById(R.id.vreader_main_togglebutton);
		toggleButton.setOnClickListener(this);

	}

	private void settingLoadImageState() {
		// With the card state on, both choice buttons are shown selected and pressed and made
		// unclickable. Otherwise they are clickable and exactly one is selected, picked by the
		// load-image preference.
		if (VReaderRecommendSharedPreferencesUtil.getRecommendCardDisplayState()) {// 卡片
			toggleButton.setChecked(true);
			settingRecommendOff();
		} else {// 列表
			toggleButton.setChecked(false);
			settingRecommendOn();
		}
	}

	private void settingRecommendOff() {
		setting_text.setSelected(true);
		setting_image.setSelected(true);
		setting_text.setPressed(true);
		setting_image.setPressed(true);
		setting_text.setClickable(false);
		setting_image.setClickable(false);
	}

	private void settingRecommendOn() {
		setting_text.setPressed(false);
		setting_image.setPressed(false);
		setting_text.setClickable(true);
		setting_image.setClickable(true);
		if (VReaderRecommendSharedPreferencesUtil.getLoadImageview()) {
			setting_text.setSelected(true);
			setting_image.setSelected(false);
		} else {// 无图
			setting_text.setSelected(false);
			setting_image.setSelected(true);
		}
	}

	private void setVReaderSettingLayoutVisible() {
		if (getVisibility() == View.GONE) {
			// The animation is loaded once and reused; showing a panel that is already visible
			// does nothing.
			if (animation_visible == null) {
				animation_visible = AnimationUtils.loadAnimation(getContext(),
						R.anim.vreaderrecommenditem_anim_visibility);
			}
			startAnimation(animation_visible);
			setVisibility(View.VISIBLE);
		}
	}

	private void setVReaderSettingLayoutGone() {
		if (getVisibility() == View.VISIBLE) {
			// Hiding is immediate, with no animation.
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vreader_setting_lock_picture_choice:
			// This isChecked test matches the unclickable state set by settingRecommendOff, so
			// both choices are ignored while the card state is on.
			if (!toggleButton.isChecked()) {
				choiceImage();
				VReaderSettingActivity.handler.sendEmptyMessage(1);
			}
			break;
		case R.id.vreader_setting_lock_text_choice:
			if (!toggleButton.isChecked()) {
				choiceText();
				VReaderSettingActivity.handler.sendEmptyMessage(1);
			}
			break;
		case R.id.vreader_main_togglebutton:
			// ToggleButton flips its checked state before calling the click listener, so isChecked
			// here is the new state being stored.
			if (toggleButton.isChecked()) {
				VReaderRecommendSharedPreferencesUtil.setRecommendCardDisplayState(true);
				EventStatService.pushEvent("setting_recommend_n", null);
			} else {
				VReaderRecommendSharedPreferencesUtil.setRecommendCardDisplayState(false);
				EventStatService.pushEvent("setting_recommend_n", null);
			}
			handler.sendEmptyMessage(HANDLER_SETTING_GONE);
			VReaderMainLayout.handler.sendEmptyMessage(VReaderMainLayout.HANDLER_TOGGLEBUTTON_VISIBLE);
			break;
		}
	}

	private void choiceImage() {
		EventStatService.pushEvent("setting_load_image_n", null);
		VReaderRecommendSharedPreferencesUtil.setLoadImageview(true);
		Log.e("devlog", "setting_load_image_lock_y");
		// The hide is queued, not immediate. The preference set above is already stored when
		// VReaderRecommendLayout's reload rebuilds the cards, whose constructor reads it for title
		// lines and icon visibility.
		handler.sendEmptyMessage(HANDLER_SETTING_GONE);
		VReaderMainLayout.handler.sendEmptyMessage(VReaderMainLayout.HANDLER_TOGGLEBUTTON_VISIBLE);
		VReaderRecommendLayout.handler.sendEmptyMessage(VReaderRecommendLayout.HANDLER_RECOMMEND_MODE_CHANGE);
	}

	private void choiceText() {
		EventStatService.pushEvent("setting_load_image_n", null);
		VReaderRecommendSharedPreferencesUtil.setLoadImageview(false);
		Log.e("devlog", "setting_load_image_lock_n");
		handler.sendEmptyMessage(HANDLER_SETTING_GONE);
		VReaderMainLayout.handler.sendEmptyMessage(VReaderMainLayout.HANDLER_TOGGLEBUTTON_VISIBLE);
		VReaderRecommendLayout.handler.sendEmptyMessage(VReaderRecommendLayout.HANDLER_RECOMMEND_MODE_CHANGE);
	}

}
