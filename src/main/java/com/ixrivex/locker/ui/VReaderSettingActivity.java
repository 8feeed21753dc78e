package com.ixrivex.locker.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixrivex.locker.action.VReaderVersionUpdateStartAction;
import com.ixrivex.locker.api.sapi.VReaderVersionApi;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.vreader.VReaderRecommendLayout;
import com.ixrivex.locker.util.VReaderRecommendSharedPreferencesUtil;

/**
 * Reader settings screen: shows and sets the picture or text-only card mode and checks for an
 * update when it starts.
 */
public class VReaderSettingActivity extends Activity implements View.OnClickListener {

	private static VReaderSettingActivity instance;

	/**
	 * Message 1: the card mode changed in the lock screen's panel, show it again.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (instance != null && msg.what == 1) {
				instance.showLoadImageState();
			}
		}
	};

	private View textChoice;
	private View pictureChoice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.vreader_setting);
		textChoice = findViewById(R.id.vreader_setting_text_choice);
		pictureChoice = findViewById(R.id.vreader_setting_picture_choice);
		textChoice.setOnClickListener(this);
		pictureChoice.setOnClickListener(this);
		showLoadImageState();
		new VReaderVersionUpdateStartAction(VReaderVersionApi.UPDATE_TYPE_RELEASE, this).start();
	}

	public static VReaderSettingActivity getInstance() {
		return instance;
	}

	public void exit() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Saved before the mode change, as the lock page's panel does: the rebuilt cards read it.
		VReaderRecommendSharedPreferencesUtil.setLoadImageview(v == pictureChoice);
		showLoadImageState();
		VReaderRecommendLayout.handler.sendEmptyMessage(VReaderRecommendLayout.HANDLER_RECOMMEND_MODE_CHANGE);
	}

	private void showLoadImageState() {
		boolean loadImage = VReaderRecommendSharedPreferencesUtil.getLoadImageview();
		pictureChoice.setSelected(loadImage);
		textChoice.setSelected(!loadImage);
	}
}
