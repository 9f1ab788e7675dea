/*
 * Reads the private comment list from NewsDao off the main thread and posts it to the fragment's
 * handler, tagged with the mode the thread was started with; CommentListHandler then applies it.
 */
package com.privoro.ui;

import android.content.Context;
import android.os.Message;

import com.privoro.AppContext;
import com.privoro.dao.NewsDao;

class CommentListLoadThread extends Thread {

	final CommentListFragment fragment;
	private Context context;
	/**
	 * Every value takes the default branch; only CommentListHandler gives 0, 1 and 2 their
	 * meaning.
	 */
	private int mode;

	private boolean running;

	public CommentListLoadThread(CommentListFragment fragment, Context context, int mode) {
		super();
		this.fragment = fragment;
		// The application context keeps the thread from holding the activity. AppContext is used
		// when no context is given.
		if (context != null)
			this.context = context.getApplicationContext();
		else
			this.context = AppContext.getInstance();
		this.mode = mode;
		running = true;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		// A fresh NewsDao is made for each run, built on the application context chosen in the
		// constructor.
		NewsDao newsDao = new NewsDao(context);
		Message msg = null;

		switch (mode) {
		default:
			msg = Message.obtain();
			// The mode tells CommentListHandler whether to replace or append the rows.
			msg.what = mode;
			msg.obj = newsDao.listPrivateComments();
			// Checked after the query, so setRunning(false) suppresses the message but not the
			// query.
			if (running && fragment.handler != null) {
                fragment.handler.sendMessage(msg);
            }
			break;
		}
	}
}
