/*
 * Forwards the pull-to-refresh list's last-item-visible event to ReportFragment, so reaching the
 * bottom of the report list fetches further items.
 */
package com.privoro.ui;

class ReportLastItemListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
    ReportLastItemListener(ReportFragment fragment) {
        this.fragment = fragment;
    }
    // 加载更早的新闻
    public void onLastItemVisible() {
        // loadOlderNews runs only when loadMoreList returns false.
        if (!fragment.loadMoreList())
            fragment.loadOlderNews();
    }

    final ReportFragment fragment;
}
