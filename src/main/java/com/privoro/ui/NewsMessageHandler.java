/*
 * Applies list data sent as messages to the report fragment: code 0 fills the adapters on first
 * load, 1 replaces them after a pull-down refresh, and 2 appends another page. Payloads are maps
 * holding GoodsInfo lists under focusList and newsList, and each case reports the news item count
 * to a matching finish method on the fragment.
 */
package com.privoro.ui;

import android.os.Handler;
import android.os.Message;

import com.privoro.model.GoodsInfo;

import java.util.List;
import java.util.Map;

class NewsMessageHandler extends Handler {
	final ReportFragment fragment;

	NewsMessageHandler(ReportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0: {// 数据加载完毕
			Object obj = msg.obj;
			List<GoodsInfo> list = null, focusList = null;
			// Any other payload skips the adapters and leaves the count at zero.
			if (obj instanceof Map) {
				Map bands = (Map) obj;
				focusList = (List<GoodsInfo>) bands.get("focusList");
				list = (List<GoodsInfo>) bands.get("newsList");
				fragment.focusAdapter.setData(focusList);
				fragment.newsAdapter.setItems(list);
			}
			
			int count = list != null && !list.isEmpty() ? list.size() : 0;
			// Starts the first network page. If it was sent and this message brought no items,
			// finishing is left to ReportFirstPageCallback, so the progress bar stays up.
			boolean requested = fragment.loadInitialPage();
			if(requested && count <= 0) {
				return;
			}
			// Reached when no page request was sent, or items were already shown.
			fragment.onRefreshFinished(count);
			break;
		}
		case 1: { // 获取下拉刷新列表数据完毕
			Object obj = msg.obj;
			List<GoodsInfo> list = null, focusList = null;
			if (obj instanceof Map) {
				Map bands = (Map) obj;
				focusList = (List<GoodsInfo>) bands.get("focusList");
				list = (List<GoodsInfo>) bands.get("newsList");
				fragment.focusAdapter.setData(focusList);
				fragment.newsAdapter.setItems(list);
			}
			int count = list != null && !list.isEmpty() ? list.size() : 0;
			fragment.onLoadFinished(count);
			break;
		}
		case 2: {// 获取列表更多内容
			Object obj = msg.obj;
			List<GoodsInfo> list = null;
			if (obj instanceof Map) {
				Map bands = (Map) obj;
				list = (List<GoodsInfo>) bands.get("newsList");
				// Only newsList is read here; items are appended so earlier pages remain.
				fragment.newsAdapter.addItems(list);
			}
			int count = list != null && !list.isEmpty() ? list.size() : 0;
			fragment.onMoreLoadFinished(count);
			break;
		}
		default:
			break;
		}

	}

}
