package com.ixrivex.locker.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.EventStatService;
import com.ixrivex.locker.ui.WebViewScroll;

//应用推荐的fragment
public class V4AppRecommendFragment extends Fragment {

    private WebViewScroll v4app_recommend_webview;

    int pagesize = 20;
    int pagenum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v4_apprecommend, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts on each resume. The name must match the one passed to onPageEnd below.
        EventStatService.onPageStart("V4_APPRECOMMENDFRAGMENT");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page timing started in onResume, using the same page name.
        EventStatService.onPageEnd("V4_APPRECOMMENDFRAGMENT");
    }
}
