/*
 * Loads the next news page when the last list item comes into view, asking NewsFragment for a
 * network page first and using loadMore otherwise.
 */
package com.privoro.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NewsFragmentLastItemListener
    implements PullToRefreshBase.OnLastItemVisibleListener
{

    final NewsFragment fragment;

    @Override
    public void onLastItemVisible()
    {
        // Falls back to the load thread when a network page fetch can't start.
        if (!fragment.fetchNextPage())
        {
            fragment.loadMore();
        }
    }

    NewsFragmentLastItemListener(NewsFragment newsfragment)
    {
        fragment = newsfragment;
    }
}
