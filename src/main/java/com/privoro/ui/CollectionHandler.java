/*
 * Takes load results from LoadDataThread and applies them to CollectionFragment on the handler's
 * thread. A what of 0 or 1 replaces the adapter's items, and 2 appends to them. Each case then
 * calls the matching fragment callback with the batch size. Unknown codes are ignored.
 */
package com.privoro.ui;

import android.os.Handler;
import android.os.Message;

import com.privoro.model.GoodsInfo;

import java.util.List;

class CollectionHandler extends Handler {
    final CollectionFragment fragment;

    CollectionHandler(CollectionFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // resultSize stays 0 when obj is missing, is not a List, or is empty. The fragment then
        // shows the footer text saying all data is shown.
        int resultSize = 0;
        List<GoodsInfo> resultList;
        switch (msg.what) {
            case 0:
                resultList = null;
                // Anything other than a List is treated as null and still passed to setItems, so
                // the adapter receives null in that case.
                if (msg.obj instanceof List) {
                    resultList = (List<GoodsInfo>) msg.obj;
                }

                fragment.newsAdapter.setItems(resultList);
                if (resultList != null && !resultList.isEmpty()) {
                    resultSize = resultList.size();
                }
                fragment.onDataLoaded(resultSize);
                break;

            case 1:
                resultList = null;
                if (msg.obj instanceof List) {
                    resultList = (List<GoodsInfo>) msg.obj;
                }

                fragment.newsAdapter.setItems(resultList);
                if (resultList != null && !resultList.isEmpty()) {
                    resultSize = resultList.size();
                }
                fragment.onRefreshComplete(resultSize);
                break;

            case 2:
                resultList = null;
                if (msg.obj instanceof List) {
                    resultList = (List<GoodsInfo>) msg.obj;
                }
                // Appends instead of replacing, so earlier pages stay in the list.
                fragment.newsAdapter.addItems(resultList);

                if (resultList != null && !resultList.isEmpty()) {
                    resultSize = resultList.size();
                }
                fragment.onMoreComplete(resultSize);
                break;
            default:
                break;
        }
    }
}
