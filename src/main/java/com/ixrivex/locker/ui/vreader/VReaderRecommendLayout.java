/*
 * Shows recommendation cards in a WrapViewPager whose pages are VReaderRecommendItemView instances
 * built from a map of position to entity. Data is fetched in pages of
 * VReaderRecommendAction.PAGE_SIZE entries: the constructor starts the page holding the saved
 * cursor, instantiateItem starts the page of any position missing from the map, and onPageSelected
 * prefetches the neighbouring page in the direction of travel. loadDataSet swaps in a new map and
 * total and rebuilds the adapter; notifyDataSetChanged then restores the cursor and saves it
 * through VReaderRecommendService. dispatchTouchEvent classifies each gesture once so that
 * vertical drags are kept from the pager.
 */
package com.ixrivex.locker.ui.vreader;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixrivex.locker.action.VReaderRecommendAction;
import com.ixrivex.locker.api.domain.VReaderRecommendEntity;
import com.ixrivex.locker.api.service.VReaderRecommendService;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.WrapViewPager;
import com.ixrivex.locker.ui.effect.ZoomOutPageTransformer;
import com.ixrivex.locker.util.VectorUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面推荐视图
 * 
 * 
 */
public class VReaderRecommendLayout extends FrameLayout implements
		ViewPager.OnPageChangeListener {

	private static final int HANDLER_RECOMMEND_END = 0;
	public static final int HANDLER_RECOMMEND_MODE_CHANGE = 1;

	/**
	 * Page index of the saved cursor, computed once in the constructor.
	 */
	public static int pageNum = 0;

	private RecommendPagerAdapter recommendPagerAdapter;
	private WrapViewPager recommendViewPager;

	private TouchOrientation touchOrientation = TouchOrientation.ORIENTATION_NONE;

	/**
	 * Pointer that started the current gesture; -1 until the first ACTION_DOWN.
	 */
	private int pointerId = -1;

	private PointF downPoint = new PointF();

	/**
	 * Position of the selected card, restored from and saved to VReaderRecommendService.
	 */
	private int cursor = 0;

	/**
	 * Page count reported by the adapter; loadDataSet only ever raises it.
	 */
	private int total = 0;

	private Map<Integer, VReaderRecommendEntity> recommendMap = new HashMap<Integer, VReaderRecommendEntity>();

	private int page = 0;

	private static VReaderRecommendLayout instance;

	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (instance == null) {
				return;
			}
			switch (msg.what) {
			case HANDLER_RECOMMEND_END:
				break;
			case HANDLER_RECOMMEND_MODE_CHANGE:
				// Sent by VReaderSettingLayout after the load-image preference changes, so every
				// card is rebuilt with the new setting.
				instance.reloadItem();
				break;
			}
		};
	};

	private enum TouchOrientation {
		ORIENTATION_NONE, ORIENTATION_VERTICAL, ORIENTATION_HORIZENTAL
	}

	public VReaderRecommendLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.vreader_recommend, this);
		instance = this;
		recommendPagerAdapter = new RecommendPagerAdapter(context);
		recommendViewPager = (WrapViewPager) findViewById(R.id.vreader_recommend_viewpager);
		recommendViewPager.setOnPageChangeListener(this);
		recommendViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		recommendViewPager.setAdapter(recommendPagerAdapter);
		cursor = VReaderRecommendService.getInstance().getRecommendCursor();
		// total is still 0 at this point; notifyDataSetChanged applies the cursor again once a
		// data set has been loaded.
		recommendViewPager.setCurrentItem(VReaderRecommendService.getInstance()
				.getRecommendCursor());
		pageNum = cursor / VReaderRecommendAction.PAGE_SIZE;
		new VReaderRecommendAction(this, pageNum).start();
	}

	public void reloadItem() {
		// A fresh adapter is needed because PagerAdapter's default getItemPosition reports every
		// page as unchanged, so notifyDataSetChanged alone would keep the existing card views and
		// their old settings.
		recommendPagerAdapter = new RecommendPagerAdapter(getContext());
		recommendViewPager.setAdapter(recommendPagerAdapter);
		notifyDataSetChanged();
	}

	/**
	 * 推荐视图pageradapter
	 * 
	 * 
	 */
	public class RecommendPagerAdapter extends PagerAdapter {

		private Context context;

		public RecommendPagerAdapter(Context context) {
			this.context = context;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			if (arg2 != null) {
				if (arg2 instanceof View) {
					((ViewPager) arg0).removeView((View) arg2);
				}
			}
		}

		@Override
		public synchronized int getCount() {
			synchronized (VReaderRecommendLayout.this) {
				return total;
			}
		}

		@Override
		public synchronized boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public synchronized Object instantiateItem(ViewGroup container,
				int position) {
			VReaderRecommendItemView vReaderRecommendItemView = null;
			// An unloaded position starts a fetch of its page and returns null without adding a
			// view; that page is filled only after loadDataSet installs a new adapter. Each card
			// created here also becomes VReaderRecommendItemView.instance.
			if (!recommendMap.containsKey(position)) {
				new VReaderRecommendAction(VReaderRecommendLayout.this,
						position / VReaderRecommendAction.PAGE_SIZE).start();
			} else {
				VReaderRecommendEntity recommendEntity = recommendMap
						.get(position);
				if (recommendEntity != null) {
					vReaderRecommendItemView = new VReaderRecommendItemView(
							context, recommendEntity);
					container.addView(vReaderRecommendItemView);
				}
			}

			return vReaderRecommendItemView;
		}
	}

	/**
	 * 加载推荐文档
	 * 
	 * @param recommendMap
	 *            待加载的数据集
	 * @param total
	 *            条目总数
	 */
	public synchronized void loadDataSet(
			Map<Integer, VReaderRecommendEntity> recommendMap, int total) {
		synchronized (recommendViewPager) {
			synchronized (recommendMap) {
				// The map is replaced rather than merged, so it must hold every position to be
				// shown; any position missing from it triggers another fetch when instantiated.
				recommendViewPager.setAdapter(null);
				this.recommendMap = recommendMap;
				// total never shrinks: a load reporting 20 after one reporting 30 keeps 30.
				if (total > this.total) {
					this.total = total;
				}
				reloadItem();
			}
		}
	}

	public synchronized void notifyDataSetChanged() {
		if (recommendPagerAdapter == null) {
			return;
		}
		synchronized (recommendPagerAdapter) {
			try {
				// Restores the selected card before the adapter is notified; any exception is
				// printed and swallowed.
				recommendViewPager.setCurrentItem(cursor);
				recommendPagerAdapter.notifyDataSetChanged();
				recommendViewPager.invalidate();
				// The cursor is saved off the calling thread.
				new Thread() {
					public void run() {
						VReaderRecommendService.getInstance().setRecommendCursor(
								cursor);
					};
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * 页面滑动处理（加载数据）
	 */
	@Override
	public synchronized void onPageSelected(int cursor) {
		// Reselecting the same card does nothing. Otherwise the old cursor's page is taken and its
		// neighbour in the direction of travel is fetched: with a page size of 10, moving from 23
		// to 24 fetches page 3, moving from 23 to 22 fetches page 1, and moving back from page 0
		// fetches nothing. The new cursor is saved only the next time notifyDataSetChanged runs.
		if (cursor == this.cursor) {
			return;
		}
		boolean direction = cursor > this.cursor;
		page = this.cursor / VReaderRecommendAction.PAGE_SIZE;
		setCursor(cursor);
		int nextPage;
		if (direction) {
			nextPage = page + 1;
		} else {
			nextPage = page - 1;
		}
		if (nextPage < 0) {
			return;
		}
		new VReaderRecommendAction(VReaderRecommendLayout.this, nextPage).start();
		page = nextPage;
	}

	/**
	 * 判断滑动方向，竖直滑动时不再向子视图分发
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean isDispatch = false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down event with more than one pointer is neither tracked nor dispatched.
			if (event.getPointerCount() > 1) {
				return isDispatch;
			}
			pointerId = event.getPointerId(0);
			downPoint.set(event.getRawX(), event.getRawY());
			break;
		case MotionEvent.ACTION_MOVE:
			int pi = event.findPointerIndex(pointerId);
			// When the tracked pointer is absent from the event, the move is dispatched without
			// being classified.
			if (pi == -1) {
				break;
			}
			PointF move = new PointF(event.getRawX(), event.getRawY());
			// Only the first move of a gesture sets its orientation. Folding the angle into 0 to
			// 180 turns -120 into 120 (vertical) and 200 into 20 (horizontal), and only angles
			// strictly between 30 and 150 count as vertical.
			if (touchOrientation == TouchOrientation.ORIENTATION_NONE) {
				float retDegrees = VectorUtil.arcDegrees(downPoint, move);
				retDegrees = (Math.abs(retDegrees) % 180);
				boolean vg = retDegrees > 30 && retDegrees < 150;
				if (vg) {
					touchOrientation = TouchOrientation.ORIENTATION_VERTICAL;
					// The move that detects a vertical drag is not dispatched; later moves are,
					// and onInterceptTouchEvent then takes them away from the child pager.
					return isDispatch;
				} else {
					touchOrientation = TouchOrientation.ORIENTATION_HORIZENTAL;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clears the orientation so the next gesture is classified afresh.
			touchOrientation = VReaderRecommendLayout.TouchOrientation.ORIENTATION_NONE;
			break;
		}
		isDispatch = super.dispatchTouchEvent(event);
		return isDispatch;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The conditional applies after the && is evaluated, so a vertical gesture is intercepted
		// and anything else falls back to FrameLayout's default.
		return touchOrientation != null
				&& touchOrientation == TouchOrientation.ORIENTATION_VERTICAL ? true
				: super.onInterceptTouchEvent(ev);
	}

	
	private void setCursor(int cursor) {
		this.cursor = cursor;
	}

}
