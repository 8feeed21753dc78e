/*
 * Shows a promotion page in a WebViewScroll when DeviceUtil reports a working network; otherwise
 * it shows the no-promotion layout. onResume and onPause bracket the page-time statistics for
 * "promotion_list_details". getIntent lazily caches the host activity's intent.
 */
package com.ixrivex.locker.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.EventStatService;
import com.ixrivex.locker.ui.WebViewScroll;
import com.ixrivex.locker.util.DeviceUtil;

/**
 * 活动界面
 * 
 * 
 */
public class PromotionFragment extends Fragment {
	/**
	 * Cache filled by the first call to getIntent.
	 */
	Intent it;
	public static final String TO_DETAIL_KEY = "to_detail_key";
	public static final int TO_DETAIL = 0;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflating with a null root means the layout's root layout parameters are not applied
		// against the container.
		View view = inflater.inflate(R.layout.promotion, null);

		if (DeviceUtil.isNetOk(getActivity())) {
			// Only the online branch hides textView_zhanwei; offline, it keeps whatever visibility
			// the layout gives it.
			view.findViewById(R.id.textView_zhanwei).setVisibility(View.GONE);
			view.findViewById(R.id.no_promotion_layout).setVisibility(View.GONE);
			view.findViewById(R.id.frameLayout).setVisibility(View.GONE);
			view.findViewById(R.id.promotion_webview).setVisibility(
					View.VISIBLE);

			WebViewScroll webBrowser = (WebViewScroll) view
					.findViewById(R.id.promotion_webview);
			String url;
			url = "http://www.locker-vendor.example/inner/promotion";
			webBrowser.loadUrl(url);
		} else {
			view.findViewById(R.id.promotion_webview).setVisibility(View.GONE);
			view.findViewById(R.id.no_promotion_layout).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.frameLayout).setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		EventStatService.onPageStart("promotion_list_details");
	}

	public void onPause() {
		super.onPause();
		EventStatService.onPageEnd("promotion_list_details");
	};

	/**
	 * 为了获取到Activity传递过来的intent
	 * 
	 * @return
	 */
	public Intent getIntent() {
		// The first call needs the fragment to be attached, because getActivity must be non-null;
		// later calls return the cached intent even if the activity gets a new one.
		if (it == null) {
			it = getActivity().getIntent();
		}
		return it;
	}

}
