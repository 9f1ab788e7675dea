/*
 * Updates the last-updated label of the pull header whenever a pull from the top changes state.
 * The time comes from the news_pref preference keyed by "comment_time" plus the item's
 * getMaxBuy(), which onRefreshDone writes. When nothing is stored, the current time is shown.
 */
package com.privoro.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.privoro.AppContext;
import com.privoro.common.PrefStore;
import com.privoro.log.AppLogger;
import com.privoro.log.TimeFormatter;

import java.util.Calendar;

class CommentPullEventListener implements PullToRefreshBase.OnPullEventListener<ListView> {
    final ReportDetailCommentFragment fragment;

    CommentPullEventListener(ReportDetailCommentFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
        AppLogger.debug("ReportDetailCommentFragment",
                "jsm onPullEvent state = " + state + " direction = " + mode);
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            PrefStore prefStore = new PrefStore(AppContext.getInstance(),
                    "news_pref");
            long time = Calendar.getInstance().getTimeInMillis();
            // Example: a getMaxBuy() of 57 reads the key comment_time57.
            String timeStr = TimeFormatter.formatTime(prefStore.getLong("comment_time" + fragment.newsModel.getMaxBuy(), time),
                    fragment.activity);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(timeStr);
        }
    }
}
