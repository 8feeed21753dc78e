package com.ixrivex.locker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixrivex.locker.action.HomeAccountAction;

public class HomeAccountEntry extends RelativeLayout {
    
    private RelativeLayout relativeLayout_home_account;
    
    public HomeAccountEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts a HomeAccountAction with this view as its target each time the entry is
        // constructed.
        new HomeAccountAction(context, this).start();
        relativeLayout_home_account = this;
        relativeLayout_home_account.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    
}
