/*
 * Changes the password using two fields, the current password ("before") and the new password
 * ("password"). Text watchers keep the active "go" button visible only while both fields hold at
 * least six characters; otherwise the inert go_default button is shown instead. The eye icons
 * toggle each field between masked and plain text. On submit, the trimmed inputs are checked and a
 * SettingsUpdatepaswordAction is started with the layout view. mCodeHandler reacts to
 * RegisterCodeTimer messages by updating verify_code_Btn.
 */
package com.ixrivex.locker.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivex.locker.action.SettingsUpdatepaswordAction;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.util.RegisterCodeTimer;

/**
 * 设置界面修改密码
 * 
 * 
 */
@SuppressLint("HandlerLeak")
public class UpdatePasswordFragment extends Fragment implements OnClickListener {
	private View view;// 修改密码界面
	private EditText before, password;
	private Intent mIntent;
	private Button go, go_default;
	private String phoneNum = "", passwordNum = "", password_confrimNum = "",
			verify_codeNum = "";
	private static int SENDSTATUE = 0;
	private ImageView password_default_IV, newpassword_default_IV;
	private ImageView password_on_IV, newpassword_on_IV;
	/**
	 * Raw character counts of the two fields, updated by the watchers. They are not trimmed,
	 * unlike the values that are checked on submit.
	 */
	private int pass_length = 0, newpass_length = 0;
	private TextView error;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_update_password, container,
				false);
		init();
		return view;
	}

	public void init() {
		before = (EditText) view
				.findViewById(R.id.fragment_update_password_before);
		password = (EditText) view
				.findViewById(R.id.fragment_update_password_password);
		go = (Button) view.findViewById(R.id.fragment_update_password_go);
		go_default = (Button) view
				.findViewById(R.id.fragment_update_password_go_default);
		go.setOnClickListener(this);
		error = (TextView) view.findViewById(R.id.fragment_update_error);

		password_default_IV = (ImageView) view
				.findViewById(R.id.password_display_default);
		password_on_IV = (ImageView) view.findViewById(R.id.password_display_on);
		newpassword_default_IV = (ImageView) view
				.findViewById(R.id.newpassword_display_default);
		newpassword_on_IV = (ImageView) view
				.findViewById(R.id.newpassword_display_on);
		password_default_IV.setOnClickListener(this);
		password_on_IV.setOnClickListener(this);
		newpassword_default_IV.setOnClickListener(this);
		newpassword_on_IV.setOnClickListener(this);

		// 监听控件改变值
		before.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Each watcher stores its own field's length and then checks both, so typing in
				// either field can enable or disable the go button.
				pass_length = arg0.length();
				if (pass_length >= 6 && newpass_length >= 6) {
					go.setVisibility(View.VISIBLE);
					go_default.setVisibility(View.GONE);
				} else {
					go.setVisibility(View.GONE);
					go_default.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				newpass_length = arg0.length();
				if (pass_length >= 6 && newpass_length >= 6) {
					go.setVisibility(View.VISIBLE);
					go_default.setVisibility(View.GONE);
				} else {
					go.setVisibility(View.GONE);
					go_default.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each field has a pair of icons, and exactly one of each pair is visible; tapping the
		// visible icon switches the masking and swaps the pair.
		case R.id.password_display_on:// 密码不可见
			before.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			password_default_IV.setVisibility(View.VISIBLE);
			password_on_IV.setVisibility(View.GONE);
			break;
		// HideReturnsTransformationMethod shows the text in plain form, which undoes the password
		// masking.
		case R.id.password_display_default:// 密码可见
			before.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			password_default_IV.setVisibility(View.GONE);
			password_on_IV.setVisibility(View.VISIBLE);
			break;
		case R.id.newpassword_display_on:// 密码不可见
			password.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			newpassword_default_IV.setVisibility(View.VISIBLE);
			newpassword_on_IV.setVisibility(View.GONE);
			break;
		case R.id.newpassword_display_default:// 密码可见
			password.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			newpassword_default_IV.setVisibility(View.GONE);
			newpassword_on_IV.setVisibility(View.VISIBLE);
			break;
		case R.id.fragment_update_password_go:// 确定修改密码
			// Trimming here differs from the watchers' raw counts. For example, "  ab12  " has 8
			// characters, so go is enabled, but it trims to 4 characters and fails the 6-to-20
			// rule.
			String beString = before.getText().toString().trim();
			String passString = password.getText().toString().trim();

			// The checks run in order and only the first failure is shown. Empty fields are caught
			// first, then a new length outside 6..20, then an unchanged password; only the new
			// password's length is checked.
			if ("".equals(beString) || "".equals(passString)) {
				error.setText(String.valueOf(getActivity().getResources()
						.getText(R.string.input_error)));
			} else if ((passString.length() < 6) || (passString.length() > 20)) {
				error.setText(String.valueOf(getActivity().getResources()
						.getText(R.string.Code_rule)));
			} else if (passString.equals(beString)) {
				error.setText(String
						.valueOf(getActivity()
								.getResources()
								.getText(R.string.The_same_code_changes_before_and_after)));
			} else {
				// 密码修改
				SettingsUpdatepaswordAction item = new SettingsUpdatepaswordAction(
						view, beString, passString, passString);
				// passString is passed in both the third and fourth argument positions, because
				// the screen has a single new-password field.
				item.start();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A service is stopped only when mIntent has been set, and this class never sets it.
		if (mIntent != null) {
			getActivity().stopService(mIntent);
		}
	}

	Handler mCodeHandler = new Handler() {
		public void handleMessage(Message msg) {
			// IN_RUNNING shows the timer text from msg.obj; END_RUNNING also enables the button
			// again so it can be pressed.
			if (msg.what == RegisterCodeTimer.IN_RUNNING) {
				verify_code_Btn.setText(msg.obj.toString());
			} else if (msg.what == RegisterCodeTimer.END_RUNNING) {
				verify_code_Btn.setEnabled(true);
				verify_code_Btn.setText(msg.obj.toString());
			}
		};
	};
	private Button verify_code_Btn;

}
