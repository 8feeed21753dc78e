/*
 * A FrameLayout whose constructor inflates v4_locker_content_layout into itself, so that layout's
 * views become its children when it is created.
 */
package com.ixrivex.locker.ui.v4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ixrivex.locker.reader.R;

public class LockerContentLayout extends FrameLayout{
    public LockerContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.v4_locker_content_layout, this);
    }
}
