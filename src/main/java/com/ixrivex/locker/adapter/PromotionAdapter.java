/*
 * Builds ViewPager pages from a list of PromotionEntity objects, inflating one promotion_item view
 * per position. instantiateItem fills the title, time and slogan text from the entity and skips
 * null fields. It then adds the view to the container and returns it as the page key, which
 * isViewFromObject and destroyItem rely on. Tapping a page stores the promotion through
 * SettingsUtil and PromotionUtil, then starts SlideMenuActivity through IntentUtil with the
 * promotion as an extra.
 */
package com.ixrivex.locker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.domain.PromotionEntity;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.SlideMenuActivity;
import com.ixrivex.locker.util.IntentUtil;
import com.ixrivex.locker.util.LogUtil;
import com.ixrivex.locker.util.PromotionUtil;
import com.ixrivex.locker.util.SettingsUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class PromotionAdapter extends PagerAdapter{
	// getCount reads its size from this list, so setList must not be given null.
	private List<PromotionEntity> list = new ArrayList<PromotionEntity>();
	// Overwritten on each instantiateItem call, so only the newest page's holder stays here.
	ViewHolder viewHolder = null;
	private LayoutInflater layoutInflater;
	Context context;
	public PromotionAdapter(Context context){
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	public List<PromotionEntity> getList() {
		return list;
	}

	
	public void setList(List<PromotionEntity> list) {
		this.list = list;
	}

	@Override 
	public int getCount() {
		return getList().size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view it adds, so a page's key object is its view and the
		// match is by identity.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each page inflates its own promotion_item view and adds it to the pager.
		viewHolder = new ViewHolder();
		// Inflated without a parent and attached by addView below, so the view returned as the key
		// is the same one destroyItem later removes.
		View page = layoutInflater.inflate(R.layout.promotion_item, null);
		viewHolder.title = (TextView) page.findViewById(R.id.promotion_item_title);
		viewHolder.time = (TextView) page.findViewById(R.id.promotion_item_time);
		viewHolder.content = (TextView) page.findViewById(R.id.promotion_item_content);
		page.setTag(viewHolder);
		container.addView(page);
		
		// Declared final so that the click listener captures this page's entity.
		final PromotionEntity promotion = getList().get(position);
		if (promotion != null) {
			if (promotion.getAct_name() != null) {
				viewHolder.title.setText(promotion.getAct_name());
			}
			if (promotion.getAct_slogan() != null) {
				viewHolder.content.setText(promotion.getAct_slogan());
			}
			if (promotion.getCount_down() != null) {
				viewHolder.time.setText(promotion.getCount_down());
			}
		}
		
		page.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null entity leaves the page with no action on tap.
				if(promotion != null) {	
					Intent it = new Intent(App.getInstance().getApplicationContext(), SlideMenuActivity.class);
					it.putExtra("promotion", promotion);
					// The promotion flag and the stored promotion are both set before the activity
					// is started.
					SettingsUtil.setToPromotion(true);
					LogUtil.e(promotion.toString());
					PromotionUtil.setPromotion(promotion);
					IntentUtil.startLockActivity(App.getInstance().getApplicationContext(),it);
				}
			}
		});
		return page;
	}
	
	class ViewHolder {
		TextView title,time,content;
		
	}
	
}
