/*
 * Fetches a recommendation and stores it in a static field shared by all instances. When it has a
 * non-empty URL, its token and the object go into SlideMenuActivity's intent and the URL loads in
 * the WebView.
 */
package com.ixrivex.locker.action;

import android.content.Context;
import android.webkit.WebView;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.domain.UserRecommend;
import com.ixrivex.locker.api.sapi.UserRecommendApi;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.SlideMenuActivity;

public class UnlockRecommendAction extends BaseAction {
  private WebView webview;
  private int retry = 0;
  public static UserRecommend recommend;
  public UnlockRecommendAction(WebView webview) {
    this.webview = webview;
  }

  @Override
  boolean onExecute() {
    UserRecommendApi api = UserRecommendApi.getInstance();
    setRecommend(api.selectRecommend());
    return getRecommend() != null;
  }

  @Override
  public void updateUI() {
    super.updateUI();
    // isEmpty is called on the URL directly, so a non-null recommend must carry a non-null URL.
    if (getRecommend() != null && !getRecommend().getRecommend_url().isEmpty()) {
      String token = getRecommend().getToken();
      SlideMenuActivity.getInstance().getIntent().putExtra("token", token);
      SlideMenuActivity.getInstance().getIntent().putExtra("UserRecommend", getRecommend());
      webview.loadUrl(getRecommend().getRecommend_url());
    }
    else {
      // retry counts failures along the chain: each failure increments it and starts a new action
      // carrying that count, so five attempts run and the fifth failure, reaching 5, shows the
      // network toast instead.
      retry++;
      if (retry == 5) {
        Context ctx = App.getInstance().getApplicationContext();
        SlideMenuActivity.getInstance().showTopToast(
            String.valueOf(ctx.getResources().getText(R.string.TEXT_CHECK_NETWORK)));
      }
      else {
        UnlockRecommendAction action = new UnlockRecommendAction(webview);
        action.retry = retry;
        action.start();
      }
    }

  }

  public UserRecommend getRecommend() {
    return recommend;
  }

  public void setRecommend(UserRecommend recommend) {
    UnlockRecommendAction.recommend = recommend;
  }
}
