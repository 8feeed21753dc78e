/*
 * Shows the promotion list from PromotionUtil as ViewPager pages with a title and slogan, and
 * advances through them automatically. The constructor sets the adapter and loads the list in
 * init. While the view is attached, a scheduler thread moves currPage forward every five seconds
 * and posts HANDLERNEXT, so the static handler turns the page on the main thread. An hourly Timer
 * may post HANDLER_REFRESH. The static instance field links the static handler to a layout, so
 * only the most recently constructed layout reacts. Tapping a page stores its promotion and opens
 * SlideMenuActivity with it.
 */
package com.ixrivex.locker.ui.v4;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.domain.PromotionEntity;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.SlideMenuActivity;
import com.ixrivex.locker.util.DeviceUtil;
import com.ixrivex.locker.util.IntentUtil;
import com.ixrivex.locker.util.LogUtil;
import com.ixrivex.locker.util.PromotionUtil;
import com.ixrivex.locker.util.SettingsUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 类描述:在线广告
 * 
 */
public class V4PromotionLayout extends FrameLayout implements View.OnClickListener {
	/**
	 * Message codes read by the static handler: HANDLERNEXT shows the page held in currPage, and
	 * HANDLER_REFRESH calls refresh on the current instance.
	 */
	public static final int HANDLERNEXT = 0;
	public static final int HANDLER_REFRESH = 1;

	/**
	 * Static handler built on the thread that loads the class. It reaches a layout only through
	 * the static instance, so messages act on the most recently constructed layout, or do nothing
	 * if none exists.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLERNEXT:
				if (instance != null && instance.viewPager != null) {
					instance.nextViewPagerItem();
				}
				break;
			
			case HANDLER_REFRESH:
				if (instance != null) {
					instance.refresh();
				}
				break;
			}
		}
	};

	ArrayList<View> textSource = new ArrayList<View>();
	/**
	 * Each constructor call overwrites this field, so when two layouts exist only the last one
	 * built receives handler messages.
	 */
	public static V4PromotionLayout instance;
	/**
	 * Index of the page to show next. The scheduler thread writes it, page selection also writes
	 * it on the main thread, and nextViewPagerItem reads it.
	 */
	private int currPage = 0;
	private int oldPage = 0;
	private View rootView;
	ViewPager viewPager;
	MyPagerAdapter adapter;
	/**
	 * Static, so its value is shared by every layout and outlives any single instance.
	 */
	private static boolean visibleLock = true;
	Timer promotionTimer = null;
	private ScheduledExecutorService scheduled;
	Context context;
	/**
	 * Source for getCount and instantiateItem. It may be null after init, and then the count is 0
	 * and no page is requested.
	 */
	ArrayList<PromotionEntity> arrayList = new ArrayList<PromotionEntity>();

