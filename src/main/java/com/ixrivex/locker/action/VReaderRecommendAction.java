/*
 * Loads recommendation pages of PAGE_SIZE items and merges them into a position-keyed map shared
 * by all instances, which is then passed to the layout. onExecute fetches a page unless
 * loadedPageMap already holds it. updateUI places the page's items at positions from
 * pageNum*PAGE_SIZE, evicts pages more than five away and passes the map and a total count to the
 * layout.
 */
package com.ixrivex.locker.action;

import android.util.Log;

import com.ixrivex.locker.api.domain.VReaderRecommendEntity;
import com.ixrivex.locker.api.service.VReaderRecommendService;
import com.ixrivex.locker.ui.vreader.VReaderRecommendLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VReaderRecommendAction extends BaseAction {
	VReaderRecommendLayout layout;
	private static HashMap<Integer, VReaderRecommendEntity> recommendMap = new HashMap<Integer, VReaderRecommendEntity>();
	private static Map<Integer, ArrayList<VReaderRecommendEntity>> loadedPageMap = new HashMap<Integer, ArrayList<VReaderRecommendEntity>>();

	int pageNum;

	ArrayList<VReaderRecommendEntity> list;

	public static final int PAGE_SIZE = 10;

	public VReaderRecommendAction(VReaderRecommendLayout layout, int pageNum) {
		this.layout = layout;
		this.pageNum = pageNum;
	}

	@Override
	boolean onExecute() {
		// This unlocked check is repeated under the same lock below; the fetch itself runs while
		// holding the lock, so concurrent page loads happen one after another.
		synchronized (loadedPageMap) {
			if (loadedPageMap.containsKey(pageNum)) {
				return false;
			}
		}
		Log.e("wjm", "VReaderRecommendAction:" + pageNum);
		synchronized (loadedPageMap) {
			if (!loadedPageMap.containsKey(pageNum)) {
				list = VReaderRecommendService.getInstance().getRecommendList(
						pageNum);
				// A null or empty page is not cached, so it is fetched again next time.
				if (list == null || list.isEmpty()) {
					return false;
				} else {
					loadedPageMap.put(pageNum, list);
				}
			} else {
				list = loadedPageMap.get(pageNum);
			}
		}

		return list == null || list.size() == 0 ? false : true;
	}

	@Override
	public void updateUI() {
		if (layout != null) {
			// Example: page 2 writes positions 20 to 29 and, with 10 items, reports a total of 30.
			int offset = pageNum * PAGE_SIZE;
			synchronized (recommendMap) {
				for (int i = 0; i < list.size(); i++) {
					recommendMap.put(offset + i, list.get(i));
				}
				try {
					int total = offset + list.size();
					Set<Integer> keys = loadedPageMap.keySet();
					ArrayList<Integer> keysArray = new ArrayList<Integer>();
					for (int key : keys) {
						keysArray.add(key);
					}

					// drop pages far away from the current one
					for (Integer item : keysArray) {
						int page = item;
						if (page != pageNum) {
							int pageGap = Math.abs(page - pageNum);
							// A gap above 5 evicts the page from both maps, e.g. at page 8, page 2
							// and its positions 20 to 29 are dropped, while page 3 stays.
							if (pageGap > 5) {
								synchronized (loadedPageMap) {
									loadedPageMap.remove(page);
								}
								for (int i = page * PAGE_SIZE; i < (page + 1)
										* PAGE_SIZE; i++) {
									if (recommendMap.containsKey(i)) {
										recommendMap.remove(i);
									}
								}
							}
						}
					}

					layout.loadDataSet(recommendMap, total);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

}
