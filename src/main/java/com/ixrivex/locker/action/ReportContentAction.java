/*
 * Submits a content report for a recommendation id, with a report type and text, after
 * initializing the shared user.
 */
package com.ixrivex.locker.action;

import android.view.View;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.sapi.UserApi;

public class ReportContentAction extends BaseAction {
  private String report_contentStr;
  private int recommend_id;
  private String report;

  private boolean flag = false;

  View container;

  public ReportContentAction(int recommend_id, String report, String report_contentStr,
      View container) {
    this.report_contentStr = report_contentStr;
    this.recommend_id = recommend_id;
    this.report = report;
    this.container = container;
  }

  @Override
  boolean onExecute() {
    UserApi.getInstance().initUser();
    UserApi api = new UserApi();
    // flag holds the API's answer and is also the return value, so a failed report makes onExecute
    // report failure.
    flag = api.reportContent(recommend_id, report, report_contentStr);
    return flag;
  }

  @Override
  public void updateUI() {
    super.updateUI();
    App.getInstance().getApplicationContext();
  }
}
