/*
 * Updates the pull header's last-updated label on each pull event from the top. The label comes
 * from the time stored under my_report_time in the news_pref preferences, which the fragment
 * writes after each refresh.
 */
package com.privoro.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.privoro.AppContext;
import com.privoro.common.PrefStore;
import com.privoro.util.AppLogger;
import com.privoro.util.TimeFormatter;

import java.util.Calendar;

class PullEventListener implements PullToRefreshBase.OnPullEventListener<ListView> {
    final MyReportFragment fragment;

    PullEventListener(MyReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
                            PullToRefreshBase.Mode direction) {
        AppLogger.debug(
                "MyReportFragment",
                "jsm onPullEvent state = " + state + " direction = " + direction);
        // Pulls in any other direction leave the label unchanged.
        if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
            PrefStore prefStore = new PrefStore(AppContext.getInstance(),
                    "news_pref");
            // With no stored time, the current time is the default, so the first pull shows the
            // present moment.
            long lastTime = prefStore.getLong(
                    "my_report_time",
                    Calendar.getInstance().getTimeInMillis());
            String label = TimeFormatter.formatTime(lastTime, fragment.activity);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
    }
}
