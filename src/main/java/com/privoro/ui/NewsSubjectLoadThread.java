/*
 * Loads one article's details off the main thread and posts the result to NewsSubjectActivity's
 * handler. run() reads activity.newsId through ArticleDao and sends a Message whose what is the
 * code given at construction. The activity must therefore set newsId and handler before start() is
 * called.
 */
package com.privoro.ui;

import android.content.Context;
import android.os.Message;

import com.privoro.AppContext;
import com.privoro.dao.ArticleDao;

/**
 * @ClassName: NewsSubjectLoadThread
 * @Description: 查询资讯文章详细信息的线程
 * 
 */
class NewsSubjectLoadThread extends Thread {
	private Context context;
	private int messageWhat;
	private int messageArg;
	/**
	 * run() sends its message only while this is true, and the constructor sets it to true.
	 */
	private boolean enabled;
	final NewsSubjectActivity activity;
	
	/**
	 * Keeps the application context, falling back to AppContext.getInstance() when context is
	 * null.
	 */
	public NewsSubjectLoadThread(NewsSubjectActivity activity, Context context, int messageWhat, int messageArg) {
		this.activity = activity;
		
		if (context != null) {
			this.context = context.getApplicationContext();
		}else {
			this.context = AppContext.getInstance();
		}
		
		this.messageWhat = messageWhat;
		this.messageArg = messageArg;
		this.enabled = true;
	}
	
	@Override
	public void run() {
		ArticleDao articleDao = new ArticleDao(context);
		// Message.obtain() reuses a pooled Message, and sendMessage hands it to the handler's
		// queue.
		Message msg = Message.obtain();
		msg.what = messageWhat;
		
		// Codes 0 and 1 both look up activity.newsId. Any other code sends a message whose obj is
		// null.
		switch(messageWhat) {
		case 0: // 查询文章信息
		case 1:
			// The lookup runs on this worker thread, so the database read stays off the UI thread.
			msg.obj = articleDao.findArticle(activity.newsId);
			break;
			
		default:
			break;
		}
		
		// When the activity has no handler, the message is never sent and no result arrives.
		if (enabled && activity.handler != null) {
			activity.handler.sendMessage(msg);
		}
	}

}
