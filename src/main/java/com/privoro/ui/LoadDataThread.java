/*
 * Runs one query for CollectionFragment off the main thread. The result goes to the fragment's
 * dataHandler as a Message whose what is the load type. Types 0 and 1 fetch the collected news
 * list. Any other type sends a message with no obj. The volatile running flag lets the fragment
 * discard the result.
 */
package com.privoro.ui;

import android.content.Context;
import android.os.Message;

import com.privoro.AppContext;
import com.privoro.dao.NewsDao;

class LoadDataThread extends Thread {

    final CollectionFragment owner;
    private int from;
    private int type;
    private Context context;
    private volatile boolean running;

    public LoadDataThread(CollectionFragment fragment, Context context, int type, int from) {
        super();
        owner = fragment;
        // Uses the application context instead of the given one. A null context falls back to
        // AppContext.getInstance().
        if (context != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = AppContext.getInstance();
        }
        this.type = type;
        this.from = from;
        this.running = true;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        NewsDao newsDao = new NewsDao(context);

        Message msg = Message.obtain();
        msg.what = type;

        switch (type) {
            case 0:
            case 1:
                // 查询收藏的新闻
                msg.obj = newsDao.listCollectedNews();
                break;
        }

        // The flag is checked only after the query, so a cancelled load still runs the query. Its
        // result is simply not posted.
        if (running && owner.dataHandler != null) {
            owner.dataHandler.sendMessage(msg);
        }
    }
}
