/*
 * Loads one GoodsInfo by id from NewsDao off the main thread and posts it to the slide-show
 * fragment's handler as message 1001, which NewsSlideShowHandler turns into new slides.
 */
package com.privoro.ui;

import android.content.Context;
import android.os.Message;

import com.privoro.AppContext;
import com.privoro.dao.NewsDao;
import com.privoro.model.GoodsInfo;

class NewsDetailLoadThread extends Thread {
	final NewsSlideShowDetailFragment fragment;
	private Context context;
	private boolean active;
	private long newsId;
	public NewsDetailLoadThread(NewsSlideShowDetailFragment fragment, Context context, long newsId) {
		super();
		this.fragment = fragment;
		// The application context is kept, so the thread does not hold the caller's context; when
		// none is given, AppContext is used.
		if (context != null) {
			this.context = context.getApplicationContext();
		} else {
			this.context = AppContext.getInstance();
		}
		this.newsId = newsId;
		this.active = true;
	}
	public void run() {
		NewsDao dao = new NewsDao(context);
		GoodsInfo news = dao.findNews(newsId);
		if (active) {
			if (fragment.handler != null) {
				Message message = Message.obtain();
				message.what = 1001;
				message.obj = news;
				fragment.handler.sendMessage(message);
			}
		}
	}
}