	public V4PromotionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.v4promotion_layout, this);

		this.context = this.getContext();
		viewPager = (ViewPager) findViewById(R.id.v4_promotionlayout_listview);

		rootView = findViewById(R.id.v4_promotionlayout);
		// Set before init, so handler messages can reach this layout as soon as construction
		// finishes.
		instance = this;

		adapter = new MyPagerAdapter();
		viewPager.setAdapter(adapter);
		MyPageChangeListener listener = new MyPageChangeListener();
		viewPager.setOnPageChangeListener(listener);
		// Runs last, so the adapter already exists and the notifyDataSetChanged call in init
		// reaches the pager.
		init();
	}

	/**
	 * The page and refresh threads run while the layout is attached; each attach starts new ones,
	 * since a shut-down executor or a cancelled Timer can't be used again.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 设置滚动时间
		scheduled = Executors
				.newSingleThreadScheduledExecutor();
		ViewPagerTask pagerTask = new ViewPagerTask();
		// The first advance comes five seconds after attach, and one follows every five seconds
		// after that.
		scheduled.scheduleAtFixedRate(pagerTask, 5, 5, TimeUnit.SECONDS);

		promotionTimer = new Timer();
		promotionTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs one hour after attach and then hourly. It posts a refresh when
				// DeviceUtil.getTime() is at most 3600; otherwise it posts only if PromotionUtil
				// reports an update.
				if (DeviceUtil.getTime() <= 3600L) {
					if (handler != null)
						handler.sendEmptyMessage(V4PromotionLayout.HANDLER_REFRESH);
				} else if (PromotionUtil.getPromotionUpdate()) {
					if (handler != null)
						handler.sendEmptyMessage(V4PromotionLayout.HANDLER_REFRESH);
				}
			}
		}, 3600000L, 3600000L);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Expects onAttachedToWindow to have run first, because both fields are created only
		// there. shutdownNow also interrupts a page task that is running.
		scheduled.shutdownNow();
		promotionTimer.cancel();
		super.onDetachedFromWindow();
	}

	public ArrayList<PromotionEntity> getArrayList() {
		return arrayList;
	}

	/**
	 * Detaches each cached page view from its parent but leaves it in the adapter's map, and does
	 * not call notifyDataSetChanged itself.
	 */
	public void setArrayList(ArrayList<PromotionEntity> arrayList) {
		if (adapter != null)
			adapter.clearChilds();

		this.arrayList = arrayList;
	}

	public void init() {
		arrayList = PromotionUtil.getPromotionList();
		// The adapter is notified only when the loaded list has at least one entry.
		if (arrayList != null && !arrayList.isEmpty() && adapter != null)
			adapter.notifyDataSetChanged();
	}

	public void refresh() {
	}

	public void onClick(View arg0) {
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Keeping currPage in step with a page the user swiped to makes the next automatic
			// advance continue from that page.
			oldPage = position;
			currPage = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	private class MyPagerAdapter extends PagerAdapter {
		/**
		 * Caches the inflated view for each position. Entries are never removed, so each position
		 * is inflated and bound only once.
		 */
		private Map<Integer, View> map = new HashMap<Integer, View>();

		@Override
		public synchronized int getCount() {
			if (arrayList != null) {
				return arrayList.size();
			} else {
				return 0;
			}

		}

		public synchronized void clearChilds() {
			Collection<View> collection = map.values();
			if (collection != null) {
				for (View v : collection) {
					// A view is removed only if it is itself a ViewGroup and currently has a
					// parent.
					if (v.getParent() != null && v instanceof ViewGroup) {
						ViewGroup vg = (ViewGroup) v.getParent();
						vg.removeView(v);
					}
				}
			}

		}

		@Override
		public int getItemPosition(Object object) {
			// Every notifyDataSetChanged makes the pager drop and request all pages again.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Pages are left in the container and in map, so the next instantiateItem for a position
		 * returns the same view without adding it again.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object != null) {
				if (object instanceof View) {
				}
			}
		}

		/**
		 * A cached view is returned as it is. A position inside the list gets a new view that is
		 * bound, cached and added. A position at or past the list size returns null.
		 */
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			LogUtil.e("position:" + position + " arrayList size:"
					+ arrayList.size());
			if (map.containsKey(position)) {
				view = map.get(position);
			} else if (position < arrayList.size()) {
				view = LayoutInflater.from(V4PromotionLayout.this.getContext())
						.inflate(R.layout.promotion_item, null);
				map.put(position, view);

				TextView title = (TextView) view
						.findViewById(R.id.promotion_item_title);
				TextView content = (TextView) view
						.findViewById(R.id.promotion_item_content);

				final PromotionEntity promotion = arrayList.get(position);
				title.setText(arrayList.get(position).getAct_name());
				content.setText(arrayList.get(position).getAct_slogan());

				// A click marks the promotion setting, saves the entity through PromotionUtil, and
				// starts SlideMenuActivity through IntentUtil with the application context and the
				// entity as the "promotion" extra.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (promotion != null) {
							Intent it = new Intent(App.getInstance()
									.getApplicationContext(),
									SlideMenuActivity.class);
							it.putExtra("promotion", promotion);

							SettingsUtil.setToPromotion(true);

							LogUtil.e(promotion.toString());
							PromotionUtil.setPromotion(promotion);

							IntentUtil.startLockActivity(App.getInstance()
									.getApplicationContext(), it);
						}

					}
				});

				container.addView(view, 0);
			}

			return view;
		}
	}

	// --------------------------------------------------------

	protected void nextViewPagerItem() {
		// Runs on the handler's thread and reads currPage through instance, which is this layout
		// only when it was the last one constructed.
		viewPager.setCurrentItem(instance.currPage);
		viewPager.invalidate();
	}

	/**
	 * 定时切换到下一页，通过 handler 在主线程中翻页
	 */
	private class ViewPagerTask implements Runnable {
		public void run() {
			// Returning early on an empty list also prevents a modulo by zero in the next line.
			if (arrayList == null || arrayList.isEmpty())
				return;
			// Wraps around the list: with 3 entries, currPage 2 becomes (2+1)%3 = 0.
			currPage = (currPage + 1) % arrayList.size();
			LogUtil.e("currPage:" + currPage + " arrayList size:"
					+ arrayList.size());
			// The page change is posted to the handler instead of made here, because this code
			// runs on the scheduler thread and not on the thread that owns the ViewPager.
			handler.sendEmptyMessage(HANDLERNEXT);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	public static boolean isVisibleLock() {
		return visibleLock;
	}

	public static void setVisibleLock(boolean visibleLock) {
		V4PromotionLayout.visibleLock = visibleLock;
	}
}
