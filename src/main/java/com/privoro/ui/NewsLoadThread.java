/*
 * Loads a page of news from NewsDao on a background thread, and for types 0 and 1 the focus news
 * too. It then posts both lists in a Map to the owner's handler, with the type as the message
 * code.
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

class NewsLoadThread extends Thread {
	final NewsFragment owner;
	private Context context;
	/**
	 * Cleared through setActive to drop the result. It is checked only after loading, so a load in
	 * progress still runs to the end.
	 */
	private boolean active;
	private int offset;
	private int type;
	public NewsLoadThread(NewsFragment owner,Context context, int type, int offset) {
		super();
		this.owner=owner;
		if (context != null) {
			this.context = context.getApplicationContext();
		} else {
			this.context = AppContext.getInstance();
		}
		this.type = type;
		this.offset = offset;
		this.active = true;
	}
	public void setActive(boolean active){
		this.active=active;
	}
	@Override
	public void run() {
		NewsDao dao = new NewsDao(context);
		Map<String, Object> data = new HashMap<String, Object>();
		//类型0和1时还要加载焦点新闻
		switch(type){			
		case 0:
		case 1:
			List<GoodsInfo> focusList = dao.listFocusNews();//加载焦点新闻
			data.put("focusList", focusList);
			break;
		}
		
		Message latestMessage = Message.obtain();
		latestMessage.what = type;
		 // Pages hold 20 items starting at offset; for any type other than 0 and 1, the map
		 // carries only newsList.
		 List<GoodsInfo> newsList=dao.listNewsPage(offset,20);//加载新闻
		data.put("newsList", newsList);
		latestMessage.obj = data;
		if(active){
			if(owner.handler != null){
				//发消息去线程
				owner.handler.sendMessage(latestMessage);
			}
		}
	}

}
