/*
 * When the list's last item shows, asks the fragment for the next network page. If that request
 * does not start, it loads more from the local database.
 */
package com.privoro.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final MyReportFragment fragment;

    LastItemListener(MyReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        if (!fragment.loadMoreIfIdle()) {
            fragment.loadMore();
        }
    }
}
