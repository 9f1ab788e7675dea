/*
 * Sets the pull-to-refresh header's last-updated label whenever the news list is pulled from the
 * top. The time is read from the news_pref store under news_time and formatted by TimeFormatter
 * with the fragment's context. Pulls from the end leave the label unchanged.
 */
package com.privoro.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.privoro.AppContext;
import com.privoro.common.PrefStore;
import com.privoro.log.AppLogger;
import com.privoro.log.TimeFormatter;

import java.util.Calendar;

class NewsFragmentPullEventListener
    implements PullToRefreshBase.OnPullEventListener<ListView>
{

    final NewsFragment fragment;

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction)
    {
        AppLogger.debug("NewsFragment", "tqa onPullEvent state = " + state + " direction = " + direction);
        if (direction == PullToRefreshBase.Mode.PULL_FROM_START)
        {
            // news_time is written by onRefreshComplete. Before any refresh has completed, the
            // label uses the current time.
            String label = TimeFormatter.formatLastUpdated((new PrefStore(AppContext.getInstance(), "news_pref")).getLong("news_time", Calendar.getInstance().getTimeInMillis()), fragment.context);
            // A new PrefStore is read on every pull event from the top, so the label follows the
            // latest saved time.
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
    }

    NewsFragmentPullEventListener(NewsFragment newsfragment)
    {
        fragment = newsfragment;
    }
}
