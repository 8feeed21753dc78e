/*
 * Shows a payment page in a scrolling web view: the layout is inflated, its placeholder text is
 * hidden, the web view loads a fixed remote page and that address is logged, while resume and
 * pause bracket page timing under one shared name.
 */
package com.ixrivex.locker.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.EventStatService;
import com.ixrivex.locker.ui.WebViewScroll;
import com.ixrivex.locker.util.LogUtil;

//微信支付的Fragment
public class V4XuFeiFragment extends Fragment {



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v4_wxpay, null);
        final WebViewScroll mWebView1= (WebViewScroll) view.findViewById(R.id.V4_wxpay_webview);
        // The placeholder is hidden before loading so only the web view takes the screen.
        view.findViewById(R.id.textView_zhanwei).setVisibility(View.GONE);
        mWebView1.loadUrl("https://www.locker-service.example/wxd/wxd");
        LogUtil.e("https://www.locker-service.example/wxd/wxd");
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause; both use the same name so the stats service can match
        // start and end.
        EventStatService.onPageStart("V4_WXPAY");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventStatService.onPageEnd("V4_WXPAY");
    }
}
