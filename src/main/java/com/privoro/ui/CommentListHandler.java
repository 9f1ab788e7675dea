/*
 * Receives each CommentListLoadThread result and applies it to CommentListFragment: modes 0 and 1
 * replace the adapter's rows, mode 2 appends them, and each mode then reports its row count to the
 * fragment's matching finish method. In mode 0, loadInitialRemote is evaluated before the row
 * count is checked, so a remote load is attempted even when local rows exist.
 */
package com.privoro.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.privoro.model.ProductDetail;

import java.util.List;

/**
 * Handles results of CommentListLoadThread on the handler's thread. msg.what is the load mode: 0 init,
 * 1 refresh, 2 more.
 */
class CommentListHandler extends Handler {

    final CommentListFragment fragment;
    /**
     * The no-argument Handler binds to the looper of the thread that builds it, so building it on
     * the main thread runs handleMessage there too.
     */
    CommentListHandler(CommentListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int status = msg.what;
        int resultSize = 0;
        List<ProductDetail> comments = null;

        // Any other what value is ignored, and no finish method is called.
        switch (status) {
            case 0:
                // A non-list result leaves the adapter unchanged and counts as zero rows.
                if (msg.obj instanceof List) {
                    comments = (List<ProductDetail>) msg.obj;
                    fragment.commentAdapter.setComments(comments);
                }

                // Only a non-empty list counts. If no remote request was started or there are
                // local rows, the init finishes here. Otherwise CommentInitCallback finishes it.
                if (comments != null && !comments.isEmpty())
                    resultSize = comments.size();
                //加载remote数据
                if(!fragment.loadInitialRemote() || resultSize > 0)
                    fragment.finishInitLoad(resultSize);
                break;

            case 1:
                if (msg.obj instanceof List) {
                    comments = (List<ProductDetail>) msg.obj;
                    fragment.commentAdapter.setComments(comments);
                }

                if (comments != null && !comments.isEmpty())
                    resultSize = comments.size();

                // Called for every refresh result, even one with zero rows, so the fragment is
                // always told that a refresh ended.
                fragment.onRefreshComplete(resultSize);
                break;

            case 2:
                if (msg.obj instanceof List) {
                    comments = (List<ProductDetail>) msg.obj;
                    Log.e("pp", " MORE_LIST_TYPE mlastid  = " + fragment.lastId);
                    // Appends to the current rows, while init and refresh replace them.
                    fragment.commentAdapter.addComments(comments);
                }

                if (comments != null && !comments.isEmpty())
                    resultSize = comments.size();

                // A null or non-list result reaches finishMoreLoad as 0.
                fragment.finishMoreLoad(resultSize);

                break;
        }
    }
}
