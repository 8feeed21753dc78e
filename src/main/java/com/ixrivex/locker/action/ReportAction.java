package com.ixrivex.locker.action;

import android.content.Context;

import com.ixrivex.locker.adapter.ReportAdapter;
import com.ixrivex.locker.api.sapi.UserApi;

public class ReportAction extends BaseAction {
  private String report;
  private String[] list = new String[] {};
  private boolean flag = false;
  private ReportAdapter adapter;
  private static int reportCount = 0;// 报表列表长度
  private String loadname;

  public ReportAction(Context context, ReportAdapter adapter, String loadname) {
    this.adapter = adapter;
    this.loadname = loadname;
  }

  /**
   * Fetches reports for loadname. The static reportCount tracks the list length and is set to 0 on
   * a null or empty result.
   */
  @Override
  boolean onExecute() {
    UserApi api = UserApi.getInstance();
    list = api.selectReport(loadname);
    if (list != null && list.length > 0) {
      setReportCount(list.length);
    }
    else {
      setReportCount(0);
    }
    return true;
  }

  @Override
  public void updateUI() {
    super.updateUI();
    // setList is only called for a non-empty result, so an empty fetch gives the adapter no new
    // list. It runs here on the UI thread, right before the notify.
    if (list != null && list.length > 0) {
      adapter.setList(list);
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * @return the report count
   */
  public static int getReportCount() {
    return reportCount;
  }

  /**
   * @param reportCount the report count to set
   */
  public static void setReportCount(int reportCount) {
    ReportAction.reportCount = reportCount;
  }

}
