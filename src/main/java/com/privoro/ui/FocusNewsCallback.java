/*
 * Receives the initial load result, takes the focus and news lists out of a Map keyed "focusList"
 * and "newsList", hands them to the fragment's two adapters, and then reports the news count
 * through onInitLoaded.
 */
package com.privoro.ui;

import com.privoro.model.GoodsInfo;
import com.privoro.d.response.RequestCallback;
import com.privoro.util.AppLogger;

import java.util.List;
import java.util.Map;

//加载焦点新闻和新闻
class FocusNewsCallback implements RequestCallback{
	final NewsFragment owner;
    FocusNewsCallback(NewsFragment owner){
    	this.owner=owner;
    }
	@Override
	public void onResult(boolean succeed, Object object) {
		AppLogger.log("NewsFragment", "jsm result = " + succeed + " object = " + (object != null));
		@SuppressWarnings("unchecked")
		List<GoodsInfo> focusList = null;
		List<GoodsInfo> newsList = null;
		// On failure the adapters keep their current lists, but onInitLoaded still runs below with
		// a count of 0.
		if(succeed){
			//如果返回结果成功
			if(object != null) {
				if(object instanceof Map) {
					@SuppressWarnings("unchecked")
					Map<String, Object> result = (Map<String, Object>) object;
					focusList = (List<GoodsInfo>) (result.get("focusList"));
					newsList = (List<GoodsInfo>) (result.get("newsList"));
				}
			}
			//根据解析到的值进行操作
			owner.focusAdapter.setFocusList(focusList);
			owner.listAdapter.setNewsList(newsList);
		}
		int count = 0;
		if (newsList != null && !newsList.isEmpty()) {
			count = newsList.size(); 
		}
		owner.onInitLoaded(count);
		
		
	}
	
}
