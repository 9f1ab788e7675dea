/*
 * While the subject list is pulled from the top, sets the pull header's last-updated label from
 * the time stored under "topics_time" in the "news_pref" preferences, formatted by TimeFormatter.
 */
package com.privoro.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.privoro.AppContext;
import com.privoro.common.PrefStore;
import com.privoro.util.AppLogger;
import com.privoro.util.TimeFormatter;

import java.util.Calendar;

class SubjectPullEventListener implements PullToRefreshBase.OnPullEventListener<ListView>{
	final NewsSubjectActivity activity;
	SubjectPullEventListener(NewsSubjectActivity activity){
		this.activity=activity;
	}
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> absListViewPullToRefreshBase,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		AppLogger.log(NewsSubjectActivity.TAG, "jsm onPullEvent state = " + state + " direction = " + direction);
		// Only pulls from the start get the label; other directions are left alone.
		if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
			PrefStore prefStore = new PrefStore(AppContext.getInstance(), "news_pref");
			// With no saved time the current time is used, so the label shows the present moment.
			long time = prefStore.getLong("topics_time", Calendar.getInstance().getTimeInMillis());
			String label = TimeFormatter.formatTime(time, activity.context);
			absListViewPullToRefreshBase
					.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		}
	}
}
