/*
 * Reads cached reports from the local database on a background thread. It posts them to the
 * fragment's handler as a Message whose what field is the load mode. For the initial-load and
 * refresh modes it first queries focus items that match a fixed where clause with type 1, newest
 * id first. It places these ahead of a page of non-focus items, read with a limit of 20 from the
 * given offset. The fragment starts a new instance only after checking that the previous one is no
 * longer alive.
 */
package com.privoro.ui;

import android.content.Context;
import android.os.Message;
import android.provider.BaseColumns;

import com.privoro.AppContext;
import com.privoro.dao.NewsDao;
import com.privoro.model.GoodsInfo;

import java.util.List;

class LoadThread extends Thread {
    private boolean running;
    private Context context;
    private int mode;
    private int offset;
    final MyReportFragment fragment;

    public LoadThread(MyReportFragment fragment, Context context, int mode, int offset) {
        this.fragment = fragment;
        if (context != null) {
            // Stores the application context, or the app singleton when no context is given, for
            // the DAO.
            this.context = context.getApplicationContext();
        } else {
            this.context = AppContext.getInstance();
        }
        this.mode = mode;
        this.offset = offset;
        this.running = true;
    }

    @Override
    public void run() {
        List<GoodsInfo> focusNewsList = null;
        NewsDao dao = new NewsDao(context);
        // The two cases fall through without a break, so load and refresh both run the focus query
        // and load-more does not.
        switch (mode) {
            case TYPE_L1_LOAD :
            case TYPE_L1_REFRESH :
                StringBuffer sb = new StringBuffer();
                sb.append("sort=-2 AND is_focus=0 AND").append(" type=?");
                String whereClause = sb.toString();
                String[] whereArgs = new String[]{String.valueOf(1)};
                String orderBy = BaseColumns._ID + " DESC";
                focusNewsList = dao.queryNewsWithColumns(null, whereClause,
                        whereArgs, orderBy);
        }
        Message message = Message.obtain();
        // The handler uses what to choose between replacing and appending the adapter's items.
        message.what = mode;
        List<GoodsInfo> newsList = dao.listNonFocusNewsInRange(1, offset,
                20);
        if (focusNewsList != null) {
            newsList.addAll(0, focusNewsList);
        }
        message.obj = newsList;
        // The handler was created with the fragment, so the list is processed on that handler's
        // looper thread rather than on this one.
        if (running && fragment.handler != null) {
            fragment.handler.sendMessage(message);
        }
    }

    public static final int TYPE_L1_LOAD = 0;
    public static final int TYPE_L1_REFRESH = 1;
    public static final int TYPE_L1_LOAD_MORE = 2;
}
