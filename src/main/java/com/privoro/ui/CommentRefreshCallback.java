/*
 * Handles a pull-to-refresh result. On a successful Map result it replaces the adapter's list with
 * "commentList" and stores the returned "lastid" as the next cursor. It always calls
 * onRefreshComplete, with 0 on failure, so the refresh indicator stops; then it clears the
 * requesting flag.
 */
package com.privoro.ui;

import com.privoro.d.response.RequestCallback;
import com.privoro.model.ProductDetail;
import com.privoro.util.AppLogger;

import java.util.List;
import java.util.Map;

/**
 * 下拉刷新
 */
class CommentRefreshCallback implements RequestCallback {

    final CommentListFragment fragment;
    CommentRefreshCallback(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(boolean result, Object object) {
        AppLogger.logInfo("UCNewsFragment",
                "tmr  remoteRefreshData result = " + result + " object = " + (object != null));

        Map<String, Object> map = null;
        int resultSize = 0;
        List<ProductDetail> commentList = null;

        if (result && object instanceof Map) {
            map = (Map<String, Object>) object;
            commentList = (List<ProductDetail>) map.get("commentList");
            fragment.lastId = (String) map.get("lastid");
            fragment.commentAdapter.setComments(commentList);
        }

        // A page of exactly 20 keeps the load-more footer; any other count, including 0, shows the
        // all-data text.
        if (commentList != null && !commentList.isEmpty())
            resultSize = commentList.size();

        fragment.onRefreshComplete(resultSize);
        fragment.requesting = false;
    }

}
