/*
 * Handles the page-one reload result for ReportFragment. On success it splits the response map
 * into focus and news lists for the two adapters, then reports the news count to onLoadFinished.
 */
package com.privoro.ui;

import com.privoro.d.response.RequestCallback;
import com.privoro.log.AppLogger;
import com.privoro.model.GoodsInfo;

import java.util.List;
import java.util.Map;

/**
 * Completes refreshList's page-1 reload. On failure the adapters keep their data, yet
 * onLoadFinished(0) still runs and stamps report_time.
 */
class ReportRefreshCallback implements RequestCallback {
	final ReportFragment fragment;

	ReportRefreshCallback(ReportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(boolean result, Object object) {
		AppLogger.info("ReportFragment", "jsm result = " + result
				+ " object = " + (object != null));
		List<GoodsInfo> list = null, focusList = null;
		if (result) {
			// A success without a Map passes null to both adapters.
			if (object instanceof Map) {
				Map<String, List<GoodsInfo>> bands = (Map<String, List<GoodsInfo>>) object;
				focusList = bands.get("focusList");
				list = bands.get("newsList");
			}
			fragment.focusAdapter.setData(focusList);
			fragment.newsAdapter.setItems(list);
		}
		// Only the news list is counted. A map holding 12 news items gives onLoadFinished(12). A
		// null list, an empty list or a failed request gives 0, and focus items never add to the
		// count.
		int count = list != null && !list.isEmpty() ? list
				.size() : 0;
		fragment.onLoadFinished(count);
	}
}
