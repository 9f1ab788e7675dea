/*
 * Asks CollectionFragment for the next page each time the list's last item becomes visible.
 * loadMore ignores the request while a load is running.
 */
package com.privoro.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final CollectionFragment owner;

    LoadMoreListener(CollectionFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onLastItemVisible() {
        owner.loadMore();
    }
}
