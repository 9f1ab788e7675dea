/*
 * Applies LoadThread results to the adapter on the handler's thread, choosing by the message's
 * what field. Cached and refresh results replace the adapter's items, and load-more results are
 * appended. Each case passes the item count to the matching completion method. A non-list obj
 * leaves the adapter unchanged and counts as zero.
 */
package com.privoro.ui;

import android.os.Handler;
import android.os.Message;

import com.privoro.model.GoodsInfo;

import java.util.List;

class MyReportHandler extends Handler {

    final MyReportFragment fragment;

    MyReportHandler(MyReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        List<GoodsInfo> newsList = null;
        int loadCount = 0;
        switch (msg.what) {
            case LoadThread.TYPE_L1_LOAD:
                if (msg.obj instanceof List) {
                    newsList = (List<GoodsInfo>) msg.obj;
                    fragment.adapter.setItems(newsList);
                }
                if (newsList != null && !newsList.isEmpty()) {
                    loadCount = newsList.size();
                }
                // startInitialLoad runs first, so each cached result tries the network fetch,
                // which acts only from idle. If there are cached rows, or the fetch did not start,
                // the rows are shown at once. Otherwise the page waits for RefreshCallback to call
                // onFetchDone.
                if (!fragment.startInitialLoad() || loadCount > 0) {
                    fragment.onFetchDone(loadCount);
                }
                break;
            case LoadThread.TYPE_L1_REFRESH:
                if (msg.obj instanceof List) {
                    newsList = (List<GoodsInfo>) msg.obj;
                    fragment.adapter.setItems(newsList);
                }
                if (newsList != null && !newsList.isEmpty()) {
                    loadCount = newsList.size();
                }
                // A refresh always ends here, which stops the pull animation and sets the finished
                // state.
                fragment.onRefreshDone(loadCount);
                break;
            case LoadThread.TYPE_L1_LOAD_MORE:
                if (msg.obj instanceof List) {
                    newsList = (List<GoodsInfo>) msg.obj;
                    fragment.adapter.appendItems(newsList);
                }
                if (newsList != null && !newsList.isEmpty()) {
                    loadCount = newsList.size();
                }
                fragment.onMoreDone(loadCount);
                break;

            default:
                break;
        }
    }
}
