/*
 * Handles the reply to a network request for the next page. A successful list reply is appended to
 * the adapter. A failure steps the page counter back, so the same page is asked for next time. In
 * both cases the fragment gets the number of items that arrived.
 */
package com.privoro.ui;

import com.privoro.d.response.RequestCallback;
import com.privoro.model.GoodsInfo;
import com.privoro.util.AppLogger;

import java.util.List;

class LoadMoreCallback implements RequestCallback {  //加载更多
    final MyReportFragment fragment;

    LoadMoreCallback(MyReportFragment fragment) {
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
                fragment.adapter.appendItems(newsList);
            }
        } else {
            fragment.page--;
        }

        if (newsList != null && !newsList.isEmpty()) {
            loadCount = newsList.size();
        }
        // A count of zero comes from a failure, a non-list reply or an empty list. Since 0 is
        // below the page size of 20, the fragment then expects no more pages.
        fragment.onMoreDone(loadCount);
    }
}
