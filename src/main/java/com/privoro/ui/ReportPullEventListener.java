/*
 * Keeps the pull-to-refresh header's last-updated label current for ReportFragment's list. Every
 * pull state change is logged. On pulls from the top, it reads report_time from the news_pref
 * store, formats it with TimeFormatter and the fragment's context, and shows it in the loading
 * layout.
 */
package com.privoro.ui;

import android.widget.ListView;

import com.privoro.AppContext;
import com.privoro.common.PrefStore;
import com.privoro.log.AppLogger;
import com.privoro.log.TimeFormatter;

import java.util.Calendar;

class ReportPullEventListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener<ListView> {
ReportPullEventListener(ReportFragment fragment) {
    this.fragment = fragment;
}
    /**
     * Runs on every pull state change. Only pulls from the start reread the stored time.
     */
    public void onPullEvent(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView,
            com.handmark.pulltorefresh.library.PullToRefreshBase.State state, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode direction) {
        AppLogger.debug("ReportFragment", "jsm onPullEvent state = " + state + " direction = " + direction);
        // 获取标签，并更新最后更新时间
        if (direction == com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START) {
            // A fresh PrefStore is read on each event, so a report_time stamped by onLoadFinished
            // after a reload shows up on the very next pull.
            PrefStore pref = new PrefStore(AppContext.getInstance(), "news_pref");
            // With no stored report_time, the label falls back to the current time, so it reads as
            // just updated.
            long reportTime = pref.getLong("report_time", Calendar.getInstance().getTimeInMillis());
            String upTime = TimeFormatter.formatTime(reportTime, fragment.context);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(upTime);
        }
    }

    final ReportFragment fragment;
}
