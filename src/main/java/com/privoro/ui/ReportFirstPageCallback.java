/*
 * Completes the report list's first-page request for ReportFragment. It splits the response Map
 * into its focusList band for the header pager and its newsList band for the main list. It then
 * calls the fragment's finish path.
 */
package com.privoro.ui;

import com.privoro.d.response.RequestCallback;
import com.privoro.log.AppLogger;
import com.privoro.model.GoodsInfo;

import java.util.List;
import java.util.Map;

/**
 * Completes the first-page request. On failure the adapters keep their data, yet
 * onRefreshFinished(0) still runs, so the progress bar hides and loadState reaches 4.
 */
class ReportFirstPageCallback implements RequestCallback {
	final ReportFragment fragment;

	ReportFirstPageCallback(ReportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(boolean result, Object object) {
		AppLogger.info("ReportFragment", "jsm result = " + result + " object = " + (object != null));
		List<GoodsInfo> list = null, focusList = null;
		if (result) {
			// A success without a Map passes null to both adapters.
			if (object instanceof Map) {
				Map<String, List<GoodsInfo>> bands = (Map<String, List<GoodsInfo>>) object;
				// A missing key yields null, which is passed to the adapter unchanged.
				focusList = bands.get("focusList");
				list = bands.get("newsList");
			}
			fragment.focusAdapter.setData(focusList);
			fragment.newsAdapter.setItems(list);
		}
		// Only newsList is counted. onRefreshFinished treats exactly 20 as a full page and keeps
		// load-more on; for example, 12 items turn it off.
		int count = list != null && !list.isEmpty() ? list.size() : 0;
		fragment.onRefreshFinished(count);
	}
}
