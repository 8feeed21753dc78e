/*
 * Loads locker messages for each index from start to end inclusive, keyed by index, and hands them
 * with the reported total count to a listener.
 */
package com.ixrivex.locker.action;

import android.annotation.SuppressLint;

import com.ixrivex.locker.api.domain.LockerMessageEntity;
import com.ixrivex.locker.api.sapi.UserRecommendApi;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class SyncLockerMessageAction extends BaseAction {
  private int cursorSize = 0; 
  private Map<Integer, LockerMessageEntity> messageMap;
  private int start;
  private int end;
  private OnSyncChangedListener onSyncChangedListener;
  
  public SyncLockerMessageAction(int start, int end, OnSyncChangedListener listener) {
    this.start = start;
    this.end = end;
    this.onSyncChangedListener = listener;
  }

  @Override
  boolean onExecute() {
    // Without a listener nothing is fetched and onExecute returns false.
    if (onSyncChangedListener != null) {
      UserRecommendApi recommendApi = UserRecommendApi.getInstance();
      messageMap = new HashMap<Integer, LockerMessageEntity>();
      for (int i = start; i <= end; i++) {
        LockerMessageEntity message = recommendApi.lockerMessage(i);
        // The first null message stops the loop, so the map holds only the unbroken run from
        // start; e.g. start 0, end 4 with index 2 null gives keys 0 and 1.
        if (message == null) {
          break;
        }
        // cursorSize ends as the recommend_all_count of the last message read, or stays 0 if none
        // came back.
        if (cursorSize != message.getRecommend_all_count()) {
          cursorSize = message.getRecommend_all_count();
        }
        messageMap.put(i, message);
      }
      return true;
    }
    return false;
  }

  @Override
  public void updateUI() {
    // An empty map, as when the first index returns null, skips the callback.
    if (messageMap != null && !messageMap.isEmpty()) {
      onSyncChangedListener.onSyncChanged(messageMap, cursorSize);
    }
  }
  
  public interface OnSyncChangedListener {
    void onSyncChanged(Map<Integer, LockerMessageEntity> messages, int total);
  }
  
  public OnSyncChangedListener getOnSyncChangedListener() {
    return onSyncChangedListener;
  }

  public void setOnSyncChangedListener(OnSyncChangedListener onSyncChangedListener) {
    this.onSyncChangedListener = onSyncChangedListener;
  }
}
