/*
 * Reads one page of at most 20 stored comments on a background thread and posts it to the
 * fragment's handler. The message is tagged with the load mode so CommentHandler can choose
 * between set and append. Every mode runs the same query; only beforeTime differs.
 */
package com.privoro.ui;

import android.content.Context;
import android.os.Message;

import com.privoro.AppContext;
import com.privoro.dao.NewsDao;

class CommentLoadThread extends Thread {
    final ReportDetailCommentFragment fragment;

    private Context context;
    private int loadMode;
    private int categoryId;
    private long beforeTime;
    private boolean active;
    public CommentLoadThread(ReportDetailCommentFragment fragment,Context context, int loadMode, int categoryId, long beforeTime) {
        this.fragment = fragment;
        // Keeps the application context, and falls back to AppContext when no context is given.
        if (context != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = AppContext.getInstance();
        }
        this.loadMode = loadMode;
        this.categoryId = categoryId;
        this.beforeTime = beforeTime;
        this.active = true;
    }
    
    public void setActive(boolean b) {
        this.active = b;
    }

    @Override
    public void run() {
        NewsDao newsDao = new NewsDao(context);
        switch (loadMode) {
            default:
                Message msg = Message.obtain();
                msg.what = loadMode;
                msg.obj = newsDao.listComments(categoryId, beforeTime, 20);
                // Checked after the query, so setActive(false) from the fragment's onDetach drops
                // the result but does not stop the read.
                if (active && fragment.handler != null) {
                    fragment.handler.sendMessage(msg);
                }
                break;
        }
    }
}
