/*
 * Handles a pull-down refresh of the news list by trying NewsFragment's network fetch first and
 * reloading through its refresh method otherwise.
 */
package com.privoro.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NewsFragmentRefreshListener
    implements PullToRefreshBase.OnRefreshListener<ListView>
{

    final NewsFragment fragment;

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // If the network refresh can't start (not idle, or offline), reload through the local load
        // thread instead.
        if (!fragment.fetchLatest())
        {
            fragment.refresh();
        }
    }

    NewsFragmentRefreshListener(NewsFragment newsfragment)
    {
        fragment = newsfragment;
    }
}
