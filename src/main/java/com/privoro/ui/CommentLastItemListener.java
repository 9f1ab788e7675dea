/*
 * Runs when the list end comes into view. It asks the fragment for the next network page and, when
 * tryLoadMore sends nothing, reads the next stored page instead.
 */
package com.privoro.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final ReportDetailCommentFragment fragment;

    CommentLastItemListener(ReportDetailCommentFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onLastItemVisible() {
        if (!fragment.tryLoadMore()) {
            fragment.loadMoreComments();
        }
    }
}
