/*
 * Fills the slide-menu header with the current account's figures and switches between a login
 * prompt and account details by login state. onExecute loads the stored account and the weather
 * into fields. updateUI reads those fields, finds views under the given root and fills them,
 * copying several values into static Constant fields along the way. Separately, getPicture stores
 * a URI and a target ImageView and downloads on a new thread through runnable. The handler then
 * decodes the bytes into a bitmap once message 1 arrives.
 */
package com.ixrivex.locker.action;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.locker.api.domain.UserAccount;
import com.ixrivex.locker.api.domain.Weather;
import com.ixrivex.locker.api.sapi.UserAccountApi;
import com.ixrivex.locker.api.sapi.WeatherApi;
import com.ixrivex.locker.api.service.UserService;
import com.ixrivex.locker.constant.Constant;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.SlideMenuActivity;
import com.ixrivex.locker.ui.WebBrowser;
import com.ixrivex.locker.ui.drawable.CircleImageView;
import com.ixrivex.locker.util.DeviceUtil;
import com.ixrivex.locker.util.TypefaceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class UserSlideInfoAction extends BaseAction {
	Context context;
	View view;
	UserAccount userAccount;
	Weather weather;
	/**
	 * uri, imageView and picByte are shared by getPicture, the background runnable and the
	 * handler, so a second getPicture call before the first download ends replaces them for both.
	 */
	private String uri;
	private ImageView imageView;
	private byte[] picByte;

	public UserSlideInfoAction(Context context, View view) {
		this.context = context;
		this.view = view;
	}

	@Override
	boolean onExecute() {
		// Only a null account makes the result false; the weather lookup never affects it.
		UserAccountApi api = UserAccountApi.getInstance();
		userAccount = api.selectUserAccount();
		WeatherApi weatherApi = WeatherApi.getInstance();
		weather = weatherApi.getWeather();
		if (userAccount == null) {
			return false;
		}
		return true;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		Resources res = context.getResources();

		// With no root view nothing at all is updated.
		if (view != null) {
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.layout_menu_top = (LinearLayout) view
					.findViewById(R.id.layout_menu_top);
			viewHolder.icon = (CircleImageView) view
					.findViewById(R.id.layout_menu_icon);
			viewHolder.phone = (TextView) view
					.findViewById(R.id.layout_menu_phone);
			viewHolder.promotion = (TextView) view
					.findViewById(R.id.layout_menu_promotion_recommend);
			viewHolder.user_luck = (TextView) view
					.findViewById(R.id.layout_menu_luck_num);
			viewHolder.money = (TextView) view
					.findViewById(R.id.layout_menu_money);
			viewHolder.recommend = (TextView) view
					.findViewById(R.id.layout_menu_recommend_recommend);
			viewHolder.collection = (TextView) view
					.findViewById(R.id.layout_menu_collection_recommend);
			viewHolder.accountinfo = (TextView) view
					.findViewById(R.id.layout_menu_accountinfo_recommend);
			viewHolder.moneywrapped = (TextView) view
					.findViewById(R.id.layout_menu_moneywrapped);
			viewHolder.browser = (WebBrowser) view
					.findViewById(R.id.layout_menu_pushadver_webview);
				viewHolder.money.setTypeface(TypefaceUtil.getTypeFace(TypefaceUtil.TYPE_ROBOTO_LIGHT));
			// Any exception in this block, such as a null account or a balance Float.valueOf
			// cannot parse, is swallowed, so every view after the failing step keeps its old text.
			try {
				// Display name falls back from nickname to mobile: an empty nickname shows the
				// mobile as is, a null nickname shows the mobile only when it is non-empty, and a
				// null mobile there throws.
				if (userAccount.getNickname() != null) {
					if (!userAccount.getNickname().isEmpty()) {
						viewHolder.phone.setText(userAccount.getNickname());
					} else {
						viewHolder.phone.setText(userAccount.getMobile());
					}
				} else {
					if (!userAccount.getMobile().isEmpty()) {
						viewHolder.phone.setText(userAccount.getMobile());
					} else {
						viewHolder.phone.setText("");
					}
				}

				// The balance is cached in Constant.ACCOUNT_BALANCE and shown with two decimals,
				// e.g. "12.5" becomes "12.50"; a null balance passes this check and then throws
				// inside Float.valueOf.
				if (!"".equals(userAccount.getBalance())) {
					Constant.ACCOUNT_BALANCE = userAccount.getBalance();
					viewHolder.money
							.setText(String.format("%.2f", Float.valueOf(Constant.ACCOUNT_BALANCE)));
				} else {
					viewHolder.money.setText("");
				}
				// When promotion info is null or empty it is the recommend view that is set to
				// blank, and the recommend block just below writes that view again.
				if (userAccount.getPromotion_info() != null) {
					if (!userAccount.getPromotion_info().isEmpty()) {
						viewHolder.promotion.setText(userAccount
								.getPromotion_info());
					} else {
						viewHolder.recommend.setText("");
					}
				} else {
					viewHolder.recommend.setText("");
				}
				// The recommend count is cached in Constant.ACCOUNT_RECOMMEND before display.
				if (!"".equals(userAccount.getRecommend_num())) {
					if (!userAccount.getRecommend_num().isEmpty()) {
						Constant.ACCOUNT_RECOMMEND = userAccount
								.getRecommend_num();
						viewHolder.recommend.setText(String
								.valueOf(Constant.ACCOUNT_RECOMMEND));
					} else {
						viewHolder.recommend.setText("");
					}
				} else {
					viewHolder.recommend.setText("");
				}
				// Collection and coupon counts are shown only when the network check passes,
				// otherwise a fixed placeholder is shown; the && test is true only for "", so a
				// null count takes the else branch.
				if (DeviceUtil.isNetOk(context)) {
					if ("".equals(userAccount.getLiked_num())
							&& userAccount.getLiked_num().isEmpty()) {
						viewHolder.collection.setText("");
					} else {
						Constant.ACCOUNT_COLLECTION = userAccount
								.getLiked_num();
						viewHolder.collection.setText(String
								.valueOf(Constant.ACCOUNT_COLLECTION));
					}
				} else {
					viewHolder.collection.setText("无");
				}
				if (DeviceUtil.isNetOk(context)) {
					if ("".equals(userAccount.getCoupon_num())
							&& userAccount.getCoupon_num().isEmpty()) {
						viewHolder.moneywrapped.setText("");
					} else {
						Constant.MONEYWRAPPED = userAccount.getCoupon_num();
						// An expiry count of "0" shows the plain coupon count; any other value
						// recolours the text with color8 and shows that count, e.g. "3" gives
						// "3张即将到期". A null expiry count throws here.
						if (userAccount.getCoupon_expiry_num().equals("0")) {
							viewHolder.moneywrapped.setText(String
									.valueOf(Constant.MONEYWRAPPED));
						} else {
							viewHolder.moneywrapped
									.setTextColor(SlideMenuActivity
											.getInstance().getResources()
											.getColor(R.color.color8));
							viewHolder.moneywrapped
									.setText(userAccount
											.getCoupon_expiry_num()
											+ "张即将到期");
						}
					}
				} else {
					viewHolder.moneywrapped.setText("无");
				}

			} catch (Exception e) {
			}

			// Login state decides whether the login prompt or the phone view is visible.
			if (UserService.getInstance().isLogined()) {

				try {
					view.findViewById(R.id.user_click_login).setVisibility(
							View.GONE);
					view.findViewById(R.id.layout_menu_phone).setVisibility(
							View.VISIBLE);
					Constant.MOBILE = userAccount.getMobile();
					if (userAccount.getNickname() != null) {
						if (!userAccount.getNickname().isEmpty()) {
							Constant.NICKNAME = userAccount.getNickname();
							viewHolder.accountinfo.setText(userAccount
									.getNickname());
						} else {
							viewHolder.accountinfo.setText(userAccount
									.getMobile());
						}

						// The lottery rank is formatted into the user_luck string only when
						// non-zero and only on the non-null nickname path; a null nickname leaves
						// user_luck untouched.
						if (userAccount.getLottery_rank() != 0) {
							viewHolder.user_luck.setText(String.format(
									res.getString(R.string.user_luck),
									userAccount.getLottery_rank()));
						} else {
							viewHolder.user_luck.setText(" ");
						}
					} else {
						viewHolder.accountinfo
								.setText(userAccount.getMobile());
					}

				} catch (Exception e) {

				}
				if (userAccount.getAvatar_url() != null) {
					if (!userAccount.getAvatar_url().isEmpty()) {

						try {
							ImageViewLoaderAction loaderAction = new ImageViewLoaderAction(
									viewHolder.icon, new URL(userAccount
											.getAvatar_url()));
							loaderAction.start();
							// The header background copies whatever drawable the icon holds right
							// after start returns; with none, the background stays as it was.
							if (viewHolder.icon.getDrawable() != null) {
								viewHolder.layout_menu_top
										.setBackgroundDrawable(viewHolder.icon
												.getDrawable());
							}
						} catch (Exception e) {

						}
					}
				}

			} else {
				view.findViewById(R.id.layout_menu_phone).setVisibility(
						View.GONE);
				view.findViewById(R.id.user_click_login).setVisibility(
						View.VISIBLE);
				viewHolder.accountinfo.setText(context.getResources().getText(
						R.string.account_no_login));
			}

			// Status "1" shows, enables and loads the embedded browser; any other non-null value
			// hides and disables it, and null leaves it unchanged.
			if (userAccount.getEvent_status() != null) {
				if (userAccount.getEvent_status().equals("1")) {
					viewHolder.browser.setFocusable(true);
					viewHolder.browser.setClickable(true);
					viewHolder.browser.setVisibility(View.VISIBLE);
					viewHolder.browser.loadUrl("http://www.example-vendor.example/cms/pushadver");
				} else {
					viewHolder.browser.setVisibility(View.GONE);
					viewHolder.browser.setFocusable(false);
					viewHolder.browser.setClickable(false);
				}
			}

		}

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this action. Message 1
	 * decodes picByte into imageView, and null bytes are skipped.
	 */
	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (picByte != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(picByte, 0,
							picByte.length);
					imageView.setImageBitmap(bitmap);
				}
			}

		}
	};
	/**
	 * GETs uri with a 10 second read timeout, buffering in 1024-byte chunks. Only HTTP 200
	 * replaces picByte and posts message 1; other codes and IOExceptions leave it as it was.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				URL url = new URL(uri);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("GET");
				conn.setReadTimeout(10 * 1000);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream fis = conn.getInputStream();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = fis.read(buffer)) != -1) {
						baos.write(buffer, 0, len);
					}
					picByte = baos.toByteArray();
					baos.close();
					fis.close();

					Message message = new Message();
					message.what = 1;
					handle.sendMessage(message);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 获取图片
	 * 
	 * @param uri
	 */
	public void getPicture(String uri, ImageView imageview) {
		this.uri = uri;
		this.imageView = imageview;
		// Every call starts its own thread.
		Thread thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * Container for the views looked up in one updateUI call; it is built fresh on each call.
	 */
	class ViewHolder {
		CircleImageView icon;
		TextView phone, promotion, money,
				user_luck, setting;
		LinearLayout layout_menu_top;
		TextView recommend;
		TextView collection;
		public TextView moneywrapped;
		TextView accountinfo;
		TextView layout_menu_moneywrapped;
		WebBrowser browser;
	}
}
