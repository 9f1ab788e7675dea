/*
 * Updates the pull header's last-updated label on each pull event, reading the stored
 * "comment_time" from the news_pref preferences and formatting it with the fragment's context.
 */
package com.privoro.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.privoro.AppContext;
import com.privoro.common.PrefStore;
import com.privoro.util.AppLogger;
import com.privoro.util.TimeFormatter;

import java.util.Calendar;

//下拉事件listener
class CommentListPullEventListener implements PullToRefreshBase.OnPullEventListener<ListView> {

    final CommentListFragment fragment;

    CommentListPullEventListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                  PullToRefreshBase.State state,
                  PullToRefreshBase.Mode direction) {
        // Logs every event, including those that leave the label alone.
        AppLogger.logInfo("UCNewsFragment", "hkd onPullEvent state = " + state + " direction = " + direction);
        // Only pulls from the top update the label. Any other direction leaves it unchanged.
        if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
            PrefStore prefs = new PrefStore(AppContext.getInstance(), "news_pref");
            // With no stored "comment_time" the current time is used, so a first pull shows the
            // time of the pull itself.
            long time = prefs.getLong("comment_time", Calendar.getInstance().getTimeInMillis());
            // fragment.context must be set before the first pull, since the formatter receives it.
            String lastTime = TimeFormatter.formatUpdateTime(time, fragment.context);
            // Set on the view passed in, so the label belongs to the list that fired the event.
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lastTime);
        }
    }
}
