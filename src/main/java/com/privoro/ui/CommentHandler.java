/*
 * Receives the load results that CommentLoadThread posts and applies them on the thread that
 * created this handler. msg.what carries the load mode: 0 is the startup cache read, 1 is refresh
 * and 2 is load more. Each case puts the list into the fragment's adapter and then calls the
 * matching fragment method with the row count.
 */
package com.privoro.ui;

import android.os.Handler;
import android.os.Message;

import com.privoro.model.ProductDetail;

import java.util.List;

class CommentHandler extends Handler {
    final ReportDetailCommentFragment fragment;

    CommentHandler(ReportDetailCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        List<ProductDetail> data = null;
        int countInc = 0;
        // Any other what value falls through with no effect.
        switch (msg.what) {
            case 0:
                // A non-list obj leaves data null, so the adapter is untouched and countInc stays
                // 0.
                if (msg.obj instanceof List<?>) {
                    data = (List<ProductDetail>) msg.obj;
                    fragment.adapter.setItems(data);
                }
                if (data != null && !data.isEmpty()) {
                    countInc = data.size();
                }
                // tryLoadFirst is always evaluated first, so from the idle state it starts the
                // first-page network request. onDataLoaded runs here unless that request was sent
                // and the cache was empty; in that case FirstPageCallback shows the result.
                if (!fragment.tryLoadFirst() || countInc > 0) {
                    fragment.onDataLoaded(countInc);
                }
                break;
            case 1:
                if (msg.obj instanceof List<?>) {
                    data = (List<ProductDetail>) msg.obj;
                    fragment.adapter.setItems(data);
                }
                if (data != null && !data.isEmpty()) {
                    countInc = data.size();
                }
                fragment.onRefreshDone(countInc);
                break;
            case 2:
                if (msg.obj instanceof List<?>) {
                    data = (List<ProductDetail>) msg.obj;
                    // Load more appends to the current rows instead of replacing them.
                    fragment.adapter.appendItems(data);
                }
                if (data != null && !data.isEmpty()) {
                    countInc = data.size();
                }
                fragment.onLoadMoreDone(countInc);
                break;
        }
    }
}
