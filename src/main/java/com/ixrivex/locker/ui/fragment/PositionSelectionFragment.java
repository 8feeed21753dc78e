/*
 * Lets the user choose between automatic and manual positioning and shows the position that goes
 * with the chosen mode. init reads the saved mode from SettingsUtil, ticks the matching row and
 * shows either the automatic or the manual position row. onClick switches modes, saves the choice
 * and posts mode-change messages to SlideMenuActivity and V4LockerClockLayout. Tapping the manual
 * position opens a selection dialog. The static handler then either starts a PositionAction for
 * the automatic fix or reloads the manual name from the "position" preferences and closes that
 * dialog. The handler is static, so the views and dialog it touches are static fields, shared by
 * every instance and holding the ones set most recently.
 */
package com.ixrivex.locker.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.locker.App;
import com.ixrivex.locker.action.PositionAction;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.EventStatService;
import com.ixrivex.locker.ui.SlideMenuActivity;
import com.ixrivex.locker.ui.v4.V4LockerClockLayout;
import com.ixrivex.locker.util.SettingsUtil;

/**
 * 1.系统控制链接
 * 2.手动控制链接
 * 3.系统默认链接
 * 
 */
public class PositionSelectionFragment extends Fragment implements
		OnClickListener {
	private LinearLayout aut_select_loction;// 系统控制链接
	private LinearLayout hand_select_loction;// 手动控制链接
	private LinearLayout hand_current_position;// 控制按钮
	/**
	 * Static so the static handler can set the manual city name; it holds the TextView of the most
	 * recently inflated instance.
	 */
	private static TextView textView_hand_current_position;// 设置当前系统默认城市名称
	/**
	 * Replaced by a new Dialog each time showSelectPositionDialog runs, and dismissed by the
	 * handler's HANDLER_HAND_POSITION case, which needs it to be non-null.
	 */
	public static Dialog dialog;
	/**
	 * Static so the handler can pass the most recently inflated layout to PositionAction; every
	 * onCreateView overwrites it.
	 */
	private static View view;
	private ImageView imageView_aut;// 查看是否选中
	private ImageView imageView_hand;// 查看是否选中
	/**
	 * Static for the same reason as textView_hand_current_position, but nothing in this class
	 * writes to it directly.
	 */
	private static TextView textView_aut_current_position;// 设置当前系统默认城市名称
	private LinearLayout aut_current_position;

	/* 根据类别定义相应标签 */
	public static String GETLOCATION = "getlocation";
	public static String UPLOADINFO = "uploadinfo";

	/* Handler变量定义 */
	public static final int HANDLER_HAND_POSITION = 1;
	public static final int HANDLER_AUT_POSITION = 2;

	/**
	 * Both this fragment (100) and V4AddressFragment (200) open the same positionselect_dialog
	 * layout, and this static value is the only thing that differs between the two.
	 */
	public static int POSITION_NUM = 100;// 请求标签

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = inflater.inflate(R.layout.positionselection, container, false);
		init(view);
		return view;
	}

	/**
	 * 初始化布局以及事件响应操作
	 * 
	 * @param view
	 */
	public void init(View view) {
		aut_select_loction = (LinearLayout) view
				.findViewById(R.id.aut_select_loction);
		hand_select_loction = (LinearLayout) view
				.findViewById(R.id.hand_select_loction);

		hand_current_position = (LinearLayout) view
				.findViewById(R.id.hand_current_position);
		aut_current_position = (LinearLayout) view
				.findViewById(R.id.aut_current_position);
		aut_select_loction.setOnClickListener(this);
		hand_select_loction.setOnClickListener(this);

		hand_current_position.setOnClickListener(this);

		imageView_aut = (ImageView) view.findViewById(R.id.imageView_aut);
		imageView_hand = (ImageView) view.findViewById(R.id.imageView_hand);

		textView_hand_current_position = (TextView) view
				.findViewById(R.id.textView_hand_current_position);

		textView_aut_current_position = (TextView) view
				.findViewById(R.id.textView_aut_current_position);
		// 判断当前控制模式
		if (SettingsUtil.getSelectPosition()) {
			// Automatic mode: the automatic row gets input_normal, the manual row input_none, and
			// only the automatic position row stays visible.
			imageView_aut.setImageResource(R.drawable.input_normal);
			imageView_hand.setImageResource(R.drawable.input_none);

			// This only posts a message, so the PositionAction starts after init returns, when the
			// handler processes HANDLER_AUT_POSITION.
			handler.sendEmptyMessage(PositionSelectionFragment.HANDLER_AUT_POSITION);
			aut_current_position.setVisibility(View.VISIBLE);
			hand_current_position.setVisibility(View.GONE);
		} else {
			// Manual mode shows the saved manual name instead and requests no location.
			imageView_aut.setImageResource(R.drawable.input_none);
			imageView_hand.setImageResource(R.drawable.input_normal);

			// 读取手动设置的地区参数
			SharedPreferences preferences = App.getInstance()
					.getApplicationContext()
					.getSharedPreferences("position", Context.MODE_PRIVATE);
			// The default is "", so a missing key and an empty value both end up with the fixed
			// fallback city name.
			String position_name = preferences.getString("position", "");
			if (position_name == null || position_name.isEmpty()) {
				textView_hand_current_position.setText("北京市");
			} else {
				textView_hand_current_position.setText(position_name);
			}

			aut_current_position.setVisibility(View.GONE);
			hand_current_position.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aut_select_loction:// 系统仅控链接
			// Only the switch to automatic mode records a statistics event; the manual branch
			// records none.
			EventStatService.pushEvent("V4_POSITION_AUT", null);
			if (imageView_aut != null)
				imageView_aut.setImageResource(R.drawable.input_normal);
			if (imageView_hand != null)
				imageView_hand.setImageResource(R.drawable.input_none);
			// 开启自动控制链接
			SettingsUtil.setSelectPosition(true);
			// Each time automatic mode is chosen, a new location lookup is posted, even if the
			// mode was already automatic.
			handler.sendEmptyMessage(PositionSelectionFragment.HANDLER_AUT_POSITION);// 获取当前系统默认位置落实状态

			// 通知其他界面位置模式已改变
			SlideMenuActivity.handler.sendEmptyMessage(SlideMenuActivity.HANDLER_AUT_POSITION);
			V4LockerClockLayout.handler.sendEmptyMessage(V4LockerClockLayout.HANDLER_AUT_POSITION);
			hand_current_position.setVisibility(View.GONE);
			aut_current_position.setVisibility(View.VISIBLE);
			break;
		case R.id.hand_select_loction:// 手动调控链接
			if (imageView_aut != null)
				imageView_aut.setImageResource(R.drawable.input_none);
			if (imageView_hand != null)
				imageView_hand.setImageResource(R.drawable.input_normal);
			// 关闭自动控制链接
			SettingsUtil.setSelectPosition(false);
			// 通知其他界面位置模式已改变
			SlideMenuActivity.handler.sendEmptyMessage(SlideMenuActivity.HANDLER_HAND_POSITION);
			V4LockerClockLayout.handler.sendEmptyMessage(V4LockerClockLayout.HANDLER_HAND_POSITION);

			// The manual branch neither requests a location nor reloads the manual name; the row
			// shows whatever text it already had.
			aut_current_position.setVisibility(View.GONE);
			hand_current_position.setVisibility(View.VISIBLE);
			break;
		case R.id.hand_current_position:// 地址调控链接
			// Set to 100 before opening the dialog, because V4AddressFragment writes 200 to the
			// same static field.
			POSITION_NUM = 100;
			showSelectPositionDialog();

			break;
		default:
			break;
		}
	}

	/**
	 * 显示手动选择位置的对话框
	 */
	private void showSelectPositionDialog() {
		// A new dialog is built on every tap and stored in the static field, so the handler
		// dismisses only the newest one.
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.positionselect_dialog);
		Window dialogWindow = dialog.getWindow();
		// The dialog spans the full width and is only as tall as its content, with no title bar.
		dialogWindow.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		dialogWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.pipe_background));
		if (dialog != null) {
			dialog.show();
		}

	}

	/**
	 * 手动设置位置，以及启动自动定位
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// This reloads the manual name from the "position" preferences, using the same
			// fallback as init, and then closes the selection dialog.
			case HANDLER_HAND_POSITION:// 手动设置时，使用该Handler更新手动设置状态
				if (textView_hand_current_position != null) {
					// 读取手动设置的地区参数
					SharedPreferences preferences = App.getInstance()
							.getApplicationContext().getSharedPreferences(
									"position", Context.MODE_PRIVATE);
					String position_name = preferences.getString("position", "");
					if (position_name == null || position_name.isEmpty()) {
						textView_hand_current_position.setText("北京市");
					} else {
						textView_hand_current_position.setText(position_name);
					}
				}
				// Runs even when the TextView is null, so showSelectPositionDialog must have been
				// called first.
				dialog.dismiss();
				break;

			case HANDLER_AUT_POSITION:// 初始化页面同时使用该Handler定位系统默认设置的位置
				// Uses the application context and the static view of the last inflated instance,
				// so the lookup does not depend on this handler's caller.
				new PositionAction(App.getInstance().getApplicationContext(),
						view, GETLOCATION, "", "selectPosition").start();
				break;

			default:
				break;
			}
		};
	};

}
