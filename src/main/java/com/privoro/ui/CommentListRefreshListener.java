/*
 * Handles a pull to refresh: refreshRemote is tried first, and a local reload through
 * startRefreshLoad runs only when it returns false.
 */
package com.privoro.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

//下拉刷新listener
class CommentListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final CommentListFragment fragment;
    CommentListRefreshListener(CommentListFragment fragment) {
        // Holds the fragment strongly for as long as the list keeps this listener.
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Falls back to a local reload when the remote refresh cannot start, so onRefreshComplete
        // still runs.
        if (!fragment.refreshRemote())
            fragment.startRefreshLoad();
    }
}
