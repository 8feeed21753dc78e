package com.ixrivex.locker.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.EventStatService;
import com.ixrivex.locker.util.DeviceUtil;

public class WithdrawalsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.withdrawals, null);
		if (DeviceUtil.isNetOk(getActivity())) {
			view.findViewById(R.id.no_record_layout).setVisibility(View.GONE);
			view.findViewById(R.id.frameLayout).setVisibility(View.GONE);
			view.findViewById(R.id.withdrawals_webview).setVisibility(View.VISIBLE);
			WebViewScroll webBrowser = (WebViewScroll) view.findViewById(R.id.withdrawals_webview);
			String url = "https://www.vendor.example/inner/withdraw";
			webBrowser.loadUrl(url);
		} else {
			view.findViewById(R.id.withdrawals_webview).setVisibility(View.GONE);
			view.findViewById(R.id.no_record_layout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.frameLayout).setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		EventStatService.onPageStart("WITHDRAWALSFRAG");
	}

	@Override
	public void onPause() {
		super.onPause();
		EventStatService.onPageEnd("WITHDRAWALSFRAG");
	}
}
