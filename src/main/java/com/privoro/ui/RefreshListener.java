/*
 * On pull-down, refreshes from the network through the fragment. If that request does not start,
 * it reloads from the local database instead.
 */
package com.privoro.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final MyReportFragment fragment;

    RefreshListener(MyReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!fragment.refreshFromTop()) {
            fragment.refresh();
        }
    }
}
