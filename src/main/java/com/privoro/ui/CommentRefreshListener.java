/*
 * Handles a pull-to-refresh gesture by trying a network refresh first. When tryRefresh sends
 * nothing, it reloads the newest stored page through the load thread, and that result reaches
 * onRefreshDone.
 */
package com.privoro.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ReportDetailCommentFragment fragment;

    CommentRefreshListener(ReportDetailCommentFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!fragment.tryRefresh()) {
            fragment.refreshComments();
        }
    }
}
