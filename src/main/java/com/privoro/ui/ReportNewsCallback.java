/*
 * Handles the result of loading older news. It clears the fragment's loadingOlder flag, appends
 * the returned "newsList" to the adapter, advances the page and reports the item count through
 * onMoreLoadFinished.
 */
package com.privoro.ui;

import com.privoro.log.AppLogger;
import com.privoro.model.GoodsInfo;
import com.privoro.d.response.RequestCallback;

import java.util.List;
import java.util.Map;

/**
 * 
 *填充新闻列表的回调处理类
 */
class ReportNewsCallback implements RequestCallback{
		
		ReportNewsCallback(ReportFragment fragment) {
			this.fragment = fragment;
		}
		
		final ReportFragment fragment;

		@Override
		public void onResult(boolean success, Object obj) {
			// This is cleared before the success check, so a failed request still lets another
			// load start.
			fragment.loadingOlder = false;
			AppLogger.debug("ReportFragment", "jsm result = " + success + " object = " + (obj != null));
			if (success && obj instanceof Map<?, ?>) {
				Map<String, List<GoodsInfo>> loadMap = (Map<String, List<GoodsInfo>>) obj;
				List<GoodsInfo> newsList = loadMap.get("newsList");
				// 给新闻列表填充数据
				fragment.newsAdapter.addItems(newsList);
				
				int listCount = 0;
				if (newsList != null && !newsList.isEmpty()) {
					listCount = newsList.size();
				}
				// 将查询的页码加1
				if (listCount > 0) {
					// The page only advances when at least one item arrived. For example, 20 items
					// raise pageNo by one, while a null or empty list leaves it as is and passes 0
					// to onMoreLoadFinished.
					fragment.pageNo++;
				}
				
				// 通知视图做更新处理
				fragment.onMoreLoadFinished(listCount);
			}
		}
	}
