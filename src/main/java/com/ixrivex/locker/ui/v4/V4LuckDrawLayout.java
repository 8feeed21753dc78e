/*
 * Shows a card with close, share and account buttons and a round logo. The constructor decodes the
 * launcher icon off the UI thread and posts it into the logo. Clicks push stat events: close hides
 * the card, and check sets the to-account setting and opens SlideMenuActivity through IntentUtil.
 * showDialog_share shows an attached share layout with the entity and a push-in animation.
 */
package com.ixrivex.locker.ui.v4;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.domain.LockerMessageEntity;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.service.EventStatService;
import com.ixrivex.locker.ui.ShareLayout;
import com.ixrivex.locker.ui.SlideMenuActivity;
import com.ixrivex.locker.ui.widget.CircleImageView;
import com.ixrivex.locker.util.IntentUtil;
import com.ixrivex.locker.util.SettingsUtil;

public class V4LuckDrawLayout extends FrameLayout implements View.OnClickListener {

	LockerMessageEntity entity;
	public final Context context;
	private ImageView close;
	private TextView share, to_account;
	ShareLayout shareLayout;
	CircleImageView luckdrawImageView;
	private Resources res;
	private Bitmap luckdrawBitmap;

	public V4LuckDrawLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.v4_luckdraw_layout, this);
		this.context = getContext();
		res = context.getResources();
		close = (ImageView) findViewById(R.id.v4_luckdraw__close);
		close.setOnClickListener(this);

		share = (TextView) findViewById(R.id.v4_luckdraw_share);
		share.setOnClickListener(this);

		to_account = (TextView) findViewById(R.id.v4_luckdraw_check);
		to_account.setOnClickListener(this);

		luckdrawImageView = (CircleImageView) findViewById(R.id.v4_luckdraw_logo);
		// The decode runs on a worker thread and the result is posted to the UI thread's looper,
		// attached or not; any exception there is swallowed and the logo stays empty.
		new Thread() {
			@Override
			public void run() {
				try {
					luckdrawBitmap = BitmapFactory.decodeResource(getResources(),
			                R.drawable.ic_launcher);
					new Handler(Looper.getMainLooper()).post(new Runnable() {

						@Override
						public void run() {
							luckdrawImageView.setImageBitmap(luckdrawBitmap);
						}
					});
				} catch (Exception e) {
				}
			}
		}.start();
	}

	@Override
	protected void finalize() throws Throwable {
		// The logo image is cleared while holding the image view's lock.
		if (luckdrawImageView != null) {
			synchronized (luckdrawImageView) {
				luckdrawImageView.setImageBitmap(null);
				if (luckdrawBitmap != null) {
					luckdrawBitmap.isRecycled();
				}
			}
		}
		super.finalize();
	}

	@Override
	public void onClick(View view) {
		// Only the close and check ids have branches, and a click from any other view does
		// nothing.
		switch (view.getId()) {

		case R.id.v4_luckdraw__close:
			EventStatService.pushEvent("V4_WALLET_CLICK_CLOSE", null);
			this.setVisibility(View.GONE);
			break;

		case R.id.v4_luckdraw_check:
			EventStatService.pushEvent("V4_WALLET_CLICK_SHATRE", null);
			toAccount();
			break;

		}
	}

	public void toAccount() {
		// The page-end stat is pushed before the flag is set and the activity is started.
		EventStatService.onPageEnd("V4_PIPETWOLAYOUT");
		// The intent targets the activity through the application context, with extra "statue" set
		// to 3.
		Intent it = new Intent(App.getInstance().getApplicationContext(), SlideMenuActivity.class);
		it.putExtra("statue", 3);
		SettingsUtil.setToAccount(true);
		IntentUtil.startLockActivity(getContext(), it);
	}

	private void showDialog_share() {
		// Nothing happens until a share layout has been assigned to shareLayout.
		if (this.shareLayout != null) {
			shareLayout.setVisibility(View.VISIBLE);
			shareLayout.setEntity(entity);
			shareLayout.setAnimation(AnimationUtils.loadAnimation(
					getContext(), R.anim.push_top));

		}
	}
}
