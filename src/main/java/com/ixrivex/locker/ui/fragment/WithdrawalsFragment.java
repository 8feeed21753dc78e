/*
 * Shows the withdrawal page in a web view: the inflated layout's empty-record view, frame layout
 * and placeholder text are hidden, the web view is made visible and loads a fixed remote page, and
 * resume and pause bracket page timing under one shared name.
 */
package com.ixrivex.locker.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.EventStatService;
import com.ixrivex.locker.ui.WebViewScroll;

//关于提现的fragment

public class WithdrawalsFragment extends Fragment {



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.withdrawals, null);
        // Visibility is set explicitly for all four views, so the web view is the only content
        // whatever the layout file's defaults are.
        view.findViewById(R.id.no_record_layout).setVisibility(View.GONE);
        view.findViewById(R.id.frameLayout).setVisibility(View.GONE);
        view.findViewById(R.id.withdrawals_webview).setVisibility(View.VISIBLE);
        view.findViewById(R.id.textView_zhanwei).setVisibility(View.GONE);
        WebViewScroll webBrowser = (WebViewScroll) view.findViewById(R.id.withdrawals_webview);

        String urlString = "https://www.locker-service.example/inner/withdraw";
        webBrowser.loadUrl(urlString);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Uses the same name as onPageEnd in onPause so the two calls pair up.
        EventStatService.onPageStart("WITHDRAWALSFRAG");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventStatService.onPageEnd("WITHDRAWALSFRAG");
    }
}
