/*
 * Connects the list's end-of-list event to CommentListFragment; each time the last row shows, it
 * asks the fragment for more remote rows.
 */
package com.privoro.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

//最后一个listener
class CommentListLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final CommentListFragment fragment;

    CommentListLastItemListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        // Ignored unless the fragment is idle with no request in flight. The return value is not
        // used.
        fragment.loadMoreRemote();
    }
}
