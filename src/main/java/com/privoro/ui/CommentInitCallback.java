/*
 * Handles the answer to the first remote page of comments. On a successful Map result it reads the
 * "commentList" and "lastid" entries, replaces the adapter's list and stores the cursor on the
 * fragment. Whatever the outcome, it then calls finishInitLoad with the item count and clears the
 * fragment's requesting flag.
 */
package com.privoro.ui;

import android.util.Log;

import com.privoro.d.response.RequestCallback;
import com.privoro.model.ProductDetail;
import com.privoro.util.AppLogger;

import java.util.List;
import java.util.Map;

/**
 * 首次进入（获取数据）
 */
class CommentInitCallback implements RequestCallback {

    final CommentListFragment fragment;
    CommentInitCallback(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(boolean result, Object object) {
        AppLogger.logInfo("UCNewsFragment",
                "tmr  remoteInitData result = " + result + " object = " + (object != null));

        Map<String, Object> map = null;
        int resultSize = 0;
        List<ProductDetail> commentList = null;

        if (result && object instanceof Map) {
            map = (Map<String, Object>) object;
            commentList = (List<ProductDetail>) map.get("commentList");
            fragment.lastId = (String) map.get("lastid");
            Log.e("pp", "mlastid  = " + fragment.lastId);
            fragment.commentAdapter.setComments(commentList);
        }

        // A null or empty list, including every failed request, counts as 0, which finishInitLoad
        // shows as the all-data footer text.
        if (commentList != null && !commentList.isEmpty())
            resultSize = commentList.size();

        fragment.finishInitLoad(resultSize);
        fragment.requesting = false;
    }
}
