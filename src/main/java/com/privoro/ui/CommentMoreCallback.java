/*
 * Handles a load-more page. On a successful Map result it appends the "commentList" entry to the
 * adapter, moves the fragment's cursor to the returned "lastid" and calls finishMoreLoad with the
 * page size. On failure it only logs, so the footer and loadState are left as they were. In both
 * cases requesting is cleared.
 */
package com.privoro.ui;

import android.util.Log;

import com.privoro.d.response.RequestCallback;
import com.privoro.model.ProductDetail;
import com.privoro.util.AppLogger;

import java.util.List;
import java.util.Map;

/**
 * 上拉加载更多
 */
class CommentMoreCallback implements RequestCallback {

    final CommentListFragment fragment;
    CommentMoreCallback(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(boolean result, Object object) {
        AppLogger.logInfo("UCNewsFragment",
                "tmr  remoteMoreData result = " + result + " object = " + (object != null));

        Map<String, Object> map = null;
        int resultSize = 0;

        if (result && object instanceof Map) {
            map = (Map<String, Object>) object;
            List<ProductDetail> commentList = (List<ProductDetail>) map.get("commentList");
            fragment.lastId = (String) map.get("lastid");
            Log.e("pp", "remoteMoreData result");
            fragment.commentAdapter.addComments(commentList);
            // A null or empty page counts as 0, which finishMoreLoad shows as the all-data footer.
            if(commentList != null && !commentList.isEmpty())
                resultSize = commentList.size();
            fragment.finishMoreLoad(resultSize);
        } else {
            Log.e("pp", "tmr  remoteMoreData fasle  = 1");
        }
        fragment.requesting = false;

    }
}
