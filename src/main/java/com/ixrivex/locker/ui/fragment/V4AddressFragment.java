/*
 * Manages the postal address, receiver and contact. When the network is up, onCreateView starts a
 * V4AddressFragementAction on the layout. The address is picked through the shared position
 * dialog: POSITION_NUM is set to 200, and the static handler, on HANDLER_ADDRESS_POSITION, reads
 * "address_position" from preferences, displays it, uploads it and closes the dialog. Receiver and
 * contact are edited in a bottom dialog built by showDialog. Both save paths send the three static
 * values to V4UpdateAddressAction and store them in V4SharedPreferencesUtil. The static address,
 * receiver and contact strings are shared state, so every instance and the handler see the same
 * values.
 */
package com.ixrivex.locker.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.locker.App;
import com.ixrivex.locker.action.V4AddressFragementAction;
import com.ixrivex.locker.action.V4UpdateAddressAction;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.EventStatService;
import com.ixrivex.locker.util.DeviceUtil;
import com.ixrivex.locker.util.V4SharedPreferencesUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 地址管理界面
 * 
 * 
 */
@SuppressLint("HandlerLeak")
public class V4AddressFragment extends Fragment implements OnClickListener {

	/**
	 * Set by showSelectPositionDialog and dismissed by the static handler.
	 */
	public static Dialog dialog;
	private Dialog dialog_name;
	View view;
	private EditText name_ET;
	private EditText address_ET;
	private static TextView textView_update_address;
	private TextView address_choice, address_detailed_edit,
			textView_contacts_edit;

	/* Handler变量定义 */
	public static final int HANDLER_ADDRESS_POSITION = 10;
	private TextView textView_update_receiver;
	private TextView textView_update_contactd;
	/**
	 * These static values start empty and survive across fragment instances; every save sends all
	 * three together.
	 */
	static String address = "";
	static String receiver = "";
	static String contact = "";

