/*
 * Builds one recommendation card from a VReaderRecommendEntity. The constructor inflates the
 * layout, sizes the card from the screen width, and sets the title line limit and icon visibility
 * from the load-image preference; it then calls setRecommendItem to fill the text and start the
 * picture download. The most recently constructed card is kept in the static instance, and the
 * static handler acts only on that card, either rebinding its entity or clearing the shared
 * blurred bitmap. Tapping the check-detail area records an event, asks VReaderMainLayout to show
 * the detail view and passes it this entity's detail URL.
 */
package com.ixrivex.locker.ui.vreader;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.locker.api.domain.VReaderRecommendEntity;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.EventStatService;
import com.ixrivex.locker.util.BlurUtil;
import com.ixrivex.locker.util.DeviceUtil;
import com.ixrivex.locker.util.ImageDownloader;
import com.ixrivex.locker.util.LogUtil;
import com.ixrivex.locker.util.VReaderRecommendSharedPreferencesUtil;

/**
 *         主界面推荐条目视图
 */
public class VReaderRecommendItemView extends FrameLayout implements
        View.OnClickListener {

    public static final int HANDLER_BTN_CHANGE = 1;
    public static final int HANDLER_BACKGROUND_CHANGED = 0;
    private VReaderRecommendEntity recommendEntity = null;
    private ImageView vReader_recommendItem_imageview;
    private TextView recommend_title;
    private TextView recommend_source;
    private TextView recommend_content;
    private VReaderIconImageView recommend_icon;
    private LinearLayout vreader_recommend_item_text_ll;
    private FrameLayout vreader_recommend_item_icon_fl;
    private WallpaperManager wallpaperManager;
    private LinearLayout vreader_recommend_item_ll;
	public static VReaderRecommendItemView instance;
	/**
	 * Static, so one blurred bitmap is shared by every card; HANDLER_BACKGROUND_CHANGED sets it
	 * back to null.
	 */
	private static Bitmap vreaderRecommendItem_imageview_blur;
	private Bitmap vreader_blurestEffectBitmap;
	private int width;
	private Object vreader_blurLocker = new Object();
	private FrameLayout wreader_recommend_item_layout;

	/**
	 * 处理条目刷新与背景变化的handler
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages are ignored until a card has been constructed, and after that they only
			// ever reach the latest one.
			if (instance == null) {
				return;
			}
			switch (msg.what) {
			case HANDLER_BTN_CHANGE:
				// Re-runs setRecommendItem on the stored entity so the text and picture are
				// refreshed in place, without building a new view.
				if (instance.recommendEntity != null) {
					instance.setRecommendItem(instance.recommendEntity);
				}
				break;
			case HANDLER_BACKGROUND_CHANGED:
				vreaderRecommendItem_imageview_blur=null;
				instance.setVreaderRecommendItem_imageview();
				break;
			}
		};
	};

	public VReaderRecommendItemView(Context context,
			VReaderRecommendEntity recommendEntity) {
		super(context);
		this.recommendEntity = recommendEntity;
		LayoutInflater.from(context).inflate(R.layout.vreader_recommend_item, this);
		// Every construction overwrites the static reference. The pager builds neighbouring pages
		// too, so the handler addresses whichever card was built last, which is not necessarily
		// the one on screen.
		instance = this;
		wallpaperManager = WallpaperManager.getInstance(context);
		recommend_title = (TextView) findViewById(R.id.vreader_recommend_item_title);
		recommend_source = (TextView) findViewById(R.id.vreader_recommend_item_source);
		recommend_content = (TextView) findViewById(R.id.vreader_recommend_item_content);
		recommend_icon = (VReaderIconImageView) findViewById(R.id.vreader_recommend_item_icon);
		vreader_recommend_item_text_ll = (LinearLayout) findViewById(R.id.vreader_recommend_item_text_ll);
		vReader_recommendItem_imageview = (ImageView) findViewById(R.id.vreader_recommend_item_background_imageview);
		vreader_recommend_item_ll = (LinearLayout) findViewById(R.id.vreader_recommend_item_ll);
		vreader_recommend_item_icon_fl = (FrameLayout) findViewById(R.id.vreader_recommend_item_icon_fl);
		wreader_recommend_item_layout = (FrameLayout)findViewById(R.id.wreader_recommend_item_layout);
		findViewById(R.id.vreader_recommend_item_check_detail_rl).setOnClickListener(
				this);
		setVreaderRecommendItem_imageview();
		vreader_recommend_item_text_ll.measure(0, 0);
		// On narrow screens (width at most PHONEINFO_WIDTH_480) with pictures on, the title gets
		// one line; every other combination allows two lines.
		if (DeviceUtil.PHONEINFO_WIDTH_480 >= Integer
				.valueOf(DeviceUtil.getPhoneInfo(getContext(), DeviceUtil.PHONEINFO_W))) {
			if (VReaderRecommendSharedPreferencesUtil.getLoadImageview()) {
				recommend_title.setMaxLines(1);
			} else {// 无图
				recommend_title.setMaxLines(2);
			}
		} else {
			if (VReaderRecommendSharedPreferencesUtil.getLoadImageview()) {
				recommend_title.setMaxLines(2);
			} else {
				recommend_title.setMaxLines(2);
			}
		}

		// This runs before setRecommendItem, so an entity with no picture URL can still hide the
		// frame afterwards.
		if (VReaderRecommendSharedPreferencesUtil.getLoadImageview()) {
			vreader_recommend_item_icon_fl.setVisibility(View.VISIBLE);
		} else {
			vreader_recommend_item_icon_fl.setVisibility(View.GONE);
		}

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) wreader_recommend_item_layout.getLayoutParams();
		wreader_recommend_item_layout.measure(0, 0);
		// Card width is 84% and height 113% of the screen width, truncated by the int cast: on a
		// 1080-wide screen that is 907 by 1220.
		lp.width = (int) ((Integer.valueOf(DeviceUtil
				.getPhoneInfo(getContext(), DeviceUtil.PHONEINFO_W))) * 0.84);
		lp.height = (int) ((Integer.valueOf(DeviceUtil
				.getPhoneInfo(getContext(), DeviceUtil.PHONEINFO_W))) * 1.13);
		wreader_recommend_item_layout.setLayoutParams(lp);
		// The picture spans the card, so its width is what the picture URL asks for.
		width = lp.width;
		
		setRecommendItem(recommendEntity);

	}


	/**
	 * 设置推荐条目
	 */
	public void setRecommendItem(VReaderRecommendEntity vReaderRecommend) {
		// A null entity leaves the views unchanged. A null title, source or summary is shown as
		// "none", and a null picture URL becomes empty.
		if (vReaderRecommend != null) {
			String title = "";
			String source = "";
			String content = "";
			String iconImageUrl = "";
			String imageUrl = "";
			if (vReaderRecommend.getTitle() == null) {
				title = "none";
			} else {
				title = vReaderRecommend.getTitle();
			}
			if (vReaderRecommend.getSource() == null) {
				source = "none";
			} else {
				source = vReaderRecommend.getSource();
			}
			if (vReaderRecommend.getSummary() == null) {
				content = "none";
			} else {
				content = vReaderRecommend.getSummary();
			}
			if (vReaderRecommend.getImg_url() == null) {
				iconImageUrl = "";
			} else {
				iconImageUrl = vReaderRecommend.getImg_url();
			}
			// Requests a picture that is width pixels wide and 60% as high, so a width of 907
			// produces the suffix ?imageView2/1/w/907/h/544.
			imageUrl = iconImageUrl + "?imageView2/1/w/" + (width) + "/h"
					+ "/" + ((int) (width * 0.6));

			// Nothing in this method sets the frame back to VISIBLE, so once hidden it stays
			// hidden on later rebinds of this card.
			if (iconImageUrl.equals("")) {
				vreader_recommend_item_icon_fl.setVisibility(View.GONE);
			}
			if (VReaderRecommendSharedPreferencesUtil.getLoadImageview()) {
				// The download is started on every bind, including the handler's rebinds, with
				// recommend_icon as its target.
				new ImageDownloader().download(imageUrl, recommend_icon);
				recommend_icon.setVisibility(View.VISIBLE);
			} else {
				recommend_icon.setVisibility(View.GONE);
			}

			recommend_title.setText(title);
			recommend_content.setText(content);
			recommend_source.setText(source);
			// The detail URL is held statically in VReaderRecommendDetailLayout, so each bind
			// overwrites it with this entity's URL; onClick sets it again so the tapped card's URL
			// wins.
			VReaderRecommendDetailLayout.setReaderDetailUrl(vReaderRecommend.getDetail());

		}
	}

	public VReaderRecommendEntity getRecommendEntity() {
		return recommendEntity;
	}

	/**
	 * Only stores the entity; send HANDLER_BTN_CHANGE to show it. The entity must not be null,
	 * because toString is called on it for the log.
	 */
	public void setRecommendEntity(VReaderRecommendEntity recommendEntity) {
		this.recommendEntity = recommendEntity;
		LogUtil.e(recommendEntity.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vreader_recommend_item_check_detail_rl:// 查看正文
			EventStatService.pushEvent(
					"click_check_detail_btn", null);
			// sendEmptyMessage only queues the message, so the detail URL set on the next line is
			// already in place when VReaderMainLayout's handler runs on this thread.
			VReaderMainLayout.handler.sendEmptyMessage(VReaderMainLayout.HANDLER_VREADER_DETAIL);
			VReaderRecommendDetailLayout.setReaderDetailUrl(recommendEntity.getDetail());
			break;

		}
	}

	private void setVreaderRecommendItem_imageview() {
	}

	private Drawable getWallpaperDrawable() {
		Drawable wallpaperDrawable = null;
		if (wallpaperManager != null) {
			try {
				wallpaperManager.peekDrawable();
				wallpaperDrawable = wallpaperManager.getDrawable();
			} catch (Exception e) {
			}
		}
		return wallpaperDrawable;
	}

	private Bitmap createBlurestBitmap(Bitmap bitmap) {

		Matrix matrix = new Matrix();
		matrix.postScale(0.25f, 0.25f); // 长和宽放大缩小的比例

		synchronized (vreader_blurLocker) {
			if (bitmap != null && !bitmap.isRecycled()) {
				try {
					Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					if (resizeBmp == null) {
						return null;
					}
					vreader_blurestEffectBitmap = BlurUtil.fastblur(getContext(),
							resizeBmp, 25);
					if (resizeBmp != null && !resizeBmp.isRecycled()) {
						resizeBmp.recycle();
					}
				} catch (Exception e) {
				}
				return vreader_blurestEffectBitmap;
			}
			return null;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vreader_recommend_item_icon_fl
				.getLayoutParams();
		// Multiplying before dividing keeps integer precision: a 901-pixel-wide frame gets 2703 /
		// 5 = 540 pixels of height, the same 0.6 ratio requested in the picture URL.
		int height = vreader_recommend_item_icon_fl.getMeasuredWidth() * 3 / 5;
		// Setting an unchanged height would request a new layout from every layout, frame after frame.
		if (lp.height != height) {
			lp.height = height;
			vreader_recommend_item_icon_fl.setLayoutParams(lp);
		}
	}

}
