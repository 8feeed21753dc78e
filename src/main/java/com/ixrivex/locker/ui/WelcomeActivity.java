package com.ixrivex.locker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixrivex.locker.reader.R;

import java.util.ArrayList;

public class WelcomeActivity extends Activity implements ViewPager.OnPageChangeListener,View.OnClickListener{
	private ViewPager viewPager;
	private int[] topImageIds;
	private int[] bottomImageIds;
	private int[] bgColor;
	private ArrayList<View> views;
	private View view_item;
	private ImageView image_ic;
	private Toast toast;
	int pos = 0;
	int currentPageScrollStatus;
	private int maxPos = 0;
	private int count = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		topImageIds = new int[]{};
		bottomImageIds = new int[]{};
		bgColor = new int[]{R.drawable.guide_page2_bg,R.drawable.guide_page1_bg,R.drawable.guide_page3_bg};
		initView();
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		views = new ArrayList<View>();
		for(int i=0;i<topImageIds.length;i++){
			view_item = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.guidepage_item, null);
			ImageView imageView_guide_top = (ImageView) view_item.findViewById(R.id.imageView_guide_top);
			ImageView imageView_guide_bottom = (ImageView) view_item.findViewById(R.id.imageView_guide_bottom);
			LinearLayout linearLayout = (LinearLayout) view_item.findViewById(R.id.linearLayout);
			image_ic = (ImageView) view_item.findViewById(R.id.image_ic);
			image_ic.setOnClickListener(this);
			linearLayout.setBackgroundResource(bgColor[i]);
			imageView_guide_top.setImageResource(topImageIds[i]);
			imageView_guide_bottom.setImageResource(bottomImageIds[i]);
			views.add(view_item);
		}
		
		PagerAdapter pagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			
			@Override
			public int getCount() {
				return views.size();
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(views.get(position));
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}
			
		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		setMaxPos(views.size() - 1);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		currentPageScrollStatus = state;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (pos == 0) {
			image_ic.setVisibility(View.GONE);
			if (positionOffsetPixels == 0) {
				if (currentPageScrollStatus == ViewPager.SCROLL_STATE_DRAGGING) {
					if (toast == null || toast.getView().isShown()) {
						toast = Toast.makeText(WelcomeActivity.this,
								"Already the first page",
								Toast.LENGTH_LONG);
					}
				}
			}
		} else if (pos == maxPos) {
			image_ic.setVisibility(View.VISIBLE);
		}
		if (pos != views.size() - 1) {
			count = 0;
		}
	}
	@Override
	public void onPageSelected(int position) {
		setCurrentPos(position);
	}
	public void setMaxPos(int maxPos) {
		this.maxPos = maxPos;
	}

	private void setCurrentPos(int position) {
		pos = position;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_ic:
			Intent mainIntent = new Intent(WelcomeActivity.this,
					SlideMenuActivity.class);
			startActivity(mainIntent);
			finish();
			break;
		}
	}

}
