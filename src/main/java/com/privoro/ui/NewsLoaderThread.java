/*
 * Loads news from NewsDao off the UI thread and posts it to the fragment's handler as one Message.
 * The message's what is the news type, and its obj is a map holding "newsList" plus "focusList"
 * for types 0 and 1. Calling setSendResult(false) before the send suppresses delivery.
 */
package com.privoro.ui;

import android.content.Context;
import android.os.Message;

import com.privoro.AppContext;
import com.privoro.dao.NewsDao;
import com.privoro.model.GoodsInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 通过NewsDao加载新闻列表的线程
 * 
 */
class NewsLoaderThread extends Thread {
	private Context context;
	private int newsType;
	private int startIndex;
	private boolean sendResult;

	public NewsLoaderThread(ReportFragment fragment, Context context, int newsType, int startIndex) {
		this.fragment = fragment;
		if (context != null) {
			// Keeping the application context stops the thread from holding an activity. A null
			// context falls back to the AppContext singleton.
			this.context = context.getApplicationContext();
		} else {
			this.context = AppContext.getInstance();
		}
		this.newsType = newsType;
		this.startIndex = startIndex;
		this.sendResult = true;
	}

	public void setSendResult(boolean sendResult) {
		this.sendResult = sendResult;
	}

	public void run() {
		NewsDao newsDao = new NewsDao(context);
		Map<String, Object> resultMap = new HashMap<String, Object>();
		// 类型为0或1时同时查询焦点新闻
		switch (newsType) {
		case 0:
		case 1:
		      // Focus news are queried with type 0 whether newsType is 0 or 1.
		      List<GoodsInfo> focusNewsList = newsDao.listFocusNewsByType(0);
			resultMap.put("focusList", focusNewsList);
			break;
		}

		// 查询普通新闻集合列表
		Message newsMessage = Message.obtain();
		newsMessage.what = newsType;
		// Reads up to 20 non-focus items from startIndex, always with a first argument of 0
		// regardless of newsType.
		List<GoodsInfo> nonFocusList = newsDao.listNonFocusNewsInRange(0, startIndex, 20);
		resultMap.put("newsList", nonFocusList);
		newsMessage.obj = resultMap;

		// 允许发送结果时通知界面
		if (sendResult && fragment.handler != null) {
			fragment.handler.sendMessage(newsMessage);
		}
	}

	final ReportFragment fragment;
}