	ImageView update_Account_name;
	ImageView update_Account_name_go;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.v4_address, container, false);
		EventStatService.onPageStart("V4_ADDRESS");
		init(view);
		// The initial action starts only when the network is up; offline, the fields keep their
		// layout text.
		if (DeviceUtil.isNetOk(getActivity())) {
			V4AddressFragementAction item = new V4AddressFragementAction(view);
			item.start();
		}
		return view;
	}

	public void init(View view) {
		textView_update_address = (TextView) view
				.findViewById(R.id.textView_update_address);
		textView_update_receiver = (TextView) view
				.findViewById(R.id.textView_update_receiver);
		textView_update_contactd = (TextView) view
				.findViewById(R.id.textView_update_contactd);
		view.findViewById(R.id.address_choice).setOnClickListener(this);
		view.findViewById(R.id.address_detailed_edit).setOnClickListener(this);
		view.findViewById(R.id.textView_contacts_edit).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_Account_name_go:// 收件人、联系电话
			// name_ET and address_ET stay set after their dialogs close, so both are re-read here.
			// A field that is empty or was never created leaves its stored value unchanged. For
			// example, after editing the receiver earlier, saving a new contact also re-reads the
			// old receiver field.
			if (name_ET != null) {
				String name = name_ET.getText().toString().trim();
				if (!name.isEmpty()) {
					receiver = name;
					textView_update_receiver.setText(receiver);
					// The listener is attached to dialog_name, which is the dialog from the most
					// recent showDialog call, and it toggles the soft keyboard once that dialog is
					// dismissed.
					dialog_name.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					});
				}
			}
			// address_ET holds the contact entry that showDialog(2) creates.
			if (address_ET != null) {
				String phone = address_ET.getText().toString().trim();
				if (!phone.isEmpty()) {
					contact = phone;
					textView_update_contactd.setText(contact);
					dialog_name.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					});
				}
			}
			// 选择地址保存数据
			V4UpdateAddressAction item = new V4UpdateAddressAction(address,
					receiver, contact);
			item.start();
			// The upload starts before the local save, and the local save happens whether or not
			// the upload succeeds.
			V4SharedPreferencesUtil.setAddress(address);
			V4SharedPreferencesUtil.setAddressReceiver(receiver);
			V4SharedPreferencesUtil.setAddressPhone(contact);

			// This needs showDialog to have run first, because dialog_name is only assigned there.
			dialog_name.dismiss();
			break;
		case R.id.address_choice:// 收件地址
			// Writes 200 to the static field in PositionSelectionFragment before opening the same
			// dialog layout that it uses.
			PositionSelectionFragment.POSITION_NUM = 200;
			showSelectPositionDialog();
			break;
		case R.id.address_detailed_edit:
			showDialog(1);
			break;
		case R.id.textView_contacts_edit:
			showDialog(2);
			break;
		// Saves the current three values without reading any dialog fields and without closing a
		// dialog.
		case R.id.fragment_update_address_go:
			// 选择地址保存数据
			V4UpdateAddressAction item1 = new V4UpdateAddressAction(address,
					receiver, contact);
			item1.start();
			V4SharedPreferencesUtil.setAddress(address);
			V4SharedPreferencesUtil.setAddressReceiver(receiver);
			V4SharedPreferencesUtil.setAddressPhone(contact);

			break;
		default:
			break;
		}
	}

	/**
	 * 显示选择位置的对话框
	 */
	private void showSelectPositionDialog() {
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.positionselect_dialog);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		dialogWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.pipe_background));
		if (dialog != null) {
			dialog.show();
		}

	}

	/**
	 * 用于修改收件人或联系电话的对话框的初始化
	 * 
	 * @param num
	 * 
	 */
	private void showDialog(int num) {
		// A new bottom-anchored dialog is created on every call, replacing dialog_name; num
		// selects which EditText field receives the input.
		dialog_name = new Dialog(getActivity());
		dialog_name.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_name.setContentView(R.layout.update_account_name);
		Window dialogWindow = dialog_name.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		dialogWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.pipe_background));
		update_Account_name = (ImageView) dialog_name
				.findViewById(R.id.update_Account_name);
		update_Account_name_go = (ImageView) dialog_name
				.findViewById(R.id.update_Account_name_go);
		// num 1 fills name_ET, num 2 fills address_ET, and any other value assigns neither,
		// although the go button still gets this fragment as its listener.
		if (num == 1) {// 收件人
			name_ET = (EditText) dialog_name
					.findViewById(R.id.update_account_name_ET);
			name_ET.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// The go icon shows only while the field has text; otherwise the inert icon
					// takes its place.
					if (s.length() > 0) {
						update_Account_name_go.setVisibility(View.VISIBLE);
						update_Account_name.setVisibility(View.GONE);
					} else {
						update_Account_name_go.setVisibility(View.GONE);
						update_Account_name.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		} else if (num == 2) {// 联系电话
			// This uses the same view id as the receiver case, because both cases use the
			// update_account_name layout.
			address_ET = (EditText) dialog_name
					.findViewById(R.id.update_account_name_ET);
			address_ET.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (s.length() > 0) {
						update_Account_name_go.setVisibility(View.VISIBLE);
						update_Account_name.setVisibility(View.GONE);
					} else {
						update_Account_name_go.setVisibility(View.GONE);
						update_Account_name.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
		// Clicks on the go icon are handled in onClick under update_Account_name_go.
		update_Account_name_go.setOnClickListener(this);
		if (dialog_name != null) {
			dialog_name.show();
		}
		final InputMethodManager imm = (InputMethodManager) dialogWindow
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The 100 ms delay lets the dialog window be shown before the soft keyboard is toggled.
		// The toggle runs on the Timer's thread, not on the UI thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 100);

	}

	/**
	 * 地址管理初始化界面
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_ADDRESS_POSITION:// 更新地址管理地址
				if (textView_update_address != null) {
					SharedPreferences preferences = App
							.getInstance()
							.getApplicationContext()
							.getSharedPreferences("address_position",
									Context.MODE_PRIVATE);
					// This reads the address chosen in the dialog, with an empty string if none is
					// stored.
					address = preferences
							.getString("address_position", "");
					textView_update_address.setText(address);
				}
				// Uploads the new address together with the current static receiver and contact,
				// but only the address is saved to local preferences here.
				V4UpdateAddressAction item = new V4UpdateAddressAction(address,
						receiver, contact);
				item.start();
				V4SharedPreferencesUtil.setAddress(address);
				// This requires showSelectPositionDialog to have set the static dialog before the
				// message arrives.
				dialog.dismiss();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the onPageStart call in onCreateView, so the page time covers the whole time
		// from view creation until destruction.
		EventStatService.onPageEnd("V4_ADDRESS");
	}
}
