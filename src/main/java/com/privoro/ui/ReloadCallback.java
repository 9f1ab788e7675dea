/*
 * Handles the page-1 network reply for a refresh. Success replaces the adapter's items with the
 * returned list, or null when the reply is not a list; failure keeps the current items.
 * onRefreshDone then gets the count, ends the pull animation and stores the refresh time.
 */
package com.privoro.ui;

import com.privoro.d.response.RequestCallback;
import com.privoro.model.GoodsInfo;
import com.privoro.util.AppLogger;

import java.util.List;

class ReloadCallback implements RequestCallback {  //重新刷新
    final MyReportFragment fragment;

    ReloadCallback(MyReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean result, Object object) {
        List<GoodsInfo> newsList = null;
        int loadCount = 0;
        AppLogger.debug("MyReportFragment",
                "jsm result = " + result + " object = "
                        + (object != null));
        if (result) {
            if (object instanceof List) {
                newsList = (List<GoodsInfo>) object;
            }
            fragment.adapter.setItems(newsList);
        }
        if (newsList != null && !newsList.isEmpty()) {
            loadCount = newsList.size();
        }
        fragment.onRefreshDone(loadCount);
    }
}
